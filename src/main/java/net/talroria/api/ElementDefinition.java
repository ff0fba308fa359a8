/*
 * Immutable value object holding an element's id, its translation key and its default multiplier.
 * The multiplier is normalised once in the constructor, so defaultMultiplier() never returns NaN,
 * an infinity or a negative number.
 */
package net.talroria.api;

import java.util.Objects;

import net.minecraft.class_2960;

/** Definição “crua” de um elemento (id + chave de tradução + multiplicador default). */
public final class ElementDefinition {
    private final class_2960 id;
    private final String displayKey;
    private final float defaultMultiplier;

    public ElementDefinition(class_2960 id) {
        // Builds the key "element." + method_12836() + "." + method_12832() of the id, with a
        // multiplier of 1.0.
        this(id, "element." + id.method_12836() + "." + id.method_12832(), 1.0f);
    }

    public ElementDefinition(class_2960 id, String displayKey, float defaultMultiplier) {
        this.id = Objects.requireNonNull(id, "id");
        this.displayKey = Objects.requireNonNull(displayKey, "displayKey");
        this.defaultMultiplier = sane(defaultMultiplier);
    }

    public class_2960 id() { return id; }
    public String displayKey() { return displayKey; }
    public float defaultMultiplier() { return defaultMultiplier; }

    private static float sane(float v) {
        // NaN, infinite and negative values become 1.0, while zero and other positive values are
        // kept; for example -0.5 becomes 1.0 and 0 stays 0.
        if (Float.isNaN(v) || Float.isInfinite(v) || v < 0f) return 1.0f;
        return v;
    }
}
