package net.fabricmc.fabric.api.networking.v1;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.junit.jupiter.api.Test;

class PayloadDeliveryTest {
    record ToClient(long stamp, boolean flag) implements CustomPacketPayload {
        static final Type<ToClient> ID = new Type<>(Identifier.fromNamespaceAndPath("shim_test", "to_client"));
        static final StreamCodec<RegistryFriendlyByteBuf, ToClient> CODEC = StreamCodec.of(
                (buf, payload) -> {
                    buf.writeLong(payload.stamp);
                    buf.writeBoolean(payload.flag);
                },
                buf -> new ToClient(buf.readLong(), buf.readBoolean()));

        @Override
        public Type<ToClient> type() {
            return ID;
        }
    }

    @Test
    void receiverWithoutCodecFailsAtRegistrationWithPayloadId() {
        CustomPacketPayload.Type<ToClient> unknown = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("shim_test", "no_codec"));
        ClientPlayNetworking.registerGlobalReceiver(unknown, (payload, context) -> { });
        try {
            IllegalStateException failure = assertThrows(IllegalStateException.class,
                    () -> FabricNetworkingBootstrap.onRegisterPayloadHandlers(new RegisterPayloadHandlersEvent()));
            assertTrue(failure.getMessage().contains("shim_test:no_codec"), failure.getMessage());
        } finally {
            // Later registrations in this JVM must not trip over the test's receiver.
            PayloadTypeRegistry.playS2C().register(unknown, ToClient.CODEC);
        }
    }
}
