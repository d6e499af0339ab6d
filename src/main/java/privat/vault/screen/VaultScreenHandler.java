package privat.vault.screen;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import privat.vault.storage.VaultStorage;

/**
 * Vanilla 9x6 chest menu over a copy of one vault, shared by every menu open on that vault. The
 * copy is written back to storage when a menu closes.
 */
public class VaultScreenHandler extends ChestMenu {
    private final Container inventory;
    private final int vaultNumber;
    private final UUID ownerUuid;
    private final MinecraftServer server;

    public VaultScreenHandler(int syncId, Inventory playerInventory, Container inventory, int vaultNumber, UUID ownerUuid, MinecraftServer server) {
        // Six rows of nine give the 54 slots that VaultStorage assumes everywhere.
        super(MenuType.GENERIC_9x6, syncId, playerInventory, inventory, 6);
        this.inventory = inventory;
        this.vaultNumber = vaultNumber;
        this.ownerUuid = ownerUuid;
        this.server = server;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);

        // Save vault contents back to storage
        ItemStack[] items = new ItemStack[54];
        for (int i = 0; i < 54; i++) {
            // Copying means the stored array shares no stacks with the container, which can still
            // be changed.
            items[i] = inventory.getItem(i).copy();
        }
        // Replaces the whole stored array for this owner and vault number.
        VaultStorage.get(server).saveVault(ownerUuid, vaultNumber, items);
    }

    public static void openVault(ServerPlayer viewer, int vaultNumber) {
        openVaultFor(viewer, viewer.getUUID(), viewer.getName().getString(), vaultNumber);
    }

    public static void openVaultFor(ServerPlayer viewer, UUID ownerUuid, String ownerName, int vaultNumber) {
        // The owner may be a different player from the viewer. Storage is always taken from the
        // viewer's server.
        MinecraftServer server = viewer.level().getServer();
        VaultStorage storage = VaultStorage.get(server);
        ItemStack[] items = storage.getVault(ownerUuid, vaultNumber);

        // Create container with vault contents
        SimpleContainer container = new SimpleContainer(54);
        for (int i = 0; i < items.length; i++) {
            // These are copies, so edits in the menu reach storage only when removed saves them.
            container.setItem(i, items[i].copy());
        }
        // A menu that already shows this vault keeps its container, so that every viewer edits the
        // same stacks and no close overwrites what another viewer changed.
        Container shown = server.getPlayerList().getPlayers().stream()
            .filter(p -> p.containerMenu instanceof VaultScreenHandler open && open.ownerUuid.equals(ownerUuid) && open.vaultNumber == vaultNumber)
            .map(p -> ((VaultScreenHandler) p.containerMenu).inventory)
            .findFirst().orElse(container);

        // A player's own vault shows no name. Other vaults use ownerName exactly as the caller
        // passed it.
        String title = ownerUuid.equals(viewer.getUUID()) 
            ? "Private Vault #" + vaultNumber
            : ownerName + "'s Vault #" + vaultNumber;

        viewer.openMenu(new SimpleMenuProvider(
                (syncId, playerInventory, player) -> new VaultScreenHandler(syncId, playerInventory, shown, vaultNumber, ownerUuid, server),
                Component.literal(title)
        ));
    }
}
