/*
 * Registers the client receiver for the hitmarker channel. It decodes two optional ids and their
 * multipliers and passes them to RPGHitmarkerClientState.
 */
package net.talroria.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class RPGClientNetworking {
    private RPGClientNetworking() {}

    public static void registerReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(RPGNetworking.HITMARKER, (client, handler, buf, responseSender) -> {
            @Nullable class_2960 physicalId = null;
            // Fields are read in the order RPGNetworking.sendHitmarker writes them: a flag, the id
            // if the flag is set, then the multiplier, and the same again for the elemental part.
            // Any change has to be made on both sides.
            if (buf.readBoolean()) {
                physicalId = buf.method_10810();
            }
            float physicalMultiplier = buf.readFloat();

            @Nullable class_2960 elementalId = null;
            if (buf.readBoolean()) {
                elementalId = buf.method_10810();
            }
            float elementalMultiplier = buf.readFloat();

            class_2960 finalPhysical = physicalId;
            class_2960 finalElemental = elementalId;

            // The update is queued with client.execute so the static state is written on the
            // client thread rather than the networking thread.
            client.execute(() -> {
                RPGHitmarkerClientState.show(finalPhysical, physicalMultiplier, finalElemental, elementalMultiplier);
            });
        });
    }
}
