/*
 * Feeds data packs through Main.reloadData and checks what ends up in ElementRegistry,
 * DatapackResWeakStore and the written config files. The first test uses the example pack. The
 * second builds a pack in a temporary folder, where each file or entry is unusable in its own way.
 */
package net.talroria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import host.game.Main;
import net.minecraft.class_2960;
import net.talroria.api.ElementIds;
import net.talroria.api.ElementRegistry;
import net.talroria.datapack.DatapackResWeakStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatapackTest extends StartedGame {
    @Test
    void elementAndEntityFilesFillRegistryAndConfigWithoutReplacingValues() throws Exception {
        // The path is relative, so it resolves against the working directory the tests run in.
        Main.reloadData(List.of(Path.of("example/datapack")));

        assertTrue(ElementRegistry.isRegistered(ElementIds.id("lightning")));
        JsonObject det = readJson(configFile("config.json")).getAsJsonObject("elementDetection");
        assertEquals("[\"lightning\",\"thunder\",\"storm\",\"spark\"]", det.getAsJsonObject("needles").get("talroria:lightning").toString());
        assertEquals("[\"talroria:frost\",\"talroria:fire\",\"talroria:lightning\"]", det.get("elementalPriority").toString());

        JsonObject zombie = readJson(configFile("entities.json")).getAsJsonObject("entities").getAsJsonObject("minecraft:zombie");
        assertEquals(1.5f, zombie.get("talroria:lightning").getAsFloat());
        assertEquals(1.25f, zombie.get("talroria:fire").getAsFloat()); // the pack's 2.0 does not replace it
    }

    @Test
    void unusablePathsFilesKeysAndValuesAreSkipped(@TempDir Path pack) throws Exception {
        Path dir = pack.resolve("data/mypack/rpg_resweak");
        // ".json" has an empty name and yields no element id, and the next file's top level is an
        // array, not an object.
        write(dir.resolve("elements/.json"), "{\"needles\":[\"x\"]}");
        write(dir.resolve("elements/list.json"), "[\"not an object\"]");
        // An entity file lying directly under entities, with no namespace folder, is expected to
        // be skipped.
        write(dir.resolve("entities/zombie.json"), "{\"talroria:fire\":3}");
        // "Bad Key" is not a valid id and "hot" is not a number, so both are dropped; the blunt
        // value of -2 becomes the neutral 1.0, and 0.5 is kept.
        write(dir.resolve("entities/mypack/golem.json"), "{\"multipliers\":{\"Bad Key\":2,\"talroria:fire\":\"hot\",\"talroria:frost\":0.5,\"talroria:blunt\":-2}}");
        Main.reloadData(List.of(pack));

        assertTrue(DatapackResWeakStore.elements().isEmpty());
        // Map equality requires exactly these two golem entries and no entry from the zombie file.
        assertEquals(Map.of(new class_2960("mypack", "golem"), Map.of(ElementIds.FROST, 0.5f, ElementIds.BLUNT, 1.0f)), DatapackResWeakStore.entityMultipliers());
    }
}
