package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    @FunctionalInterface
    public interface Receiver<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * The player who sent the payload, and the server it plays on.
     */
    public static final class Context {
        private final ServerPlayer player;

        public Context(ServerPlayer player) {
            this.player = player;
        }

        public ServerPlayer player() {
            return player;
        }

        public MinecraftServer server() {
            return player.level().getServer();
        }
    }

    /**
     * Registering again for the same type replaces the earlier receiver. The type needs a
     * serverbound codec by the time RegisterPayloadHandlersEvent fires.
     */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, Receiver<T> receiver) {
        FabricNetworkingBootstrap.registerServerReceiver(type, receiver);
    }

    /**
     * Goes through NeoForge's PacketDistributor, which throws for a type with no clientbound
     * codec.
     */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        FabricNetworkingBootstrap.sendToPlayer(player, payload);
    }
}
