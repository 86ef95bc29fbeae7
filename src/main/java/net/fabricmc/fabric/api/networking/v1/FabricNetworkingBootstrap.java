/*
 * Collects Fabric-style payload codecs and receivers, then registers them with NeoForge's payload
 * registrar. Codecs and receivers are kept per payload type in two maps, one for each direction.
 * Each map entry is created by whichever call for that type and direction comes first. When
 * RegisterPayloadHandlersEvent arrives, onRegisterPayloadHandlers turns each entry into one
 * NeoForge registration. Incoming payloads are then handed to the stored receiver on the main
 * thread. All public methods are synchronized, so access to the two maps is serialized.
 */
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class FabricNetworkingBootstrap {
    /**
     * Insertion order is kept, so types reach the registrar in the order they were first
     * mentioned.
     */
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> CLIENTBOUND = new LinkedHashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> SERVERBOUND = new LinkedHashMap<>();

    private FabricNetworkingBootstrap() {
    }

    /**
     * Calling this again for the same type and direction replaces the codec and leaves any
     * receiver in place.
     */
    public static synchronized <T extends CustomPacketPayload> void registerCodec(PacketFlow direction,
                                                                                  CustomPacketPayload.Type<T> type,
                                                                                  StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        Map<CustomPacketPayload.Type<?>, Registration<?>> map = registrations(direction);
        Registration<T> registration = getOrCreate(map, type, direction);
        registration.codec = codec;
    }

    /**
     * May run before the codec is registered. The entry is created now, but registering it later
     * throws unless a codec has been added by then.
     */
    public static synchronized <T extends CustomPacketPayload> void registerClientReceiver(CustomPacketPayload.Type<T> type,
                                                                                            ClientPlayNetworking.Receiver<T> receiver) {
        Registration<T> registration = getOrCreate(CLIENTBOUND, type, PacketFlow.CLIENTBOUND);
        registration.clientReceiver = receiver;
    }

    public static synchronized <T extends CustomPacketPayload> void registerServerReceiver(CustomPacketPayload.Type<T> type,
                                                                                            ServerPlayNetworking.Receiver<T> receiver) {
        Registration<T> registration = getOrCreate(SERVERBOUND, type, PacketFlow.SERVERBOUND);
        registration.serverReceiver = receiver;
    }

    public static synchronized void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.getConnection() == null) {
            throw new IllegalStateException("Cannot send payload to server without an active client connection.");
        }
        // Sends a ServerboundCustomPayloadPacket directly on the underlying connection.
        minecraft.getConnection().getConnection().send(new ServerboundCustomPayloadPacket(payload));
    }

    public static synchronized void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    public static synchronized void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // The registrar uses version "1", and optional() lets a connection go ahead when the other
        // side lacks these payloads.
        PayloadRegistrar registrar = event.registrar("1").optional();
        for (Registration<?> registration : SERVERBOUND.values()) {
            register(registrar, registration);
        }
        for (Registration<?> registration : CLIENTBOUND.values()) {
            // An id also registered serverbound went to the registrar above, for both directions.
            if (!SERVERBOUND.containsKey(registration.type)) {
                register(registrar, registration);
            }
        }
    }

    /**
     * Throws when no codec was set, for example when only a receiver was registered for a type.
     * The entry's direction decides the NeoForge call. A serverbound entry with a matching
     * clientbound entry becomes one bidirectional registration.
     */
    private static <T extends CustomPacketPayload> void register(PayloadRegistrar registrar, Registration<T> registration) {
        if (registration.codec == null) {
            throw new IllegalStateException("Missing codec for payload " + registration.type.id());
        }
        if (registration.direction == PacketFlow.SERVERBOUND) {
            @SuppressWarnings("unchecked")
            Registration<T> clientbound = (Registration<T>) CLIENTBOUND.get(registration.type);
            if (clientbound != null) {
                // NeoForge takes an id once, so one id in both directions is one registration, and
                // each payload goes to the receiver of the direction it travels.
                registrar.playBidirectional(registration.type, registration.codec, (payload, context) -> {
                    if (context.flow() == PacketFlow.SERVERBOUND) {
                        handleServerbound(registration, payload, context);
                    } else {
                        handleClientbound(clientbound, payload, context);
                    }
                });
                return;
            }
            registrar.playToServer(registration.type, registration.codec, (payload, context) -> handleServerbound(registration, payload, context));
            return;
        }
        registrar.playToClient(registration.type, registration.codec, (payload, context) -> handleClientbound(registration, payload, context));
    }

    /**
     * A payload with no receiver is dropped silently. Otherwise the receiver runs on the main
     * thread through enqueueWork, and only when the context player is a ServerPlayer.
     */
    private static <T extends CustomPacketPayload> void handleServerbound(Registration<T> registration,
                                                                           T payload,
                                                                           IPayloadContext context) {
        if (registration.serverReceiver == null) {
            return;
        }
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (contextPlayer instanceof ServerPlayer player) {
                registration.serverReceiver.receive(payload, new ServerPlayNetworking.Context(player));
            }
        });
    }

    private static <T extends CustomPacketPayload> void handleClientbound(Registration<T> registration,
                                                                           T payload,
                                                                           IPayloadContext context) {
        if (registration.clientReceiver == null) {
            return;
        }
        // The receiver field is read when the payload is handled, not when it is registered, so a
        // receiver set after registration still takes effect.
        context.enqueueWork(() -> registration.clientReceiver.receive(payload, new ClientPlayNetworking.Context()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> Registration<T> getOrCreate(Map<CustomPacketPayload.Type<?>, Registration<?>> map,
                                                                                CustomPacketPayload.Type<T> type,
                                                                                PacketFlow direction) {
        // The direction is fixed by the first call for a type in this map. Later calls return the
        // same entry.
        return (Registration<T>) map.computeIfAbsent(type, key -> new Registration<T>(type, direction));
    }

    private static Map<CustomPacketPayload.Type<?>, Registration<?>> registrations(PacketFlow direction) {
        return direction == PacketFlow.SERVERBOUND ? SERVERBOUND : CLIENTBOUND;
    }

    /**
     * The mutable fields are filled in by the register methods. The codec is read when the entry
     * is registered with NeoForge, and the receivers are read each time a payload arrives.
     */
    private static final class Registration<T extends CustomPacketPayload> {
        private final CustomPacketPayload.Type<T> type;
        private final PacketFlow direction;
        private StreamCodec<RegistryFriendlyByteBuf, T> codec;
        private ClientPlayNetworking.Receiver<T> clientReceiver;
        private ServerPlayNetworking.Receiver<T> serverReceiver;

        private Registration(CustomPacketPayload.Type<T> type, PacketFlow direction) {
            this.type = type;
            this.direction = direction;
        }
    }
}
