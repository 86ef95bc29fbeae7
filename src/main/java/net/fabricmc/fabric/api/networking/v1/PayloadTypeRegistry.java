package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Only records codecs. Registration with NeoForge happens when RegisterPayloadHandlersEvent fires,
 * so codecs must be registered before then.
 */
public final class PayloadTypeRegistry {
    private static final Registrar SERVERBOUND = new Registrar(PacketFlow.SERVERBOUND);
    private static final Registrar CLIENTBOUND = new Registrar(PacketFlow.CLIENTBOUND);

    private PayloadTypeRegistry() {
    }

    public static Registrar serverboundPlay() {
        return SERVERBOUND;
    }

    public static Registrar clientboundPlay() {
        return CLIENTBOUND;
    }

    public static Registrar playC2S() {
        return SERVERBOUND;
    }

    public static Registrar playS2C() {
        return CLIENTBOUND;
    }

    public static final class Registrar {
        private final PacketFlow direction;

        private Registrar(PacketFlow direction) {
            this.direction = direction;
        }

        /**
         * Registering the same id again in one direction replaces its codec. The same id in both
         * directions keeps a receiver for each, and reaches NeoForge as one registration.
         */
        public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> id,
                                                             StreamCodec<RegistryFriendlyByteBuf, T> codec) {
            FabricNetworkingBootstrap.registerCodec(direction, id, codec);
        }
    }
}
