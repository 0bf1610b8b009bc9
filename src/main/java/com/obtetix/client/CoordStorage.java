/*
 * Keeps the current world's coordinates in static state and persists them with Gson as a
 * pretty-printed JSON array. load sets currentWorldId, which alone names the file save writes, so
 * load has to run for a world before its first change. Each mutator edits the list and then calls
 * save, and readers get either the live list, a filtered copy, or the pinned cache.
 */
package com.obtetix.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/**
 * Holds one world's coordinates in memory, backed by obtetix/<worldId>.json in the Fabric config
 * directory; every change rewrites the whole file and rebuilds the pinned cache.
 */
public class CoordStorage {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static List<Coordinate> coordinates = new ArrayList<>();
    /**
     * Holds only entries whose pinned flag is set; a flag changed on a Coordinate directly shows
     * on the HUD only after the next save or load.
     */
    private static List<Coordinate> pinnedCache = new ArrayList<>();
    private static String currentWorldId = "";

    public static void load() {
        class_310 client = class_310.method_1551();
        currentWorldId = getWorldId(client);
        File file = getFile();

        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                Type listType = new TypeToken<ArrayList<Coordinate>>() {}.getType();
                // Gson yields null for an empty file, which the next line turns into an empty
                // list.
                coordinates = GSON.fromJson(reader, listType);
                if (coordinates == null) coordinates = new ArrayList<>();
            } catch (IOException | JsonParseException e) {
                // A read failure starts from an empty list; the unread file is moved to .json.bak
                // first, so the next save does not write that list over it.
                e.printStackTrace();
                file.renameTo(new File(getDir(), currentWorldId + ".json.bak"));
                coordinates = new ArrayList<>();
            }
        } else {
            coordinates = new ArrayList<>();
        }
        updateCache();
    }

    public static void save() {
        File dir = getDir();
        // Creates the obtetix folder under the config directory on the first save.
        if (!dir.exists()) dir.mkdirs();
        try (FileWriter writer = new FileWriter(getFile())) {
            GSON.toJson(coordinates, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The cache is rebuilt even when the write failed, so pins shown on the HUD follow memory
        // rather than the file.
        updateCache();
    }

    private static void updateCache() {
        pinnedCache = coordinates.stream()
                .filter(c -> c.pinned)
                .collect(Collectors.toList());
    }

    /**
     * Returns the live list itself; edits made through it skip both the file write and the cache
     * rebuild.
     */
    public static List<Coordinate> getCoordinates() { return coordinates; }

    public static void addCoordinate(Coordinate coord) {
        coordinates.add(coord);
        save();
    }

    public static void removeCoordinate(Coordinate coord) {
        // Coordinate does not override equals, so this removes the very object passed in, not one
        // with equal fields.
        coordinates.remove(coord);
        save();
    }

    /**
     * An out-of-range index is ignored and nothing is written.
     */
    public static void removeAt(int index) {
        if (index >= 0 && index < coordinates.size()) {
            coordinates.remove(index);
            save();
        }
    }

    public static void togglePin(int index) {
        if (index >= 0 && index < coordinates.size()) {
            coordinates.get(index).pinned = !coordinates.get(index).pinned;
            save();
        }
    }

    public static void togglePin(Coordinate coord) {
        // indexOf also matches by identity, so a Coordinate not taken from this list gives -1 and
        // nothing changes.
        int idx = coordinates.indexOf(coord);
        if (idx >= 0) togglePin(idx);
    }

    public static List<Coordinate> getPinnedCoordinates() {
        return pinnedCache;
    }

    /**
     * Null or empty categories count as General, and the result is distinct and naturally sorted:
     * categories "b", "" and "a" give General, a, b, since capitals sort first.
     */
    public static List<String> getCategories() {
        return coordinates.stream()
                .map(c -> c.category == null || c.category.isEmpty() ? "General" : c.category)
                .distinct()
                .sorted()
                .collect(Collectors.toList());
    }

    public static List<Coordinate> getByCategory(String category) {
        // A null argument or the literal All returns a copy of everything; otherwise the same
        // General fallback applies, so asking for General also returns entries with no category.
        if (category == null || category.equals("All")) return new ArrayList<>(coordinates);
        return coordinates.stream()
                .filter(c -> {
                    String cat = (c.category == null || c.category.isEmpty()) ? "General" : c.category;
                    return cat.equals(category);
                })
                .collect(Collectors.toList());
    }

    private static File getDir() {
        return new File(FabricLoader.getInstance().getConfigDir().toFile(), "obtetix");
    }

    private static File getFile() {
        return new File(getDir(), currentWorldId + ".json");
    }

    private static String getWorldId(class_310 client) {
        // Characters other than letters, digits, underscore and hyphen are stripped, so two names
        // differing only in such characters share one file; with neither source present all data
        // goes to unknown.json.
        if (client.method_1542() && client.method_1576() != null) {
            return "local_" + client.method_1576().method_27728().method_150()
                    .replaceAll("[^a-zA-Z0-9_-]", "");
        } else if (client.method_1558() != null) {
            return "remote_" + client.method_1558().field_3761.replaceAll("[^a-zA-Z0-9_-]", "");
        }
        return "unknown";
    }
}
