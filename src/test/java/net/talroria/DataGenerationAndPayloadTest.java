/*
 * Checks that the data generators, run into a temporary folder, report no written files, and that
 * a hitmarker payload written to a fresh buffer reads back with its physical id.
 */
package net.talroria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import host.game.Main;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.talroria.api.ElementIds;
import net.talroria.network.RPGHitmarkerPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataGenerationAndPayloadTest extends StartedGame {
    @Test
    void dataGenerationRunsAndWritesNoFile(@TempDir Path output) throws Exception {
        assertEquals(List.of(), Main.runDataGenerators(output));
    }

    @Test
    void payloadWrittenThenReadKeepsItsId() {
        class_2540 buf = PacketByteBufs.create();
        // The read must come after the write on the same buffer, because reading consumes what the
        // write put there.
        RPGHitmarkerPayload.write(buf, new RPGHitmarkerPayload(ElementIds.PIERCE));
        assertEquals(ElementIds.PIERCE, RPGHitmarkerPayload.read(buf).physicalId());
    }
}
