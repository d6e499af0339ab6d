/*
 * Reads the vault settings from a JSON file in the Fabric config directory on the first
 * getInstance call and keeps the result as a static instance for later calls. It holds a global
 * vault cap and per-player overrides keyed by UUID string, and a player without an override gets
 * the global cap. Every setter clamps its value and rewrites the whole file at once.
 */
package privat.vault.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class VaultConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE = new File(
        FabricLoader.getInstance().getConfigDir().toFile(),
        "private-vault.json"
    );

    private static VaultConfig instance;

    private int maxVaults = 100000;
    private Map<String, Integer> playerLimits = new HashMap<>();

    public static VaultConfig getInstance() {
        // Only the first call touches the file, so any edits made to the file after that are not
        // seen until the instance is reset.
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static VaultConfig load() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                // Gson builds the object through the no-argument constructor, so any field missing
                // from the JSON keeps its initializer, such as a maxVaults of 100000.
                VaultConfig config = GSON.fromJson(reader, VaultConfig.class);
                // An empty file reads as null and gets the defaults.
                if (config == null) {
                    config = new VaultConfig();
                }
                // Handle case where playerLimits is null (for existing configs)
                if (config.playerLimits == null) {
                    config.playerLimits = new HashMap<>();
                }
                return config;
            } catch (IOException | JsonParseException e) {
                // A file that can't be read or parsed is left as it is: the defaults are used, and
                // only a later change writes the file.
                e.printStackTrace();
                return new VaultConfig();
            }
        }

        // With no file yet, the defaults are written out at once so the file exists for editing.
        VaultConfig config = new VaultConfig();
        config.save();
        return config;
    }

    public void save() {
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getMaxVaults() {
        return maxVaults;
    }

    public void setMaxVaults(int maxVaults) {
        // Values are clamped to 1 through 100000: 0 becomes 1, 250000 becomes 100000, and 500
        // stays 500.
        this.maxVaults = Math.max(1, Math.min(100000, maxVaults));
        save();
    }

    public int getPlayerLimit(UUID playerUuid) {
        String key = playerUuid.toString();
        // The fallback is read at call time, so changing the global cap changes it for every
        // player who has no override.
        return playerLimits.getOrDefault(key, maxVaults);
    }

    public void setPlayerLimit(UUID playerUuid, int limit) {
        String key = playerUuid.toString();
        // This uses the same 1 to 100000 clamp as the global cap, so an override can sit above or
        // below it.
        playerLimits.put(key, Math.max(1, Math.min(100000, limit)));
        save();
    }

    public void removePlayerLimit(UUID playerUuid) {
        String key = playerUuid.toString();
        playerLimits.remove(key);
        save();
    }

    public boolean hasCustomLimit(UUID playerUuid) {
        return playerLimits.containsKey(playerUuid.toString());
    }
}
