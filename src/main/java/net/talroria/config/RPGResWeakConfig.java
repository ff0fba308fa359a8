/*
 * Holds the element-detection settings and client hitmarker flags read from config.json, together
 * with built-in keyword and priority defaults. Gson fills an instance through the implicit no-arg
 * constructor, so field initializers stand in for keys absent from the file, while explicit JSON
 * nulls remain until sanitize runs. The top-level sanitize replaces null sections and then calls
 * each section's sanitize. That call fills missing priority lists, splits the legacy single list
 * into the two split lists, and merges default keywords into needles without removing user
 * entries.
 */
package net.talroria.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class RPGResWeakConfig {

    /**
     * An instance built with new starts with the full built-in detection table, not an empty one.
     */
    public ElementDetection elementDetection = ElementDetection.defaultDefaults();
    public ClientFeedback clientFeedback = new ClientFeedback();

    public static final class ElementDetection {
        // Legacy (kept for compatibility with older configs)
        @Deprecated
        public List<String> priority = null;

        public List<String> physicalPriority;
        public List<String> elementalPriority;

        /**
         * Maps an element id to its keyword list; the LinkedHashMap keeps insertion order, so
         * defaults are written as fire, frost, slash, pierce, blunt.
         */
        public Map<String, List<String>> needles = new LinkedHashMap<>();

        /** Built-in priorities and keyword needles. */
        public static ElementDetection defaultDefaults() {
            ElementDetection d = new ElementDetection();

            d.physicalPriority = new ArrayList<>(List.of(
                    "talroria:blunt",
                    "talroria:pierce",
                    "talroria:slash"
            ));
            d.elementalPriority = new ArrayList<>(List.of(
                    "talroria:frost",
                    "talroria:fire"
            ));

            // Defaults are stored as ArrayLists, so the container check at the end of sanitize
            // leaves them alone and ensureNeedlesAddOnly can append to them in place.
            d.needles.put("talroria:fire", new ArrayList<>(List.of(
                    "fire","flame","burn","lava","inferno"
            )));

            d.needles.put("talroria:frost", new ArrayList<>(List.of(
                    "frost","ice","freeze","snow","stalhrim"
            )));

            d.needles.put("talroria:slash", new ArrayList<>(List.of(
                    "sword","blade","slash","claw","claymore","cutlass","katana","scythe","sickle","dagger","axe","war_axe","halberd"
            )));

            d.needles.put("talroria:pierce", new ArrayList<>(List.of(
                    "arrow","bow","bolt","trident","spear","lance","javelin","rapier","pierce"
            )));

            d.needles.put("talroria:blunt", new ArrayList<>(List.of(
                    "mace","hammer","warhammer","club","blunt","anchor","fist","pickaxe","staff","wand"
            )));

            return d;
        }

        /**
         * Ensures lists exist (non-null)
         * and migrates legacy "priority" into split lists if needed.
         *
         * IMPORTANT: needles are ADD-ONLY. We never remove / reset user-provided keywords.
         */
        public void sanitize() {
            // A JSON null for needles is replaced first because every later step reads or writes
            // the map.
            if (needles == null) needles = new LinkedHashMap<>();

            // Legacy migration: if someone used priority, split it.
            if (physicalPriority == null && elementalPriority == null && priority != null && !priority.isEmpty()) {
                ArrayList<String> phys = new ArrayList<>();
                ArrayList<String> elem = new ArrayList<>();
                for (String id : priority) {
                    if (id == null) continue;
                    String s = id.toLowerCase(Locale.ROOT);
                    if (s.endsWith(":slash") || s.endsWith(":pierce") || s.endsWith(":blunt")) phys.add(id);
                    else elem.add(id); // treat unknown as elemental
                }
                // A side that received no ids takes the built-in list, so ["talroria:fire"] alone
                // gives physical blunt, pierce, slash.
                ElementDetection defs = defaultDefaults();
                if (phys.isEmpty()) phys.addAll(defs.physicalPriority);
                if (elem.isEmpty()) elem.addAll(defs.elementalPriority);
                physicalPriority = phys;
                elementalPriority = elem;
            }

            ElementDetection defs = defaultDefaults();

            // Priorities: if missing, apply defaults.
            if (physicalPriority == null) {
                physicalPriority = new ArrayList<>(defs.physicalPriority);
            } else {
                physicalPriority = new ArrayList<>(physicalPriority);
            }

            if (elementalPriority == null) {
                elementalPriority = new ArrayList<>(defs.elementalPriority);
            } else {
                elementalPriority = new ArrayList<>(elementalPriority);
            }

            // Needles: only ADD missing defaults (keeps user's custom keywords).
            ensureNeedlesAddOnly(defs, "talroria:fire");
            ensureNeedlesAddOnly(defs, "talroria:frost");
            ensureNeedlesAddOnly(defs, "talroria:slash");
            ensureNeedlesAddOnly(defs, "talroria:pierce");
            ensureNeedlesAddOnly(defs, "talroria:blunt");

            // Normalize list containers (copy to ArrayList if needed). Do NOT remove entries.
            for (var e : new ArrayList<>(needles.entrySet())) {
                List<String> v = e.getValue();
                if (v == null) {
                    needles.put(e.getKey(), new ArrayList<>());
                } else if (!(v instanceof ArrayList)) {
                    needles.put(e.getKey(), new ArrayList<>(v));
                }
            }
        }

        /**
         * A missing list becomes a copy of the defaults; otherwise each default is appended unless
         * an entry equals it ignoring case. Example: frost ["ICE", "glacier"] becomes ["ICE",
         * "glacier", "frost", "freeze", "snow", "stalhrim"]. Duplicates already in the user list
         * stay.
         */
        private void ensureNeedlesAddOnly(ElementDetection defs, String elementId) {
            List<String> defList = defs.needles.get(elementId);
            if (defList == null) defList = List.of();

            List<String> existing = needles.get(elementId);
            if (existing == null) {
                needles.put(elementId, new ArrayList<>(defList));
                return;
            }

            // An existing ArrayList is extended in place; any other list type is copied first, and
            // the put below stores the result in both cases.
            ArrayList<String> list = (existing instanceof ArrayList) ? (ArrayList<String>) existing : new ArrayList<>(existing);
            for (String d : defList) {
                if (d == null || d.isEmpty()) continue;
                boolean present = false;
                for (String s : list) {
                    if (s != null && s.equalsIgnoreCase(d)) { present = true; break; }
                }
                if (!present) list.add(d);
            }
            needles.put(elementId, list);
        }
    }


    /** Client-side hitmarker settings. */
    public static final class ClientFeedback {
        public boolean showPhysicalHitmarker = true;
        public boolean showElementalHitmarker = true;
        public boolean colorblindMode = false;

        public void sanitize() {
            // all primitives are safe by default
        }
    }

    public static final class EntityEntry {
        public Map<String, Float> multipliers = new LinkedHashMap<>();
    }

    /**
     * Null sections are replaced before their sanitize is called, since the call on null would
     * throw.
     */
    public void sanitize() {
        if (elementDetection == null) elementDetection = ElementDetection.defaultDefaults();
        elementDetection.sanitize();
        if (clientFeedback == null) clientFeedback = new ClientFeedback();
        clientFeedback.sanitize();
    }

}
