// Stand-in for Fabric API's ServerPlayNetworking: in an integrated game a packet sent to the player reaches its client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        // Ignores the player; delivers at once.
        ClientPlayNetworking.receive(channel, buf);
    }
}
