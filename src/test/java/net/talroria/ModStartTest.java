/*
 * Checks the state left by Main.start: the five core ids are registered and the default physical
 * priority is written as blunt, pierce, slash. The zombie's built-in fire value is 1.25. A data
 * reload with no packs also clears store entries put there beforehand.
 */
package net.talroria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.game.Main;
import net.talroria.api.ElementIds;
import net.talroria.api.ElementRegistry;
import net.talroria.datapack.DatapackResWeakStore;
import org.junit.jupiter.api.Test;

class ModStartTest extends StartedGame {
    @Test
    void startRegistersCoreElementsWritesDefaultsAndTheReloadListener() throws Exception {
        // Set equality, so any extra registered id also fails.
        assertEquals(java.util.Set.of(ElementIds.SLASH, ElementIds.PIERCE, ElementIds.BLUNT, ElementIds.FIRE, ElementIds.FROST),
                ElementRegistry.ids());
        assertEquals("[\"talroria:blunt\",\"talroria:pierce\",\"talroria:slash\"]",
                readJson(configFile("config.json")).getAsJsonObject("elementDetection").get("physicalPriority").toString());
        assertEquals(1.25f, readJson(configFile("entities.json")).getAsJsonObject("entities")
                .getAsJsonObject("minecraft:zombie").get("talroria:fire").getAsFloat());

        // The data reload runs the mod's listener, which clears what an earlier reload stored.
        DatapackResWeakStore.putElement(ElementIds.id("stale"), new DatapackResWeakStore.ElementData("k", 1f, List.of()));
        Main.reloadData(List.of());
        assertTrue(DatapackResWeakStore.elements().isEmpty());
    }
}
