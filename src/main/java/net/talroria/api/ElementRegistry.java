/*
 * Keeps a process-wide map from element id to ElementDefinition in a ConcurrentHashMap, so threads
 * can register and look up elements at the same time. Registration keeps the first definition for
 * each id. Lookups return null for unknown ids, and ids() exposes the current key set without
 * allowing changes through it.
 */
package net.talroria.api;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

/**
 * Registro “oficial” de elementos — 100% baseado em CÓDIGO.
 */
public final class ElementRegistry {
    private ElementRegistry() {}

    private static final Map<class_2960, ElementDefinition> ELEMENTS = new ConcurrentHashMap<>();

    /** Regista um elemento se ainda não existir (idempotente). */
    public static void register(class_2960 id, ElementDefinition def) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(def, "def");
        // The first definition wins; registering the same id again is silently ignored. The key is
        // not checked against def.id(), so the two can differ.
        ELEMENTS.putIfAbsent(id, def);
    }

    public static boolean isRegistered(class_2960 id) {
        return ELEMENTS.containsKey(id);
    }

    public static ElementDefinition getDefinition(class_2960 id) {
        return ELEMENTS.get(id);
    }

    public static Set<class_2960> ids() {
        // A read-only live view: it shows later registrations, and iterating it during a
        // concurrent register does not throw.
        return Collections.unmodifiableSet(ELEMENTS.keySet());
    }

    /**
     * Core defaults: 5 elementos básicos.
     * Chama uma vez no onInitialize() do teu mod.
     */
    public static void registerCoreDefaults() {
        // Safe to call more than once, because putIfAbsent keeps the definitions already stored.
        register(ElementIds.SLASH, new ElementDefinition(ElementIds.SLASH, "element.mebahelrpg.slash", 1.0f));
        register(ElementIds.PIERCE, new ElementDefinition(ElementIds.PIERCE, "element.mebahelrpg.pierce", 1.0f));
        register(ElementIds.BLUNT,  new ElementDefinition(ElementIds.BLUNT,  "element.mebahelrpg.blunt",  1.0f));
        register(ElementIds.FIRE,   new ElementDefinition(ElementIds.FIRE,   "element.mebahelrpg.fire",   1.0f));
        register(ElementIds.FROST,  new ElementDefinition(ElementIds.FROST,  "element.mebahelrpg.frost",  1.0f));
    }
}
