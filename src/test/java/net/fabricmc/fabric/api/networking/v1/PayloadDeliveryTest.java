/*
 * Exercises Fabric's networking API as this program provides it: codecs go into
 * PayloadTypeRegistry per direction, receivers are registered globally, and
 * FabricNetworkingBootstrap.onRegisterPayloadHandlers, fed a NeoForge
 * RegisterPayloadHandlersEvent, joins the two. One test sends a payload registered both ways in
 * each direction and checks that each side's receiver gets it. The other checks that a client
 * receiver whose id has no codec makes that bootstrap step fail, naming the id.
 */
package net.fabricmc.fabric.api.networking.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PayloadDeliveryTest {
    /**
     * Serves only as the payload type of the codec-less id in the second test and as the codec
     * that test registers when cleaning up.
     */
    record ToClient(long stamp, boolean flag) implements CustomPacketPayload {
        static final Type<ToClient> ID = new Type<>(Identifier.fromNamespaceAndPath("shim_test", "to_client"));
        /**
         * The reader must take the fields in the order the writer wrote them, a long and then a
         * boolean; swapping one side alone would misread the buffer.
         */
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

    /**
     * One int field, registered in both directions by the first test so that one id serves both
     * sends.
     */
    record BothWays(int stamp) implements CustomPacketPayload {
        static final Type<BothWays> ID = new Type<>(Identifier.fromNamespaceAndPath("shim_test", "both_ways"));
        static final StreamCodec<RegistryFriendlyByteBuf, BothWays> CODEC = StreamCodec.of(
                (buf, payload) -> buf.writeInt(payload.stamp), buf -> new BothWays(buf.readInt()));

        @Override
        public Type<BothWays> type() {
            return ID;
        }
    }

    @Test
    void anIdRegisteredBothWaysReachesTheReceiverOfEachDirection(@TempDir Path saveDir) {
        // Both directions are needed: the client's send is decoded through the C2S entry and the
        // server's send through the S2C entry.
        PayloadTypeRegistry.playC2S().register(BothWays.ID, BothWays.CODEC);
        PayloadTypeRegistry.playS2C().register(BothWays.ID, BothWays.CODEC);
        List<String> received = new ArrayList<>();
        ServerPlayNetworking.registerGlobalReceiver(BothWays.ID, (payload, context) -> received.add("server " + payload.stamp()));
        ClientPlayNetworking.registerGlobalReceiver(BothWays.ID, (payload, context) -> received.add("client " + payload.stamp()));
        // Runs after every receiver above is registered; the second test shows that this is where
        // a receiver lacking a codec is reported.
        FabricNetworkingBootstrap.onRegisterPayloadHandlers(new RegisterPayloadHandlersEvent());

        // The server-to-client send needs a target player.
        ServerPlayer player = Play.join(saveDir, "Echo");
        ClientPlayNetworking.send(new BothWays(1));
        ServerPlayNetworking.send(player, new BothWays(2));
        // The exact order means each send is expected to reach its receiver before the next line
        // runs.
        assertEquals(List.of("server 1", "client 2"), received);
    }

    @Test
    void receiverWithoutCodecFailsAtRegistrationWithPayloadId() {
        CustomPacketPayload.Type<ToClient> unknown = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("shim_test", "no_codec"));
        // Registering the receiver alone does not fail; the failure is expected later, at
        // bootstrap.
        ClientPlayNetworking.registerGlobalReceiver(unknown, (payload, context) -> { });
        try {
            IllegalStateException failure = assertThrows(IllegalStateException.class,
                    () -> FabricNetworkingBootstrap.onRegisterPayloadHandlers(new RegisterPayloadHandlersEvent()));
            // The message has to name the id in namespace:path form so the missing codec can be
            // traced.
            assertTrue(failure.getMessage().contains("shim_test:no_codec"), failure.getMessage());
        } finally {
            // Later registrations in this JVM must not trip over the test's receiver.
            PayloadTypeRegistry.playS2C().register(unknown, ToClient.CODEC);
        }
    }
}
