/*
 * Captures what is printed during the first frame after a melee hit and compares it with the
 * expected sprite draw lines. The tests cover position, size, tint by multiplier, colorblind
 * colours, the per-kind switches and field_1842. After each test, reset restores the default
 * client feedback and sets field_1842 back to false, because tests change both.
 */
package net.talroria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.game.Main;
import net.minecraft.class_310;
import net.talroria.config.RPGResWeakConfig;
import net.talroria.config.RPGResWeakConfigManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HudTest extends StartedGame {
    /**
     * The two sprites share y 112 and sit 12 pixels apart on x.
     */
    private static final String PHYSICAL = "draw talroria:textures/gui/hitmarker/physical.png at (205,112) size 16x16 tint ";
    private static final String ELEMENTAL = "draw talroria:textures/gui/hitmarker/elemental.png at (217,112) size 16x16 tint ";

    @AfterEach
    void reset() {
        RPGResWeakConfigManager.get().clientFeedback = new RPGResWeakConfig.ClientFeedback();
        class_310.method_1551().field_1690.field_1842 = false;
    }

    /** The sprites drawn in the first frame after a hit with the item on the target. */
    private static String drawn(String item, String target) {
        Main.hit(item, target, 10);
        // Only this first frame is captured.
        String frame = printed(Main::frame);
        // Running the remaining nine frames clears the marker, so a later hit in the same test
        // starts with none shown.
        for (int tick = 1; tick < 10; tick++) Main.frame();
        return frame;
    }

    @Test
    void spritesAreCentredAndTintedByTheirMultipliers() {
        // slash 1.0 is white; fire 0.75 resisted is red; an elemental 1.0 draws no sprite; blunt 1.10 is green
        assertEquals(PHYSICAL + "(1.00, 1.00, 1.00, 1.00)\n" + ELEMENTAL + "(1.00, 0.25, 0.25, 1.00)\n",
                drawn("mymod:flame_sword", "minecraft:blaze"));
        // War hammer on a zombie gives blunt 1.10, tinted green; its elemental 1.0 draws nothing,
        // so only one line appears.
        assertEquals(PHYSICAL + "(0.35, 1.00, 0.35, 1.00)\n", drawn("mymod:war_hammer", "minecraft:zombie"));
    }

    @Test
    void colorblindModeUsesCyanAndOrange() {
        RPGResWeakConfigManager.get().clientFeedback.colorblindMode = true;
        // pierce 0.90 resisted is orange; fire 1.25 weak is cyan
        assertEquals(PHYSICAL + "(1.00, 0.60, 0.15, 1.00)\n" + ELEMENTAL + "(0.25, 0.65, 1.00, 1.00)\n",
                drawn("mymod:flame_spear", "minecraft:zombie"));
    }

    @Test
    void kindsSwitchedOffAndHiddenHudDrawNothing() {
        RPGResWeakConfigManager.get().clientFeedback.showPhysicalHitmarker = false;
        // With physical switched off, only the zombie's fire 1.25 is drawn, in green.
        assertEquals(ELEMENTAL + "(0.35, 1.00, 0.35, 1.00)\n", drawn("mymod:flame_sword", "minecraft:zombie"));
        RPGResWeakConfigManager.get().clientFeedback.showElementalHitmarker = false;
        assertEquals("", drawn("mymod:flame_sword", "minecraft:zombie"));

        // Called directly to restore both switches before field_1842 is set to true, after which
        // the test expects nothing drawn.
        reset();
        class_310.method_1551().field_1690.field_1842 = true;
        assertEquals("", drawn("mymod:flame_sword", "minecraft:zombie"));
    }
}
