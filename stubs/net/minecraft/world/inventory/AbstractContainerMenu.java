// Stand-in for the game's AbstractContainerMenu: a menu open on a player's screen.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    /** Runs when the menu closes. */
    public void removed(Player player) {
    }
}
