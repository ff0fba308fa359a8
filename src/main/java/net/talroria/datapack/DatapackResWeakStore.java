/*
 * Holds datapack element data and per-entity multiplier maps in two static concurrent maps that
 * are filled by the put methods, emptied by clear and read through read-only views or a two-level
 * lookup. Callers clear before refilling, so each reload starts from an empty store.
 */
package net.talroria.datapack;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

public final class DatapackResWeakStore {
    public record ElementData(String displayKey, float defaultMultiplier, List<String> needles) {}

    private static final Map<class_2960, ElementData> ELEMENTS = new ConcurrentHashMap<>();
    private static final Map<class_2960, Map<class_2960, Float>> ENTITY_MULTS = new ConcurrentHashMap<>();

    private DatapackResWeakStore() {}

    public static void clear() {
        ELEMENTS.clear();
        ENTITY_MULTS.clear();
    }

    public static void putElement(class_2960 id, ElementData data) {
        ELEMENTS.put(id, data);
    }

    public static Map<class_2960, ElementData> elements() {
        // The view is read-only but live, so later puts and clears show through it.
        return Collections.unmodifiableMap(ELEMENTS);
    }

    public static void putEntityMultipliers(class_2960 entityId, Map<class_2960, Float> mults) {
        // The incoming map is copied into a LinkedHashMap, so later changes to the caller's map do
        // not reach the store, and its order is kept.
        ENTITY_MULTS.put(entityId, new LinkedHashMap<>(mults));
    }

    /**
     * A null result covers both an unknown entity and an element missing from that entity's map.
     */
    public static Float getEntityMultiplier(class_2960 entityId, class_2960 elementId) {
        Map<class_2960, Float> m = ENTITY_MULTS.get(entityId);
        if (m == null) return null;
        return m.get(elementId);
    }

    public static Map<class_2960, Map<class_2960, Float>> entityMultipliers() {
        return Collections.unmodifiableMap(ENTITY_MULTS);
    }
}
