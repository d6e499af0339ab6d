/*
 * Wraps a factory lambda and a fixed title as the game's MenuProvider, so a caller can open a menu
 * without writing a provider class. When the game opens the menu, it passes the sync id it assigns
 * and the player's inventory to createMenu, which hands them straight to the factory.
 */
package privat.vault.screen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class SimpleMenuProvider implements MenuProvider {
    private final MenuFactory factory;
    private final Component title;

    public SimpleMenuProvider(MenuFactory factory, Component title) {
        this.factory = factory;
        this.title = title;
    }

    @Override
    public Component getDisplayName() {
        return title;
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        return factory.create(syncId, playerInventory, player);
    }

    /**
     * Its parameters match createMenu one to one, so a lambda can capture any extra state the menu
     * needs.
     */
    @FunctionalInterface
    public interface MenuFactory {
        AbstractContainerMenu create(int syncId, Inventory playerInventory, Player player);
    }
}
