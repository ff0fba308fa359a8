/*
 * Checks the attacker's client-side hitmarker state after a projectile hit. The marker appears one
 * frame after the hit and holds the hit's kinds and multipliers. After ten frames it clears,
 * leaving null ids and neutral 1.0 multipliers.
 */
package net.talroria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.game.Main;
import net.talroria.api.ElementIds;
import net.talroria.network.RPGHitmarkerClientState;
import org.junit.jupiter.api.Test;

class HitmarkerTest extends StartedGame {
    @Test
    void attackersClientShowsTheKindsAndMultipliersForTenTicksThenClears() {
        // The test expects no physical kind and frost at 1.25 on the blaze.
        Main.shot("minecraft:snowball", "minecraft:blaze", 4, "mymod:flame_orb");
        assertFalse(RPGHitmarkerClientState.isVisible()); // the packet is handled at the client's next frame

        Main.frame();
        assertTrue(RPGHitmarkerClientState.isVisible());
        assertNull(RPGHitmarkerClientState.getPhysicalId());
        assertEquals(1.0f, RPGHitmarkerClientState.getPhysicalMultiplier());
        assertEquals(ElementIds.FROST, RPGHitmarkerClientState.getElementalId());
        assertEquals(1.25f, RPGHitmarkerClientState.getElementalMultiplier());

        // Together with the first frame this makes nine frames, and the marker is still shown.
        for (int tick = 2; tick < 10; tick++) Main.frame();
        assertTrue(RPGHitmarkerClientState.isVisible());
        // The tenth frame clears the marker.
        Main.frame();
        assertFalse(RPGHitmarkerClientState.isVisible());
        assertNull(RPGHitmarkerClientState.getElementalId());
        assertEquals(1.0f, RPGHitmarkerClientState.getElementalMultiplier());
    }
}
