/*
 * Tests the mod's public API by calling its registration and multiplier methods, then reading back
 * either the files written into the game directory set up by StartedGame or the value
 * getMultiplier returns. The game starts once per class and every test in it shares that state.
 * The zombie entries therefore start from the built-in values, such as fire 1.25, while golem,
 * ghost and wisp begin with no entries.
 */
package net.talroria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import net.minecraft.class_2960;
import net.talroria.api.ElementDefinition;
import net.talroria.api.ElementIds;
import net.talroria.api.ElementRegistry;
import net.talroria.api.MebahelsRPGWeaknessesResistances;
import net.talroria.api.RPGElements;
import net.talroria.config.RPGResWeakConfigManager;
import net.talroria.datapack.DatapackResWeakStore;
import org.junit.jupiter.api.Test;

class ApiTest extends StartedGame {
    private static final class_2960 ZOMBIE = new class_2960("minecraft", "zombie");
    private static final class_2960 GOLEM = new class_2960("mymod", "golem");
    private static final class_2960 ACID = new class_2960("mymod", "acid");

    @Test
    void registerElementalWithNeedlesRegistersAndMergesNeedlesAddOnly() throws Exception {
        // The first call registers ACID; the test expects the blank needle to be dropped and
        // "Corrode " to be trimmed.
        assertTrue(RPGElements.registerElementalWithNeedles(ACID, new ElementDefinition(ACID), List.of("acid", " ", "Corrode ")));
        // This returns true because "venom" is new, while "ACID" only repeats "acid" in another
        // case and is not added again.
        assertTrue(RPGElements.registerElementalWithNeedles(ACID, new ElementDefinition(ACID), List.of("ACID", "venom")));
        // This returns false because "Venom" matches the stored "venom" ignoring case, so nothing
        // is added.
        assertFalse(RPGElements.registerElementalWithNeedles(ACID, new ElementDefinition(ACID), List.of("Venom")));

        assertTrue(ElementRegistry.isRegistered(ACID));
        JsonObject det = readJson(configFile("config.json")).getAsJsonObject("elementDetection");
        assertEquals("[\"acid\",\"Corrode\",\"venom\"]", det.getAsJsonObject("needles").get("mymod:acid").toString());
        // The id is appended once after the two built-in elemental ids, although it was registered
        // three times.
        assertEquals("[\"talroria:frost\",\"talroria:fire\",\"mymod:acid\"]", det.get("elementalPriority").toString());
    }

    @Test
    void defaultsNeverOverwriteWhileSetMultiplierAlwaysDoes() throws Exception {
        // The five values go to slash, pierce, blunt, fire and frost in that order, as the
        // expected golem entry shows.
        MebahelsRPGWeaknessesResistances.addBasic(GOLEM, 0.5f, 1f, 1f, 2f, 1f);
        // This second call changes nothing, because defaults only fill ids that have no value yet.
        MebahelsRPGWeaknessesResistances.addBasic(GOLEM, 9f, 9f, 9f, 9f, 9f);
        // This returns false because the zombie already has fire 1.25 built in, and that value
        // stays.
        assertFalse(MebahelsRPGWeaknessesResistances.putDefault(ZOMBIE, ElementIds.FIRE, 3f));
        assertTrue(MebahelsRPGWeaknessesResistances.putDefault(GOLEM, ACID, 1.5f));
        // Unlike putDefault, this replaces an existing value and writes it to entities.json.
        MebahelsRPGWeaknessesResistances.setMultiplier(ZOMBIE, ElementIds.FROST, 3f);

        JsonObject entities = readJson(configFile("entities.json")).getAsJsonObject("entities");
        // Keys appear in insertion order: the five basic kinds first, then the acid added later.
        assertEquals("{\"talroria:slash\":0.5,\"talroria:pierce\":1.0,\"talroria:blunt\":1.0,\"talroria:fire\":2.0,"
                + "\"talroria:frost\":1.0,\"mymod:acid\":1.5}", entities.get("mymod:golem").toString());
        assertEquals(1.25f, entities.getAsJsonObject("minecraft:zombie").get("talroria:fire").getAsFloat());
        assertEquals(3f, entities.getAsJsonObject("minecraft:zombie").get("talroria:frost").getAsFloat());
    }

    @Test
    void getMultiplierTakesRuntimeThenFileThenDataPackThenNeutral() {
        class_2960 ghost = new class_2960("mymod", "ghost");
        class_2960 element = ElementIds.id("order");
        // Nothing is stored anywhere for ghost, so the neutral 1.0 comes back.
        assertEquals(1.0f, MebahelsRPGWeaknessesResistances.getMultiplier(ghost, element));
        DatapackResWeakStore.putEntityMultipliers(ghost, Map.of(element, 0.5f));
        assertEquals(0.5f, MebahelsRPGWeaknessesResistances.getMultiplier(ghost, element));
        // The file entry 0.8 now outranks the data pack's 0.5.
        RPGResWeakConfigManager.getEntities().entities.put("mymod:ghost", new LinkedHashMap<>(Map.of("talroria:order", 0.8f)));
        assertEquals(0.8f, MebahelsRPGWeaknessesResistances.getMultiplier(ghost, element));
        MebahelsRPGWeaknessesResistances.setMultiplier(ghost, element, 2f);
        // The file map is changed after the runtime value is set, yet 2 is still returned, so the
        // runtime value is looked up first.
        RPGResWeakConfigManager.getEntities().entities.get("mymod:ghost").put("talroria:order", 0.1f);
        assertEquals(2f, MebahelsRPGWeaknessesResistances.getMultiplier(ghost, element));
    }

    @Test
    void badMultipliersBecomeNeutralWhileZeroStays() {
        // Map.of gives an immutable inner map; the lookup only reads it.
        RPGResWeakConfigManager.getEntities().entities.put("mymod:wisp", Map.of("talroria:fire", -1f, "talroria:frost", 0f));
        class_2960 wisp = new class_2960("mymod", "wisp");
        // The negative multiplier is replaced by the neutral 1.0, while the zero on the next line
        // comes back unchanged.
        assertEquals(1.0f, MebahelsRPGWeaknessesResistances.getMultiplier(wisp, ElementIds.FIRE));
        assertEquals(0f, MebahelsRPGWeaknessesResistances.getMultiplier(wisp, ElementIds.FROST));
    }
}
