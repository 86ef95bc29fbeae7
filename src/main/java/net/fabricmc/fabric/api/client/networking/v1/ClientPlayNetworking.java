/*
 * Client-side Fabric-style networking API built on FabricNetworkingBootstrap. Receivers are stored
 * there under their payload type until payload handlers are registered. Outgoing payloads go
 * straight to the current server connection.
 */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.FabricNetworkingBootstrap;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    @FunctionalInterface
    public interface Receiver<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Holds no state. client() looks up the Minecraft instance on every call.
     */
    public static final class Context {
        public Minecraft client() {
            return Minecraft.getInstance();
        }
    }

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> id, Receiver<T> receiver) {
        FabricNetworkingBootstrap.registerClientReceiver(id, receiver);
    }

    /**
     * True when there is a connection and the server side registered this payload type.
     */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        Minecraft minecraft = Minecraft.getInstance();
        // Returns false when there is no connection, which lets callers avoid the exception that
        // send throws in that case.
        return minecraft.getConnection() != null && minecraft.getConnection().hasChannel(type);
    }

    /**
     * Throws IllegalStateException when the client has no connection.
     */
    public static void send(CustomPacketPayload payload) {
        FabricNetworkingBootstrap.sendToServer(payload);
    }
}
