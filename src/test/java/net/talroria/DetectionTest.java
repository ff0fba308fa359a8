/*
 * Tests ElementDetector.detect on a world created with false and one shared player. Each item is
 * registered under the mymod namespace with the path under test and placed in the player's main
 * hand. The detector matches needles against the hit's text and returns physical and elemental ids
 * and the signature it built. With a null config the test still gets matches, so detection then
 * uses its own default settings.
 */
package net.talroria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3857;
import net.minecraft.class_7923;
import net.talroria.api.ElementIds;
import net.talroria.config.RPGResWeakConfig;
import net.talroria.util.ElementDetector;
import org.junit.jupiter.api.Test;

class DetectionTest extends StartedGame {
    private static final class_1937 WORLD = new class_1937(false);
    private static final class_3222 PLAYER = new class_3222(new class_1299<>(), WORLD);

    /**
     * Registers a new item under mymod with the given path each time it is called.
     */
    private static class_1799 stack(String path) {
        return new class_1799(class_7923.field_41178.register(new class_2960("mymod", path), new class_1792()));
    }

    private static ElementDetector.ElementResult melee(String item, RPGResWeakConfig.ElementDetection cfg) {
        PLAYER.setMainHand(stack(item));
        return ElementDetector.detect(new class_1282(PLAYER, PLAYER), PLAYER, cfg);
    }

    @Test
    void firstRegisteredIdInPriorityWhoseNeedleMatchesWinsIgnoringCase() {
        // "frost_flame_blade" could match both frost and fire; FROST wins because frost comes
        // before fire in the default elemental priority.
        ElementDetector.ElementResult both = melee("frost_flame_blade", null);
        assertEquals(ElementIds.SLASH, both.physicalId());
        assertEquals(ElementIds.FROST, both.elementalId());

        RPGResWeakConfig.ElementDetection cfg = RPGResWeakConfig.ElementDetection.defaultDefaults();
        // mymod:unregistered comes first and its needle matches, but the id is not registered, so
        // it is passed over and fire wins.
        cfg.elementalPriority = List.of("mymod:unregistered", "talroria:fire");
        cfg.needles.put("mymod:unregistered", List.of("flame"));
        // "FLAME" still matches "flame_stick", because matching ignores case.
        cfg.needles.put("talroria:fire", List.of("FLAME"));
        assertEquals(ElementIds.FIRE, melee("flame_stick", cfg).elementalId());
        // "stick" matches neither needle, so no elemental id is found.
        assertEquals(null, melee("stick", cfg).elementalId());
    }

    @Test
    void thrownItemCountsItsItemAndSignatureStopsAt512Chars() {
        class_1297 orb = new class_3857(class_7923.field_41177.register(new class_2960("mymod", "orb"), new class_1299<>()), WORLD,
                stack("ice_shard"));
        ElementDetector.ElementResult shot = ElementDetector.detect(new class_1282(orb, PLAYER), orb, null);
        // The signature joins the entity's id and translation key, then the carried item's id and
        // key, separated by spaces.
        assertEquals("mymod:orb entity.mymod.orb mymod:ice_shard item.mymod.ice_shard", shot.signature());
        assertEquals(ElementIds.FROST, shot.elementalId());

        // The item's id and key alone come to 306 + 1 + 311 = 618 characters, so the signature is
        // cut to exactly 512.
        assertEquals(512, melee("a".repeat(300), null).signature().length());
    }
}
