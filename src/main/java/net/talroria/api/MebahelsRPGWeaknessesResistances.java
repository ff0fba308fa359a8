/*
 * Manages per-entity-type element damage multipliers, keyed by the toString form of both ids.
 * addBasic and putDefault fill only missing entries in the entities config file and save only when
 * something was added. setMultiplier overwrites both a private in-memory map and the file, saving
 * on every call. getMultiplier checks the in-memory map, then the file, then the datapack store,
 * and finally falls back to 1.0. Every value passes through sane first.
 */
package net.talroria.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.talroria.TalroRia;
import net.talroria.config.RPGResWeakConfigManager;
import net.talroria.config.RPGResWeakEntitiesConfig;
import net.talroria.datapack.DatapackResWeakStore;
import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * API “editor fácil” para registar resistências/vulnerabilidades por entidade.
 *
 * - Grava defaults no ficheiro de configuração das entidades
 * - Não substitui se o jogador já tiver valores (regra: player > addon)
 */
public final class MebahelsRPGWeaknessesResistances {
    private MebahelsRPGWeaknessesResistances() {}

    // “Overrides” runtime (em RAM)
    private static final Map<String, Map<String, Float>> RUNTIME_OVERRIDES = new ConcurrentHashMap<>();

    /**
     * Mostrador prático: coloca defaults para 5 elementos de uma vez.
     * (ou seja, adiciona com poucas linhas de código numa mod de armas/mobs)
     */
    public static void addBasic(class_1299<?> entityType,
                                float slash, float pierce, float blunt, float fire, float frost) {
        // Looks the entity type up in class_7923.field_41177 to get its class_2960 key, then
        // delegates to the id-based overload.
        class_2960 entId = class_7923.field_41177.method_10221(entityType);
        addBasic(entId, slash, pierce, blunt, fire, frost);
    }

    public static void addBasic(class_2960 entityTypeId,
                                float slash, float pierce, float blunt, float fire, float frost) {
        RPGResWeakEntitiesConfig entCfg = RPGResWeakConfigManager.getEntities();
        entCfg.sanitize();

        // A missing entity gets a LinkedHashMap, so elements stay in insertion order; an existing
        // entry is reused and changed in place.
        Map<String, Float> entry = entCfg.entities.computeIfAbsent(entityTypeId.toString(), k -> new LinkedHashMap<>());

        boolean changed = false;
        // The compound |= still evaluates every putDefault call, so all five elements are tried.
        // For example, if fire and frost already exist, the other three are written and changed
        // becomes true.
        changed |= putDefault(entry, entityTypeId, ElementIds.SLASH, slash);
        changed |= putDefault(entry, entityTypeId, ElementIds.PIERCE, pierce);
        changed |= putDefault(entry, entityTypeId, ElementIds.BLUNT,  blunt);
        changed |= putDefault(entry, entityTypeId, ElementIds.FIRE,   fire);
        changed |= putDefault(entry, entityTypeId, ElementIds.FROST,  frost);

        // At most one save per addBasic call, however many of the five elements were added.
        if (changed) {
            RPGResWeakConfigManager.saveEntitiesNow();
            TalroRia.LOGGER.info("[RPG-ResWeak] addBasic defaults written for {}", entityTypeId);
        } else {
            TalroRia.LOGGER.info("[RPG-ResWeak] addBasic skipped for {} (player values exist)", entityTypeId);
        }
    }

    /** Um elemento apenas. Regra: não regravar se já existir no ficheiro de entidades. */
    public static boolean putDefault(class_1299<?> entityType, class_2960 elementId, float multiplier) {
        class_2960 entityTypeId = class_7923.field_41177.method_10221(entityType);
        return putDefault(entityTypeId, elementId, multiplier);
    }

    /**
     * Public entry point for a single element; it saves the file only when the value was actually
     * added.
     */
    public static boolean putDefault(class_2960 entityTypeId, class_2960 elementId, float multiplier) {
        RPGResWeakEntitiesConfig entCfg = RPGResWeakConfigManager.getEntities();
        entCfg.sanitize();

        Map<String, Float> entry = entCfg.entities.computeIfAbsent(entityTypeId.toString(), k -> new LinkedHashMap<>());
        boolean changed = putDefault(entry, entityTypeId, elementId, multiplier);
        if (changed) RPGResWeakConfigManager.saveEntitiesNow();
        return changed;
    }

    private static boolean putDefault(Map<String, Float> entry, class_2960 entityTypeId, class_2960 elementId, float multiplier) {
        String k = elementId.toString();
        // containsKey also treats a stored null as present, so that null is kept and nothing is
        // written.
        if (entry.containsKey(k)) {
            Float existing = entry.get(k);
            TalroRia.LOGGER.info("[RPG-ResWeak] default skip entity={} element={} existing={}", entityTypeId, k, existing);
            return false; // jogador já tem valor → não regravar
        }
        // The value stored is sanitised, for example -2 is stored as 1.0, while the log line
        // prints the raw argument.
        entry.put(k, sane(multiplier));
        TalroRia.LOGGER.info("[RPG-ResWeak] default set entity={} element={} value={}", entityTypeId, k, multiplier);
        return true;
    }

    /**
     * “Force set” — sobrescreve sempre:
     * 1) fica em RAM (runtime override)
     * 2) também grava no ficheiro
     */
    public static void setMultiplier(class_1299<?> entityType, class_2960 elementId, float multiplier) {
        class_2960 entId = class_7923.field_41177.method_10221(entityType);
        setMultiplier(entId, elementId, multiplier);
    }

    public static void setMultiplier(class_2960 entityTypeId, class_2960 elementId, float multiplier) {
        // Sanitised once before both writes, so the in-memory map and the file hold the same
        // value.
        multiplier = sane(multiplier);

        // RAM
        RUNTIME_OVERRIDES
                .computeIfAbsent(entityTypeId.toString(), k -> new ConcurrentHashMap<>())
                .put(elementId.toString(), multiplier);

        // Ficheiro
        RPGResWeakEntitiesConfig entCfg = RPGResWeakConfigManager.getEntities();
        entCfg.sanitize();

        Map<String, Float> entry = entCfg.entities.computeIfAbsent(entityTypeId.toString(), k -> new LinkedHashMap<>());
        // Unlike putDefault this overwrites unconditionally, and the save below runs on every
        // call.
        entry.put(elementId.toString(), multiplier);
        RPGResWeakConfigManager.saveEntitiesNow();

        TalroRia.LOGGER.info("[RPG-ResWeak] force set entity={} element={} value={}", entityTypeId, elementId, multiplier);
    }

    /** Lê o multiplicador efetivo: runtime > ficheiro entidades > datapack > 1.0 */
    public static float getMultiplier(class_2960 entityTypeId, class_2960 elementId) {
        // runtime
        Map<String, Float> rt = RUNTIME_OVERRIDES.get(entityTypeId.toString());
        // The in-memory map is filled only by setMultiplier, so a forced value wins over the file
        // and the datapack.
        if (rt != null) {
            Float v = rt.get(elementId.toString());
            if (v != null) return sane(v);
        }

        // ficheiro
        RPGResWeakEntitiesConfig entCfg = RPGResWeakConfigManager.getEntities();
        Map<String, Float> entry = entCfg.entities.get(entityTypeId.toString());
        if (entry != null) {
            Float v = entry.get(elementId.toString());
            // A null value stored in the file falls through to the datapack lookup.
            if (v != null) return sane(v);
        }

        // datapack
        Float dp = DatapackResWeakStore.getEntityMultiplier(entityTypeId, elementId);
        // The datapack is consulted only when neither the in-memory map nor the file has the pair,
        // so defaults written by addBasic take precedence over datapack values for those five
        // elements.
        if (dp != null) return sane(dp);

        // An unknown pair is neutral and leaves damage unchanged.
        return 1.0f;
    }

    /**
     * Same rule as in ElementDefinition: NaN, infinities and negatives become 1.0, while 0 is
     * allowed and passes through.
     */
    private static float sane(float v) {
        if (Float.isNaN(v) || Float.isInfinite(v) || v < 0f) return 1.0f;
        return v;
    }
}
