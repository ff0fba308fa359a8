/*
 * Holds the last hitmarker received on the client in static fields. show stores the ids and
 * sanitized multipliers and starts a countdown. tick counts it down and clears everything at zero.
 * The getters and isVisible expose the result to whatever draws the label.
 */
package net.talroria.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class RPGHitmarkerClientState {

    /**
     * Number of tick calls a label stays up; each show resets the count, so a new hit during
     * display restarts the full ten.
     */
    private static final int DURATION_TICKS = 10;

    private static int ticksLeft = 0;

    private static @Nullable class_2960 physicalId = null;
    private static float physicalMultiplier = 1.0F;

    private static @Nullable class_2960 elementalId = null;
    private static float elementalMultiplier = 1.0F;

    private RPGHitmarkerClientState() {}

    public static void show(@Nullable class_2960 physId, float physMult,
                            @Nullable class_2960 elemId, float elemMult) {
        physicalId = physId;
        physicalMultiplier = sane(physMult);

        elementalId = elemId;
        elementalMultiplier = sane(elemMult);

        ticksLeft = DURATION_TICKS;
    }

    /** MUSS vom Client-Tick aufgerufen werden (sonst verschwindet das Label nie). */
    public static void tick() {
        if (ticksLeft > 0) {
            ticksLeft--;
            // After ten tick calls without a new show, both ids drop to null and both multipliers
            // go back to 1.0.
            if (ticksLeft <= 0) {
                physicalId = null;
                physicalMultiplier = 1.0F;
                elementalId = null;
                elementalMultiplier = 1.0F;
            }
        }
    }

    public static boolean isVisible() {
        // A hit where neither id was detected still starts the countdown but never counts as
        // visible.
        return ticksLeft > 0 && (physicalId != null || elementalId != null);
    }

    public static @Nullable class_2960 getPhysicalId() {
        return physicalId;
    }

    public static float getPhysicalMultiplier() {
        return physicalMultiplier;
    }

    public static @Nullable class_2960 getElementalId() {
        return elementalId;
    }

    public static float getElementalMultiplier() {
        return elementalMultiplier;
    }

    private static float sane(float v) {
        if (Float.isNaN(v) || Float.isInfinite(v) || v < 0.0f) return 1.0f;
        return v;
    }
}
