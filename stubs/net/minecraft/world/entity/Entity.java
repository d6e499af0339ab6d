// Stand-in for the game's Entity: anything in the world that can run a command.
package net.minecraft.world.entity;

public abstract class Entity {
}
