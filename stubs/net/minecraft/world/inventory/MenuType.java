// Stand-in for the game's MenuType: the kinds of menu; here only the six-row chest.
package net.minecraft.world.inventory;

public enum MenuType {
    GENERIC_9x6
}
