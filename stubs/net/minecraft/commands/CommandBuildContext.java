// Stand-in for the game's CommandBuildContext: the registries commands may look up; none are needed here.
package net.minecraft.commands;

public interface CommandBuildContext {
}
