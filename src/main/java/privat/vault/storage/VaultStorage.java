/*
 * Stores the slot contents of every vault in one saved-data object kept by the overworld, keyed by
 * "ownerUuid_vaultNumber". On disk each vault is a list holding only its non-empty slots with
 * their indices, and loading expands that list back into 54 slots. getVault creates a missing
 * vault without marking the data dirty, while saveVault replaces the array and marks it dirty so
 * the game writes it on its next save.
 */
package privat.vault.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class VaultStorage extends SavedData {
    private static final Codec<Map.Entry<Integer, ItemStack>> SLOT_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.fieldOf("slot").forGetter(Map.Entry::getKey),
            ItemStack.CODEC.fieldOf("item").forGetter(Map.Entry::getValue)
    ).apply(inst, Map::entry));

    private static final Codec<ItemStack[]> VAULT_CODEC = SLOT_CODEC.listOf().xmap(
            list -> {
                ItemStack[] items = new ItemStack[54]; // 9x6 chest
                for (int i = 0; i < 54; i++) {
                    items[i] = ItemStack.EMPTY;
                }
                for (Map.Entry<Integer, ItemStack> e : list) {
                    int slot = e.getKey();
                    // An entry whose slot index lies outside 0 to 53 is dropped without error.
                    if (slot >= 0 && slot < 54) {
                        items[slot] = e.getValue();
                    }
                }
                return items;
            },
            items -> {
                List<Map.Entry<Integer, ItemStack>> list = new ArrayList<>();
                for (int i = 0; i < items.length; i++) {
                    // Null and empty slots are skipped: a vault holding items only in slots 0 and
                    // 53 saves as two entries, and an all-empty vault saves as an empty list.
                    if (items[i] != null && !items[i].isEmpty()) {
                        list.add(Map.entry(i, items[i]));
                    }
                }
                return list;
            }
    );

    private static final Codec<Map<String, ItemStack[]>> VAULTS_CODEC = Codec.unboundedMap(
            Codec.STRING,
            VAULT_CODEC
    );

    public static final Codec<VaultStorage> CODEC = VAULTS_CODEC.xmap(
            VaultStorage::new,
            s -> s.vaults
    );

    public static final SavedDataType<VaultStorage> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("private-vault", "private_vaults"),
            VaultStorage::new,
            CODEC,
            DataFixTypes.SAVED_DATA_SCOREBOARD
    );

    private final Map<String, ItemStack[]> vaults;

    public VaultStorage() {
        this.vaults = new HashMap<>();
    }

    private VaultStorage(Map<String, ItemStack[]> vaults) {
        // The entries are copied into a HashMap owned by this object, so getVault and saveVault
        // can add to it.
        this.vaults = new HashMap<>(vaults);
    }

    public ItemStack[] getVault(UUID playerUuid, int vaultNumber) {
        String key = playerUuid + "_" + vaultNumber;
        // The created array is stored in the map and returned as is, so callers get the live
        // stored array.
        return vaults.computeIfAbsent(key, k -> {
            ItemStack[] items = new ItemStack[54];
            for (int i = 0; i < 54; i++) {
                items[i] = ItemStack.EMPTY;
            }
            return items;
        });
    }

    public void saveVault(UUID playerUuid, int vaultNumber, ItemStack[] items) {
        vaults.put(playerUuid + "_" + vaultNumber, items);
        setDirty();
    }

    public static VaultStorage get(MinecraftServer server) {
        // The data is created through TYPE's no-argument constructor when none exists, and keeping
        // it in the overworld's storage gives one instance per server.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }
}
