// Stand-in for Fabric API's PacketSender: a type only.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
