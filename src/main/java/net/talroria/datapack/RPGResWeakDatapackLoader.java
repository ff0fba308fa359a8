/*
 * On each resource reload, empties DatapackResWeakStore, scans two resource directories for JSON
 * files and parses element definitions and per-entity multiplier maps into the store. It then
 * registers every stored element with ElementRegistry and RPGElements, and copies entity
 * multipliers into the entities config without overwriting keys already there. The order matters:
 * clearing comes first so that deleted files do not linger, and the apply and merge steps read
 * back from the store, so they must run after both loads. A malformed file is logged and skipped;
 * it does not abort the reload.
 */
package net.talroria.datapack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.talroria.TalroRia;
import net.talroria.api.ElementDefinition;
import net.talroria.api.ElementRegistry;
import net.talroria.api.RPGElements;
import net.talroria.config.RPGResWeakConfigManager;
import net.talroria.config.RPGResWeakEntitiesConfig;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

public final class RPGResWeakDatapackLoader implements SimpleSynchronousResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String ELEMENTS_DIR = "rpg_resweak/elements";
    private static final String ENTITIES_DIR = "rpg_resweak/entities";

    @Override
    public class_2960 getFabricId() {
        return new class_2960("talroria", "datapack_loader");
    }

    @Override
    public void method_14491(class_3300 manager) {
        long t0 = System.currentTimeMillis();
        // Without this clear, elements and entities whose files were removed would survive from
        // the previous reload.
        DatapackResWeakStore.clear();

        int elementsLoaded = loadElements(manager);
        int entitiesLoaded = loadEntityMultipliers(manager);

        TalroRia.LOGGER.info(
                "[RPG-ResWeak] Datapack store after load: elements={} entities={}",
                DatapackResWeakStore.elements().size(),
                DatapackResWeakStore.entityMultipliers().size()
        );

        // This fixed probe only logs its result, which is null when no matching entity file was
        // loaded, and it changes no state.
        class_2960 testEntity = new class_2960("minecraft", "zombie");
        class_2960 testElement = new class_2960("talroria", "blunt");
        Float testMult = DatapackResWeakStore.getEntityMultiplier(testEntity, testElement);
        TalroRia.LOGGER.info(
                "[RPG-ResWeak] Datapack test lookup: {} {} => {}",
                testEntity,
                testElement,
                testMult
        );

        int appliedElements = applyLoadedElements();

        int copiedToConfig = mergeDatapackEntityDefaultsIntoConfig();

        TalroRia.LOGGER.info(
                "[RPG-ResWeak] Datapack reload done. elementsLoaded={} appliedElements={} entitiesLoaded={} copiedToConfig={} time={}ms",
                elementsLoaded,
                appliedElements,
                entitiesLoaded,
                copiedToConfig,
                (System.currentTimeMillis() - t0)
        );
    }

    private int loadElements(class_3300 manager) {
        int count = 0;
        // Only resources whose path ends in ".json" under ELEMENTS_DIR are returned; every other
        // file in that directory is never opened.
        Map<class_2960, class_3298> found = manager.method_14488(ELEMENTS_DIR, id -> id.method_12832().endsWith(".json"));
        TalroRia.LOGGER.info("[RPG-ResWeak] Datapack scan: found {} element files under {}", found.size(), ELEMENTS_DIR);
        for (var e : found.entrySet()) {
            class_2960 fileId = e.getKey();
            // For example, file talroria:rpg_resweak/elements/blunt.json yields element
            // talroria:blunt.
            class_2960 elementId = elementIdFromFile(fileId);
            if (elementId == null) {
                TalroRia.LOGGER.warn("[RPG-ResWeak] Ignored invalid element file path: {}", fileId);
                continue;
            }

            try (InputStreamReader r = new InputStreamReader(e.getValue().method_14482(), StandardCharsets.UTF_8)) {
                JsonElement root = GSON.fromJson(r, JsonElement.class);
                // An empty file (Gson returns null) or a non-object root is skipped with no
                // warning and is not counted.
                if (root == null || !root.isJsonObject()) continue;

                // The default key is built from the id, so talroria:blunt becomes
                // "element.talroria.blunt".
                String displayKey = optString(root, "display_key", "element." + elementId.method_12836() + "." + elementId.method_12832());
                // A missing or unreadable value falls back to 1.0, and saneMultiplier also turns a
                // negative, NaN or infinite value into 1.0.
                float defMult = saneMultiplier(optFloat(root, "default_multiplier", 1.0f));
                List<String> needles = optStringList(root, "needles");

                DatapackResWeakStore.putElement(elementId, new DatapackResWeakStore.ElementData(displayKey, defMult, needles));
                count++;
            } catch (Exception ex) {
                TalroRia.LOGGER.error("[RPG-ResWeak] Failed to load element json {}", fileId, ex);
            }
        }
        return count;
    }

    private int loadEntityMultipliers(class_3300 manager) {
        int count = 0;
        Map<class_2960, class_3298> found = manager.method_14488(ENTITIES_DIR, id -> id.method_12832().endsWith(".json"));
        TalroRia.LOGGER.info("[RPG-ResWeak] Datapack scan: found {} entity files under {}", found.size(), ENTITIES_DIR);
        for (var e : found.entrySet()) {
            class_2960 fileId = e.getKey();
            // The entity id comes from the folder below the entities directory, not from the
            // file's own namespace, so x:rpg_resweak/entities/minecraft/zombie.json gives
            // minecraft:zombie.
            class_2960 entityId = entityIdFromFile(fileId);
            if (entityId == null) {
                TalroRia.LOGGER.warn("[RPG-ResWeak] Ignored invalid entity file path: {}", fileId);
                continue;
            }

            try (InputStreamReader r = new InputStreamReader(e.getValue().method_14482(), StandardCharsets.UTF_8)) {
                JsonElement root = GSON.fromJson(r, JsonElement.class);
                if (root == null || !root.isJsonObject()) continue;

                Map<class_2960, Float> mults = readMultiplierMap(root, fileId);
                // Skipping an empty result leaves the entity with no map at all, so
                // getEntityMultiplier returns null for it.
                if (mults.isEmpty()) {
                    TalroRia.LOGGER.warn("[RPG-ResWeak] Entity file {} produced empty multipliers", fileId);
                    continue;
                }
                // If files from different namespaces resolve to the same entity id, the later one
                // in iteration replaces the earlier whole map; the maps are not merged.
                DatapackResWeakStore.putEntityMultipliers(entityId, mults);
                count++;
            } catch (Exception ex) {
                TalroRia.LOGGER.error("[RPG-ResWeak] Failed to load entity multipliers json {}", fileId, ex);
            }
        }
        return count;
    }

    private static Map<class_2960, Float> readMultiplierMap(JsonElement root, class_2960 fileId) {
        Map<class_2960, Float> out = new LinkedHashMap<>();
        if (root == null || !root.isJsonObject()) return out;
        JsonObject obj = root.getAsJsonObject();

        // Multipliers may sit under a "multipliers" object or directly at the root.
        JsonObject src = obj;
        if (obj.has("multipliers") && obj.get("multipliers").isJsonObject()) {
            src = obj.getAsJsonObject("multipliers");
        }

        for (String k : src.keySet()) {
            try {
                // A key for which method_12829 returns null is dropped silently, while an entry
                // that throws is logged below.
                class_2960 eid = class_2960.method_12829(k);
                if (eid == null) continue;
                JsonElement el = src.get(k);
                // Nested objects, arrays and JSON null values are skipped silently, but a
                // non-numeric string makes getAsFloat throw, which gets logged.
                if (el == null || !el.isJsonPrimitive()) continue;
                // For example, -0.5 is stored as 1.0, while 0 is kept as 0.
                float v = saneMultiplier(el.getAsFloat());
                out.put(eid, v);
            } catch (Exception ignored) {
                TalroRia.LOGGER.warn("[RPG-ResWeak] Ignored invalid multiplier entry in {} key={}", fileId, k);
            }
        }
        return out;
    }

    private int applyLoadedElements() {
        int applied = 0;
        for (var e : DatapackResWeakStore.elements().entrySet()) {
            class_2960 id = e.getKey();
            DatapackResWeakStore.ElementData data = e.getValue();

            // Each store entry becomes one ElementDefinition that is registered in both
            // ElementRegistry and RPGElements together with its needles.
            ElementDefinition def = new ElementDefinition(id, data.displayKey(), saneMultiplier(data.defaultMultiplier()));

            ElementRegistry.register(id, def);
            RPGElements.registerElementalWithNeedles(id, def, data.needles());

            applied++;
        }
        TalroRia.LOGGER.info("[RPG-ResWeak] Applied datapack elements into registry/config: {}", applied);
        return applied;
    }

    private int mergeDatapackEntityDefaultsIntoConfig() {
        RPGResWeakEntitiesConfig entCfg = RPGResWeakConfigManager.getEntities();
        entCfg.sanitize();

        int added = 0;
        int skipped = 0;

        for (var entityEntry : DatapackResWeakStore.entityMultipliers().entrySet()) {
            class_2960 entityId = entityEntry.getKey();
            if (entityId == null) continue;

            // Config keys are the ids' string forms, and an entity without a config map gets a new
            // one here.
            Map<String, Float> cfgEntry = entCfg.entities.computeIfAbsent(entityId.toString(), k -> new LinkedHashMap<>());

            for (var multEntry : entityEntry.getValue().entrySet()) {
                class_2960 elementId = multEntry.getKey();
                Float valueBox = multEntry.getValue();
                if (elementId == null || valueBox == null) continue;

                String elementKey = elementId.toString();
                // Existing config values always win: if the config has blunt=0.5 and the datapack
                // says 2.0, the config keeps 0.5 and skipped goes up by one.
                if (cfgEntry.containsKey(elementKey)) {
                    skipped++;
                    continue;
                }

                cfgEntry.put(elementKey, saneMultiplier(valueBox));
                added++;
            }
        }

        // The file is written only when something was added, so a reload that brings nothing new
        // does not rewrite entities.json.
        if (added > 0) {
            RPGResWeakConfigManager.saveEntitiesNow();
            TalroRia.LOGGER.info(
                    "[RPG-ResWeak] Copied {} datapack multiplier defaults into entities.json (skipped existing={})",
                    added,
                    skipped
            );
        } else {
            TalroRia.LOGGER.info(
                    "[RPG-ResWeak] No datapack multipliers copied into entities.json (all already present, skipped={})",
                    skipped
            );
        }

        return added;
    }

    /**
     * Keeps the file's namespace and any subfolders, so elements/magic/fire.json becomes
     * ns:magic/fire. It returns null for a wrong prefix or a bare ".json" name.
     */
    private static class_2960 elementIdFromFile(class_2960 fileId) {
        String p = fileId.method_12832();
        String prefix = ELEMENTS_DIR + "/";
        if (!p.startsWith(prefix)) return null;
        String rel = p.substring(prefix.length());
        if (!rel.endsWith(".json")) return null;
        String pathNoExt = rel.substring(0, rel.length() - 5);
        if (pathNoExt.isEmpty()) return null;
        return new class_2960(fileId.method_12836(), pathNoExt);
    }

    // Entity files are laid out as <entities dir>/<namespace>/<path>.json
    private static class_2960 entityIdFromFile(class_2960 fileId) {
        String p = fileId.method_12832();
        String prefix = ENTITIES_DIR + "/";
        if (!p.startsWith(prefix)) return null;
        String rel = p.substring(prefix.length());
        if (!rel.endsWith(".json")) return null;
        String relNoExt = rel.substring(0, rel.length() - 5);
        int slash = relNoExt.indexOf('/');
        // A slash at 0 or none rejects paths with no namespace folder, such as
        // entities/zombie.json. Deeper nesting stays in the path, so minecraft/a/b.json becomes
        // minecraft:a/b.
        if (slash <= 0) return null;
        String ns = relNoExt.substring(0, slash);
        String id = relNoExt.substring(slash + 1);
        if (ns.isEmpty() || id.isEmpty()) return null;
        return new class_2960(ns, id);
    }

    /**
     * An absent key gives the default, and so does a value that getAsString rejects, such as an
     * object or an array, because the exception is caught.
     */
    private static String optString(JsonElement root, String key, String def) {
        try {
            JsonObject o = root.getAsJsonObject();
            if (!o.has(key)) return def;
            return o.get(key).getAsString();
        } catch (Exception e) {
            return def;
        }
    }

    private static float optFloat(JsonElement root, String key, float def) {
        try {
            JsonObject o = root.getAsJsonObject();
            if (!o.has(key)) return def;
            return o.get(key).getAsFloat();
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The result is always a new mutable list: it is empty when the key is missing or is not an
     * array, and otherwise it holds the trimmed, non-blank primitive entries.
     */
    private static List<String> optStringList(JsonElement root, String key) {
        try {
            JsonObject o = root.getAsJsonObject();
            if (!o.has(key) || !o.get(key).isJsonArray()) return new ArrayList<>();
            ArrayList<String> out = new ArrayList<>();
            for (JsonElement el : o.getAsJsonArray(key)) {
                if (!el.isJsonPrimitive()) continue;
                String s = el.getAsString();
                if (s == null) continue;
                s = s.trim();
                if (!s.isEmpty()) out.add(s);
            }
            return out;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * NaN, either infinity and any negative value become 1.0, while zero and every finite
     * non-negative value pass through with no upper bound.
     */
    private static float saneMultiplier(float v) {
        if (Float.isNaN(v) || Float.isInfinite(v) || v < 0.0f) return 1.0f;
        return v;
    }
}
