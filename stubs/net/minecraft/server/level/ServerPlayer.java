// Stand-in for the game's ServerPlayer: a player on the server, told messages as "[NAME] text", with at
// most one open menu, whose title and non-empty slots are printed when it opens.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;

/**
 * Messages are printed to standard output instead of being sent to the player's client, and
 * openMenu returns nothing, where the game's returns the new menu's id as an OptionalInt.
 */
public class ServerPlayer extends Player {
    private final ServerLevel level;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name, UUID uuid) {
        super(name, uuid);
        this.level = level;
    }

    public ServerLevel level() {
        return level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level.getServer(), this);
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[" + getName().getString() + "] " + message.getString());
    }

    public void openMenu(MenuProvider provider) {
        closeContainer();
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        sendSystemMessage(Component.literal("Opened " + provider.getDisplayName().getString()));
        if (containerMenu instanceof ChestMenu chest) {
            Container container = chest.getContainer();
            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                if (!container.getItem(slot).isEmpty()) {
                    sendSystemMessage(Component.literal("  slot " + slot + ": " + container.getItem(slot)));
                }
            }
        }
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
    }
}
