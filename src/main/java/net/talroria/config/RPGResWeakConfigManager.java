/*
 * Loads config.json and entities.json from a folder under the Fabric config directory into two
 * static fields, and writes them back as pretty-printed JSON. For each file, load reads it through
 * read and falls back to built-in defaults when the file is missing, unreadable or parses to
 * nothing. It then sanitizes the result and rewrites only the files it had to regenerate. get and
 * getEntities hand out the shared instances, and the save methods write those same instances, so
 * edits to them reach disk only through a save call. Before load runs, both fields hold built-in
 * defaults.
 */
package net.talroria.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.talroria.TalroRia;

public final class RPGResWeakConfigManager {
    // Writes back the NaN and infinite values that reading accepts, so a save never stops halfway.
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeSpecialFloatingPointValues().create();

    private static final String FOLDER = "mebahel-rpg_resistance-weakness";
    private static final String FILE_CONFIG = "config.json";
    private static final String FILE_ENTITIES = "entities.json";

    private static RPGResWeakConfig CONFIG = new RPGResWeakConfig();
    private static RPGResWeakEntitiesConfig ENTITIES = RPGResWeakEntitiesConfig.defaultDefaults();

    private RPGResWeakConfigManager() {}

    public static void load() {
        Path dir = configDir();

        Path cfgPath = dir.resolve(FILE_CONFIG);
        Path entPath = dir.resolve(FILE_ENTITIES);

        boolean dirtyConfig = false;
        boolean dirtyEntities = false;

        // 1) config.json auto-recover
        ReadResult<RPGResWeakConfig> cfgRes = read(cfgPath, RPGResWeakConfig.class);
        // A null value covers a missing file, an empty file, a parse error and an I/O error alike;
        // all of them lead to a fresh default config.
        if (cfgRes.value == null) {
            CONFIG = new RPGResWeakConfig();
            dirtyConfig = true;
            TalroRia.LOGGER.warn("[RPG-ResWeak] config.json missing/invalid -> regenerated defaults");
        } else {
            CONFIG = cfgRes.value;
        }
        // Runs on both branches so a parsed file with null sections or lists is filled before
        // anything uses it.
        CONFIG.sanitize();
        if (cfgRes.createdOrRecovered) dirtyConfig = true;

        // 2) entities.json auto-recover
        ReadResult<RPGResWeakEntitiesConfig> entRes = read(entPath, RPGResWeakEntitiesConfig.class);
        if (entRes.value == null) {
            ENTITIES = RPGResWeakEntitiesConfig.defaultDefaults();
            ENTITIES.sanitize();
            dirtyEntities = true;
            TalroRia.LOGGER.warn("[RPG-ResWeak] entities.json missing/invalid -> regenerated vanilla defaults");
        } else {
            ENTITIES = entRes.value;
            ENTITIES.sanitize();
            if (entRes.createdOrRecovered) dirtyEntities = true;

            // If the file has no entity entries, restore vanilla defaults.
            if (ENTITIES.entities == null || ENTITIES.entities.isEmpty()) {
                ENTITIES = RPGResWeakEntitiesConfig.defaultDefaults();
                ENTITIES.sanitize();
                dirtyEntities = true;
                TalroRia.LOGGER.warn("[RPG-ResWeak] entities.json was empty -> generated vanilla defaults");
            }
        }

        // Log how many entity entries were loaded
        TalroRia.LOGGER.info("[RPG-ResWeak] entities loaded size={}",
                (ENTITIES.entities == null ? -1 : ENTITIES.entities.size()));

        // Only regenerated files are written, so a file that parsed keeps its layout; defaults
        // that sanitize merged into it stay in memory until saveNow or saveConfigNow.
        if (dirtyConfig) write(cfgPath, CONFIG);
        if (dirtyEntities) write(entPath, ENTITIES);

        TalroRia.LOGGER.info("[RPG-ResWeak] Config loaded. dirtyConfig={} dirtyEntities={} dir={}",
                dirtyConfig, dirtyEntities, dir);
    }

    public static RPGResWeakConfig get() { return CONFIG; }

    public static RPGResWeakEntitiesConfig getEntities() { return ENTITIES; }

    public static void saveNow() {
        Path dir = configDir();
        write(dir.resolve(FILE_CONFIG), CONFIG);
        write(dir.resolve(FILE_ENTITIES), ENTITIES);
    }

    public static void saveEntitiesNow() {
        write(configDir().resolve(FILE_ENTITIES), ENTITIES);
    }

    public static void saveConfigNow() {
        write(configDir().resolve(FILE_CONFIG), CONFIG);
    }

    private static Path configDir() {
        return FabricLoader.getInstance().getConfigDir().resolve(FOLDER);
    }

    /**
     * A null value tells the caller to substitute defaults, and createdOrRecovered marks the file
     * for rewriting; read sets the flag exactly when the value is null.
     */
    private static final class ReadResult<T> {
        final T value;
        final boolean createdOrRecovered;

        ReadResult(T v, boolean rec) {
            this.value = v;
            this.createdOrRecovered = rec;
        }
    }

    /**
     * Creates the folder first so a later write also works on first launch. Gson returns null for
     * an empty document, which is reported like a missing file. Any exception, a JSON syntax error
     * included, is logged and turned into (null, true), so callers never see a read failure.
     */
    private static <T> ReadResult<T> read(Path path, Class<T> type) {
        try {
            Files.createDirectories(path.getParent());

            if (!Files.exists(path)) {
                return new ReadResult<>(null, true);
            }

            try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                T obj = GSON.fromJson(r, type);
                if (obj == null) return new ReadResult<>(null, true);
                return new ReadResult<>(obj, false);
            }
        } catch (Exception e) {
            TalroRia.LOGGER.warn("[RPG-ResWeak] Failed to read config file {} -> will regenerate", path, e);
            return new ReadResult<>(null, true);
        }
    }

    /**
     * newBufferedWriter truncates and overwrites the target. Errors are logged and swallowed, so
     * callers cannot tell whether a save succeeded, and the logger call is guarded so no Throwable
     * escapes from it.
     */
    private static void write(Path path, Object obj) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(obj, w);
            }
        } catch (Exception e) {
            try {
                TalroRia.LOGGER.error("[RPG-ResWeak] Failed to write {}", path, e);
            } catch (Throwable ignored) {}
        }
    }
}
