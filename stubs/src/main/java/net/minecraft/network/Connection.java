// Stand-in for Minecraft's Connection: written from this project's calls, not the real class.
package net.minecraft.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * The client's end of the in-JVM link to the server: custom payloads sent here are coded through
 * their registered codec and handed to the server handler with the twin ServerPlayer.
 */
public class Connection {
    private final ServerPlayer serverPlayer;

    public Connection(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public void send(Packet<?> packet) {
        if (packet instanceof ServerboundCustomPayloadPacket custom) {
            NetworkRegistry.deliverToServer(serverPlayer, custom.payload());
        }
    }
}
