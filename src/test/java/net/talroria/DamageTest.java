package net.talroria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.game.Main;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import org.junit.jupiter.api.Test;

class DamageTest extends StartedGame {
    @Test
    void meleeAndProjectileHitsAreScaledByTheTargetsMultipliers() {
        // slash 1.0 and fire 1.25 on a zombie
        assertEquals(12.5f, Main.hit("mymod:flame_sword", "minecraft:zombie", 10));
        // no physical kind, frost 1.25 on a blaze, from the snowball the projectile carries
        assertEquals(5f, Main.shot("minecraft:snowball", "minecraft:blaze", 4, "minecraft:snowball"));
        // pierce 0.95 on a skeleton, from the arrow entity itself
        assertEquals(9.5f, Main.shot("minecraft:arrow", "minecraft:skeleton", 10, null));
    }

    @Test
    void hitsWithNoKindOnUnlistedTargetsOrOnTheClientAreNotScaled() {
        // A stick carries no kind and the unlisted target has no multipliers, so both hits stay at
        // 10.
        assertEquals(10f, Main.hit("minecraft:stick", "minecraft:zombie", 10));
        assertEquals(10f, Main.hit("mymod:flame_sword", "mymod:unlisted", 10));

        // In this client-side world the 4 damage is applied unscaled.
        class_1309 clientCopy = new class_1309(new class_1299<>(), new class_1937(true));
        clientCopy.method_5643(new class_1282(null, null), 4);
        assertEquals(16f, clientCopy.getHealth());
    }
}
