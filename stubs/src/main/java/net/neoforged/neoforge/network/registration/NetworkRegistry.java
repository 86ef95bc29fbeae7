// Stand-in for NeoForge's NetworkRegistry: written from this project's calls, not the real class.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * The payloads registered per direction (an id once, for one direction or both), and their
 * delivery between the one client and the server of this JVM: every payload is encoded with its
 * codec into a buffer and decoded again before its handler sees it.
 */
public final class NetworkRegistry {
    private static final Map<CustomPacketPayload.Type<?>, Entry<?>> SERVERBOUND = new LinkedHashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Entry<?>> CLIENTBOUND = new LinkedHashMap<>();
    private static final List<CustomPacketPayload> RECEIVED_BY_CLIENT = new ArrayList<>();
    private static ServerPlayer clientPlayer;

    public static synchronized <T extends CustomPacketPayload> void register(PacketFlow flow,
                                                                             CustomPacketPayload.Type<T> type,
                                                                             StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                                             IPayloadHandler<T> handler) {
        // One id is one registration, for one direction or (flow null) both: the same id again
        // for other directions is refused. The registration event may be posted more than once
        // per JVM (tests); registering a type again for the same directions replaces it.
        boolean toServer = flow != PacketFlow.CLIENTBOUND;
        boolean toClient = flow != PacketFlow.SERVERBOUND;
        boolean known = SERVERBOUND.containsKey(type) || CLIENTBOUND.containsKey(type);
        if (known && (SERVERBOUND.containsKey(type) != toServer || CLIENTBOUND.containsKey(type) != toClient)) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
        if (toServer) {
            SERVERBOUND.put(type, new Entry<>(codec, handler));
        }
        if (toClient) {
            CLIENTBOUND.put(type, new Entry<>(codec, handler));
        }
    }

    public static synchronized boolean isRegistered(PacketFlow flow, CustomPacketPayload.Type<?> type) {
        return (flow == PacketFlow.SERVERBOUND ? SERVERBOUND : CLIENTBOUND).containsKey(type);
    }

    /** The server player whose client is the one in this JVM (set at join); null: none. */
    public static synchronized void setClientPlayer(ServerPlayer player) {
        clientPlayer = player;
    }

    /** Server to client. Players without a client here get nothing (their client is not in this JVM). */
    public static void deliverToClient(ServerPlayer player, CustomPacketPayload payload) {
        Entry<?> entry = entry(CLIENTBOUND, payload, PacketFlow.CLIENTBOUND);
        CustomPacketPayload decoded = roundTrip(entry, payload);
        Player localPlayer;
        synchronized (NetworkRegistry.class) {
            if (player == null || player != clientPlayer) {
                return;
            }
            RECEIVED_BY_CLIENT.add(decoded);
            localPlayer = Minecraft.getInstance().player;
        }
        handle(entry, decoded, new Context(localPlayer, PacketFlow.CLIENTBOUND));
    }

    /** Client to server, on behalf of the given server player. */
    public static void deliverToServer(ServerPlayer player, CustomPacketPayload payload) {
        Entry<?> entry = entry(SERVERBOUND, payload, PacketFlow.SERVERBOUND);
        CustomPacketPayload decoded = roundTrip(entry, payload);
        handle(entry, decoded, new Context(player, PacketFlow.SERVERBOUND));
    }

    /** Payloads the client received, in order (after decoding). */
    public static synchronized List<CustomPacketPayload> getReceivedByClient() {
        return Collections.unmodifiableList(new ArrayList<>(RECEIVED_BY_CLIENT));
    }

    public static synchronized int count(PacketFlow flow) {
        return (flow == PacketFlow.SERVERBOUND ? SERVERBOUND : CLIENTBOUND).size();
    }

    private static synchronized Entry<?> entry(Map<CustomPacketPayload.Type<?>, Entry<?>> map, CustomPacketPayload payload, PacketFlow flow) {
        Entry<?> entry = map.get(payload.type());
        if (entry == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered " + flow);
        }
        return entry;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T roundTrip(Entry<T> entry, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        entry.codec.encode(buf, (T) payload);
        T decoded = entry.codec.decode(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        return decoded;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(Entry<T> entry, CustomPacketPayload payload, IPayloadContext context) {
        entry.handler.handle((T) payload, context);
    }

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private record Context(Player player, PacketFlow flow) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
