// Stand-in for the game's DimensionDataStorage: saved data read from a folder of JSON files when first
// asked for, and written back when dirty.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Each type is kept as a JSON file in a folder named by its namespace, where the game stores
 * compressed NBT .dat files, and its data-fix type is never applied when reading.
 */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    private Path file(SavedDataType<?> type) {
        return folder.resolve(type.id().namespace()).resolve(type.id().path() + ".json");
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, key -> {
            Path file = file(type);
            if (!Files.exists(file)) {
                return type.constructor().get();
            }
            try {
                return type.codec().decode(JsonParser.parseString(Files.readString(file)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public void saveAll() throws IOException {
        for (SavedDataType<?> type : cache.keySet()) {
            save(type);
        }
    }

    private <T extends SavedData> void save(SavedDataType<T> type) throws IOException {
        T data = computeIfAbsent(type);
        if (data.isDirty()) {
            Files.createDirectories(file(type).getParent());
            Files.writeString(file(type), type.codec().encode(data).toString());
            data.setDirty(false);
        }
    }
}
