// Stand-in for NeoForge's PacketDistributor: written from this project's calls, not the real class.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.deliverToClient(player, payload);
        for (CustomPacketPayload other : payloads) {
            NetworkRegistry.deliverToClient(player, other);
        }
    }

    /** Sends from the client; fails without a connection. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.getConnection() == null) {
            throw new IllegalStateException("No client connection to send " + payload.type().id());
        }
        minecraft.getConnection().send(new ServerboundCustomPayloadPacket(payload));
        for (CustomPacketPayload other : payloads) {
            minecraft.getConnection().send(new ServerboundCustomPayloadPacket(other));
        }
    }
}
