/*
 * Tests how RPGResWeakConfigManager.load treats config.json and entities.json on disk. Each test
 * writes a file first and then calls load. A valid user file stays unchanged on disk, while
 * defaults are merged only in memory. Missing, empty or unparsable files are regenerated, and an
 * empty entity map receives the built-in entities. A NaN that was read is written back on the next
 * save, and the old single priority list is split into its physical and elemental lists.
 */
package net.talroria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonObject;
import net.minecraft.class_2960;
import net.talroria.api.ElementIds;
import net.talroria.api.MebahelsRPGWeaknessesResistances;
import net.talroria.config.RPGResWeakConfig;
import net.talroria.config.RPGResWeakConfigManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ConfigFilesTest extends StartedGame {
    @Test
    void validUserFileIsKeptAsWrittenWithNeedlesAddedInMemoryOnly() throws Exception {
        String text = "{\"clientFeedback\":{\"colorblindMode\":true},"
                + "\"elementDetection\":{\"needles\":{\"talroria:fire\":[\"Flame\",\"ember\"]}}}";
        write(configFile("config.json"), text);
        RPGResWeakConfigManager.load();

        // The whole text is compared, so any rewrite during load, even one that only reformats,
        // fails here.
        assertEquals(text, Files.readString(configFile("config.json")));
        RPGResWeakConfig cfg = RPGResWeakConfigManager.get();
        assertTrue(cfg.clientFeedback.colorblindMode);
        // Defaults are added to the user's needles, never replacing them, and "flame" is already there as "Flame".
        assertEquals(List.of("Flame", "ember", "fire", "burn", "lava", "inferno"), cfg.elementDetection.needles.get("talroria:fire"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"missing", "", "{ broken"})
    void missingEmptyOrBrokenFilesAreRegenerated(String text) throws Exception {
        Path cfg = configFile("config.json");
        Path ent = configFile("entities.json");
        // Both files are deleted first, so files left by startup or an earlier run do not count.
        Files.deleteIfExists(cfg);
        Files.deleteIfExists(ent);
        if (!text.equals("missing")) {
            write(cfg, text);
            write(ent, text);
        }
        RPGResWeakConfigManager.load();

        // A regenerated config holds the three physical ids as its default physical priority.
        assertEquals(3, readJson(cfg).getAsJsonObject("elementDetection").getAsJsonArray("physicalPriority").size());
        assertTrue(readJson(ent).getAsJsonObject("entities").has("minecraft:blaze"));
    }

    @Test
    void emptyEntitiesMapGetsTheBuiltInEntities() throws Exception {
        write(configFile("entities.json"), "{\"entities\":{}}");
        RPGResWeakConfigManager.load();

        // The built-in blaze resists fire at 0.75.
        assertEquals(0.75f, RPGResWeakConfigManager.getEntities().entities.get("minecraft:blaze").get("talroria:fire"));
        assertTrue(readJson(configFile("entities.json")).getAsJsonObject("entities").has("minecraft:zombie"));
    }

    @Test
    void savingWritesBackANotANumberThatWasRead() throws Exception {
        // The test expects load to accept the NaN literal in this file.
        write(configFile("entities.json"), "{\"entities\":{\"minecraft:zombie\":{\"talroria:fire\":NaN}}}");
        RPGResWeakConfigManager.load();
        // putDefault on the husk causes a save, and that save must write the zombie's NaN back
        // unchanged.
        MebahelsRPGWeaknessesResistances.putDefault(new class_2960("minecraft", "husk"), ElementIds.FROST, 0.5f);

        JsonObject entities = readJson(configFile("entities.json")).getAsJsonObject("entities");
        assertTrue(Float.isNaN(entities.getAsJsonObject("minecraft:zombie").get("talroria:fire").getAsFloat()));
        assertEquals(0.5f, entities.getAsJsonObject("minecraft:husk").get("talroria:frost").getAsFloat());
    }

    @Test
    void legacyPriorityIsSplitIntoPhysicalAndElemental() throws Exception {
        // The test expects "Mod:SLASH", despite its other namespace and upper case, to count as
        // physical, and each group to keep the order it was written in.
        write(configFile("config.json"), "{\"elementDetection\":{\"priority\":[\"talroria:fire\",\"Mod:SLASH\",\"talroria:blunt\"]}}");
        RPGResWeakConfigManager.load();

        RPGResWeakConfig.ElementDetection det = RPGResWeakConfigManager.get().elementDetection;
        assertEquals(List.of("Mod:SLASH", "talroria:blunt"), det.physicalPriority);
        assertEquals(List.of("talroria:fire"), det.elementalPriority);
    }
}
