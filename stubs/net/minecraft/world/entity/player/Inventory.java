// Stand-in for the game's player Inventory: the player's own slots, which nothing here uses.
package net.minecraft.world.entity.player;

public class Inventory {
}
