/*
 * Defines the hitmarker channel id and encodes one hit's physical and elemental results into a
 * buffer sent to a single server player.
 */
package net.talroria.network;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public final class RPGNetworking {

    public static final class_2960 HITMARKER = new class_2960("talroria", "hitmarker");

    private RPGNetworking() {}

    public static void sendHitmarker(class_3222 player,
                                     @Nullable class_2960 physicalId,
                                     float physicalMultiplier,
                                     @Nullable class_2960 elementalId,
                                     float elementalMultiplier) {
        // A null player returns without sending anything.
        if (player == null) return;

        // Each part is laid out as a presence flag, then the id only when present, then the
        // multiplier. The multiplier is written even when the id is null. RPGClientNetworking
        // reads this exact order.
        class_2540 buf = PacketByteBufs.create();

        // physical
        buf.writeBoolean(physicalId != null);
        if (physicalId != null) {
            buf.method_10812(physicalId);
        }
        buf.writeFloat(physicalMultiplier);

        // elemental
        buf.writeBoolean(elementalId != null);
        if (elementalId != null) {
            buf.method_10812(elementalId);
        }
        buf.writeFloat(elementalMultiplier);

        ServerPlayNetworking.send(player, HITMARKER, buf);
    }
}
