package com.ixravia.screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sends each player their own "happy_ghast:" entity tags (the trophies) for the handbook's trophy
 * page. The trophy page can open without asking the server (the /trophy client command), so the
 * client keeps the last list it got: the server sends it on the first tick a player is online and
 * again whenever that player's trophy tags change.
 */
public final class ServerSenderHandbook {
    private ServerSenderHandbook() {}

    /** Only tags with this prefix are sent. */
    public static final String TROPHY_PREFIX = "happy_ghast:";

    private static final AtomicBoolean REGISTERED = new AtomicBoolean(false);
    /** The list last sent to each online player, so unchanged lists are not sent again. */
    private static final Map<UUID, List<String>> LAST_SENT = new HashMap<>();
    /** Client side: the list last received (ClientReceiverHandbook stores it). */
    private static volatile List<String> clientTags = List.of();

    /**
     * Client side: the player's "happy_ghast:" tags as last received from the server, prefix
     * kept; empty before the first list arrives. The trophy page reads this.
     */
    public static List<String> clientTags() {
        return clientTags;
    }

    static void setClientTags(List<String> tags) {
        clientTags = List.copyOf(tags);
    }

    /** Call once during mod init. The payload codec itself is registered in ModPayloads. */
    public static void register() {
        if (!REGISTERED.compareAndSet(false, true)) {
            return;
        }

        // A player who joins again gets the list again, even if it did not change.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> LAST_SENT.remove(handler.player.getUUID()));

        ServerTickEvents.END_SERVER_TICK.register(ServerSenderHandbook::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        List<UUID> online = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            online.add(player.getUUID());
            List<String> tags = trophyTags(player);
            if (tags.equals(LAST_SENT.get(player.getUUID()))) continue;
            LAST_SENT.put(player.getUUID(), tags);
            sendTo(player, tags);
        }
        LAST_SENT.keySet().retainAll(online);
    }

    /** The player's tags that start with "happy_ghast:", sorted, prefix kept. */
    private static List<String> trophyTags(ServerPlayer player) {
        List<String> tags = new ArrayList<>();
        for (String tag : player.entityTags()) {
            if (tag.startsWith(TROPHY_PREFIX)) tags.add(tag);
        }
        tags.sort(null);
        return tags;
    }

    private static void sendTo(ServerPlayer player, List<String> tags) {
        ServerPlayNetworking.send(player, new S2CHandbookTagsPayload(tags));
    }

    /**
     * The player's trophy tags, each whole ("happy_ghast:bell_flower_granted").
     */
    public record S2CHandbookTagsPayload(List<String> tags) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<S2CHandbookTagsPayload> ID =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("happy_ghast", "handbook_tags"));
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CHandbookTagsPayload> CODEC = StreamCodec.of(
                (buf, value) -> {
                    buf.writeInt(value.tags.size());
                    for (String tag : value.tags) {
                        buf.writeUtf(tag);
                    }
                },
                buf -> {
                    int count = buf.readInt();
                    List<String> tags = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        tags.add(buf.readUtf());
                    }
                    return new S2CHandbookTagsPayload(tags);
                });

        public S2CHandbookTagsPayload {
            tags = List.copyOf(tags);
        }

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }
}
