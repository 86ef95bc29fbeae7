package net.fabricmc.fabric.api.networking.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PayloadDeliveryTest {
    record ToServer(int number, String text) implements CustomPacketPayload {
        static final Type<ToServer> ID = new Type<>(Identifier.fromNamespaceAndPath("shim_test", "to_server"));
        static final StreamCodec<RegistryFriendlyByteBuf, ToServer> CODEC = StreamCodec.of(
                (buf, payload) -> {
                    buf.writeInt(payload.number);
                    buf.writeUtf(payload.text);
                },
                buf -> new ToServer(buf.readInt(), buf.readUtf()));

        @Override
        public Type<ToServer> type() {
            return ID;
        }
    }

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

    @TempDir
    Path saveDir;
    private StandInHost host;
    private ServerPlayer player;

    @BeforeEach
    void joinServer() {
        host = StandInHost.get();
        host.startServer(saveDir);
        player = host.join("Tester");
    }

    @Test
    void serverboundPayloadReachesServerReceiverThroughCodec() {
        List<ToServer> received = new ArrayList<>();
        List<ServerPlayer> senders = new ArrayList<>();
        PayloadTypeRegistry.playC2S().register(ToServer.ID, ToServer.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ToServer.ID, (payload, context) -> {
            received.add(payload);
            senders.add(context.player());
        });
        FabricNetworkingBootstrap.onRegisterPayloadHandlers(new RegisterPayloadHandlersEvent());

        ToServer sent = new ToServer(7, "hello ünïcode");
        assertTrue(ClientPlayNetworking.canSend(ToServer.ID));
        ClientPlayNetworking.send(sent);

        assertEquals(List.of(sent), received);
        assertNotSame(sent, received.get(0), "the payload went through the codec");
        assertSame(player, senders.get(0));
    }

    @Test
    void clientboundPayloadReachesClientReceiverThroughCodec() {
        List<ToClient> received = new ArrayList<>();
        PayloadTypeRegistry.playS2C().register(ToClient.ID, ToClient.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(ToClient.ID, (payload, context) -> received.add(payload));
        FabricNetworkingBootstrap.onRegisterPayloadHandlers(new RegisterPayloadHandlersEvent());

        ToClient sent = new ToClient(-3L, true);
        ServerPlayNetworking.send(player, sent);

        assertEquals(List.of(sent), received);
        assertNotSame(sent, received.get(0), "the payload went through the codec");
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
