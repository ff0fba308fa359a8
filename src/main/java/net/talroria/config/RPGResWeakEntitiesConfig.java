/*
 * Holds damage multipliers per entity, as an outer map from entity id to an inner map from
 * damage-type id to a float. It also builds the built-in table for vanilla and modded creatures.
 * defaultDefaults adds one row per entity through add, which writes the same five keys in the
 * order slash, pierce, blunt, fire, frost and passes each value through sane. sanitize only
 * replaces null containers and leaves the numbers as they are, so values read from JSON never pass
 * through sane.
 */
package net.talroria.config;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RPGResWeakEntitiesConfig {
    /**
     * Insertion order is kept, so regenerated defaults are written in the order of the add calls.
     */
    public Map<String, Map<String, Float>> entities = new LinkedHashMap<>();

    /**
     * Replaces a null outer map and each null inner map with an empty LinkedHashMap, keeping
     * entries even when empty; setValue swaps a value during iteration without a structural change
     * to the map.
     */
    public void sanitize() {
        if (entities == null) entities = new LinkedHashMap<>();
        for (var entry : entities.entrySet()) {
            if (entry.getValue() == null) entry.setValue(new LinkedHashMap<>());
        }
    }

    /** Default multipliers for vanilla and Mebahel creature entities. */
    public static RPGResWeakEntitiesConfig defaultDefaults() {
        RPGResWeakEntitiesConfig cfg = new RPGResWeakEntitiesConfig();

        add(cfg, "minecraft:zombie", 1.00f, 0.90f, 1.10f, 1.25f, 0.90f);
        add(cfg, "minecraft:husk", 1.00f, 0.90f, 1.10f, 1.20f, 0.95f);
        add(cfg, "minecraft:drowned", 1.00f, 0.90f, 1.10f, 1.10f, 1.00f);
        add(cfg, "minecraft:zombie_villager", 1.00f, 0.90f, 1.10f, 1.25f, 0.90f);

        add(cfg, "minecraft:skeleton", 1.00f, 0.95f, 1.15f, 1.10f, 0.90f);
        add(cfg, "minecraft:stray", 1.00f, 0.95f, 1.15f, 1.15f, 0.85f);
        add(cfg, "minecraft:wither_skeleton", 1.00f, 0.95f, 1.10f, 0.85f, 1.10f);

        add(cfg, "minecraft:creeper", 1.00f, 1.05f, 0.90f, 1.10f, 0.95f);

        add(cfg, "minecraft:spider", 1.10f, 0.95f, 0.95f, 1.20f, 0.90f);
        add(cfg, "minecraft:cave_spider", 1.10f, 0.95f, 0.95f, 1.20f, 0.90f);

        add(cfg, "minecraft:witch", 1.00f, 1.00f, 1.00f, 1.10f, 0.95f);
        add(cfg, "minecraft:pillager", 1.00f, 1.00f, 1.00f, 1.00f, 1.00f);
        add(cfg, "minecraft:vindicator", 1.00f, 1.00f, 1.05f, 1.00f, 1.00f);

        add(cfg, "minecraft:evoker", 1.00f, 1.00f, 1.00f, 1.10f, 0.95f);
        add(cfg, "minecraft:vex", 1.05f, 1.05f, 1.00f, 1.10f, 0.95f);
        add(cfg, "minecraft:ravager", 0.95f, 0.90f, 1.10f, 1.05f, 0.95f);

        add(cfg, "minecraft:guardian", 0.95f, 1.00f, 1.05f, 1.15f, 0.90f);
        add(cfg, "minecraft:elder_guardian", 0.95f, 1.00f, 1.10f, 1.15f, 0.90f);

        add(cfg, "minecraft:slime", 1.00f, 1.00f, 1.10f, 1.00f, 1.00f);
        add(cfg, "minecraft:silverfish", 1.00f, 1.00f, 1.10f, 1.00f, 1.00f);
        add(cfg, "minecraft:endermite", 1.05f, 1.00f, 0.95f, 1.10f, 0.95f);

        add(cfg, "minecraft:enderman", 1.00f, 1.00f, 0.95f, 1.15f, 0.90f);
        add(cfg, "minecraft:shulker", 0.90f, 0.90f, 1.15f, 1.00f, 1.00f);

        add(cfg, "minecraft:ender_dragon", 1.00f, 0.95f, 1.05f, 0.90f, 1.05f);
        // Worked row: this call stores fire 0.75 and frost 1.25, with 1.00 for slash, pierce and
        // blunt.
        add(cfg, "minecraft:blaze", 1.00f, 1.00f, 1.00f, 0.75f, 1.25f);
        add(cfg, "minecraft:magma_cube", 1.00f, 1.00f, 1.05f, 0.80f, 1.20f);
        add(cfg, "minecraft:ghast", 1.00f, 1.05f, 0.95f, 0.90f, 1.10f);

        // Nether pigmen
        add(cfg, "minecraft:piglin", 1.00f, 1.00f, 1.00f, 1.05f, 0.95f);
        add(cfg, "minecraft:piglin_brute", 1.00f, 1.00f, 1.05f, 1.05f, 0.95f);
        // A fire value of 0.00 passes sane unchanged, because only negatives are rejected; the
        // Flame Atronach row below uses the same value for its stated fire immunity.
        add(cfg, "minecraft:zombified_piglin", 1.00f, 0.90f, 1.10f, 0.00f, 0.95f);
        add(cfg, "minecraft:hoglin", 1.00f, 0.95f, 1.10f, 1.00f, 1.05f);
        add(cfg, "minecraft:zoglin", 1.00f, 0.95f, 1.10f, 0.00f, 1.05f);

        add(cfg, "minecraft:wither", 1.00f, 0.95f, 1.00f, 0.90f, 1.05f);
        add(cfg, "minecraft:warden", 1.00f, 0.95f, 1.05f, 0.95f, 0.95f);

        add(cfg, "minecraft:phantom", 1.00f, 1.10f, 1.00f, 1.10f, 0.95f);

        // ===== MEBAHEL CREATURES: DWARVEN =====
        add(cfg, "mebahelcreaturesdwarven:dwarven_sphere", 0.80f, 0.80f, 1.40f, 1.00f, 1.00f);
        add(cfg, "mebahelcreaturesdwarven:dwarven_centurion", 0.80f, 0.80f, 1.40f, 1.00f, 1.00f);
        add(cfg, "mebahelcreaturesdwarven:dwarven_spider", 0.80f, 0.80f, 1.40f, 1.00f, 1.00f);
        add(cfg, "mebahelcreaturesdwarven:dwarven_spider_guardian", 0.80f, 0.80f, 1.40f, 1.00f, 1.00f);

        // ===== DRAUGR FAMILY =====
        // Undead: weak to slashing and fire, resists piercing, blunt and frost.
        add(cfg, "mebahelcreaturesdraugr:draugr", 1.15f, 0.90f, 0.90f, 1.25f, 0.75f);
        add(cfg, "mebahelcreaturesdraugr:draugr_archer", 1.15f, 0.90f, 0.90f, 1.25f, 0.75f);
        add(cfg, "mebahelcreaturesdraugr:draugr_wight", 1.15f, 0.90f, 0.90f, 1.25f, 0.75f);
        // Scourge and overlord differ from the other draugr rows only by 1.20 slash and 0.85
        // pierce and blunt.
        add(cfg, "mebahelcreaturesdraugr:draugr_scourge", 1.20f, 0.85f, 0.85f, 1.25f, 0.75f);
        add(cfg, "mebahelcreaturesdraugr:draugr_overlord", 1.20f, 0.85f, 0.85f, 1.25f, 0.75f);

        add(cfg, "mebahelcreaturesdraugr:skeleton_warrior", 0.90f, 0.90f, 1.25f, 1.25f, 0.75f);
        add(cfg, "mebahelcreaturesdraugr:skeleton_warrior_head", 0.90f, 0.90f, 1.25f, 1.25f, 0.75f);

        // Infernal Draugr: resists fire, weak to frost.
        add(cfg, "mebahelcreaturesdraugr:infernal_draugr", 1.15f, 0.90f, 0.90f, 0.75f, 1.25f);

        // Flame Atronach: immune to fire, weak to frost.
        add(cfg, "mebahelcreaturesdraugr:flame_atronach", 1.00f, 1.00f, 1.00f, 0.00f, 1.25f);

        return cfg;
    }

    /**
     * Adds an entity entry. The passed values correspond to the damage
     * types: slash, pierce, bludgeoning (blunt), fire and frost.
     */
    private static void add(
            RPGResWeakEntitiesConfig cfg,
            String entityId,
            float slash,
            float pierce,
            float bludgeon,
            float fire,
            float frost) {
        // A fresh map for each row, so rows never share an inner map and editing one entity leaves
        // the others unchanged.
        Map<String, Float> mult = new LinkedHashMap<>();

        mult.put("talroria:slash", sane(slash));
        mult.put("talroria:pierce", sane(pierce));
        mult.put("talroria:blunt", sane(bludgeon));
        mult.put("talroria:fire", sane(fire));
        mult.put("talroria:frost", sane(frost));

        // A put on an id already present would replace that row while keeping its first position
        // in the order.
        cfg.entities.put(entityId, mult);
    }

    /**
     * Returns 1.0 for NaN, either infinity or any negative number, and the value itself otherwise.
     * Example: sane(-0.5f) gives 1.0, sane(0.0f) gives 0.0 and sane(1.4f) gives 1.4. Only add
     * calls it.
     */
    private static float sane(float v) {
        if (Float.isNaN(v) || Float.isInfinite(v) || v < 0.0f) return 1.0f;
        return v;
    }
}
