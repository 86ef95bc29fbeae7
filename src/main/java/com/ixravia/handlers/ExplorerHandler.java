/*
 * Serves the ghast's Region Explorer: the client sends a locate request naming a structure or
 * biome, and the server resolves it to the nearest matching position around the ridden ghast.
 * register must run before any request can be received, since it declares the request's wire
 * format and installs the receiver that queues each request onto the server. locate validates the
 * request and picks the biome or structure search from the payload's flag. It then either reports
 * failure to the requester or starts autopilot toward the found X/Z and broadcasts a success
 * result. Three payload records define the packets, each with a fixed field order on the wire.
 */
package com.ixravia.handlers;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Region explorer. The client asks where a requested structure/biome is; the
 * server finds its nearest position around the ghast, starts the autopilot
 * towards it and tells the player.
 *
 * <p>Structure location uses {@code findNearestMapStructure} with an explicit
 * holder set. Biome location uses the 3D biome lookup. Anything not found
 * within the radius resolves to "not found".
 */
public final class ExplorerHandler {

    /** Biome search radius (blocks). */
    private static final int BIOME_RADIUS = 6400;
    /** Structure search radius (chunks). */
    private static final int STRUCTURE_RADIUS_CHUNKS = 256;

    private ExplorerHandler() {
    }

    /**
     * Registers only the serverbound locate payload type and its receiver; the receiver does no
     * work itself but passes locate to server.execute, so the lookup and autopilot start run as a
     * task on the server's queue.
     */
    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(LocatePayload.ID, LocatePayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(LocatePayload.ID,
                (payload, context) -> context.server().execute(() ->
                        locate(context.player(), payload)));
    }

    /**
     * Requests are dropped with no reply unless the entity id names a happy ghast that the sender
     * is riding, the level is a server level, and the id string parses as an identifier.
     */
    private static void locate(ServerPlayer player, LocatePayload payload) {
        Entity entity = player.level().getEntity(payload.entityId());
        if (!(entity instanceof HappyGhast ghast) || player.getVehicle() != ghast
                || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        Identifier id = Identifier.tryParse(payload.id());
        if (id == null) return;

        // An autopilot already running for some other purpose blocks the request with a busy
        // message, while a running explorer trip may be replaced by a new target.
        if (AutopilotHandler.isActive(ghast) && !AutopilotHandler.isExplorerActive(ghast)) {
            player.sendSystemMessage(Component.translatable("message.happy_ghast.autopilot.busy"), true);
            return;
        }

        // Both searches start from the ghast's block position, not the player's.
        BlockPos found = payload.biome()
                ? locateBiome(level, ghast.blockPosition(), id)
                : locateStructure(level, ghast.blockPosition(), id);

        // A miss is reported only to the requester, as a result packet plus an action-bar message.
        if (found == null) {
            ServerPlayNetworking.send(player, new ResultPayload(ghast.getId(), false));
            player.sendSystemMessage(Component.translatable("message.happy_ghast.explorer.not_found"), true);
            return;
        }

        // The Y of the found position is dropped; only X and Z are passed to the autopilot.
        AutopilotHandler.startTarget(player, ghast, found.getX(), found.getZ(), true);
        ResultPayload result = new ResultPayload(ghast.getId(), true);
        // The same success result goes to every player tracking the ghast and then to each player
        // riding it, so both onlookers and riders receive it.
        for (ServerPlayer observer : PlayerLookup.tracking(ghast)) {
            ServerPlayNetworking.send(observer, result);
        }
        for (Entity passenger : ghast.getPassengers()) {
            if (passenger instanceof ServerPlayer observer) {
                ServerPlayNetworking.send(observer, result);
            }
        }
        player.sendSystemMessage(Component.translatable("message.happy_ghast.explorer.found"), true);
    }

    /**
     * Matches biomes by registry key within 6400 blocks, sampling every 32 blocks horizontally and
     * 64 vertically, so a biome patch smaller than a step can be passed over. Returns the position
     * half of the found pair, or null.
     */
    private static BlockPos locateBiome(ServerLevel level, BlockPos origin, Identifier id) {
        ResourceKey<Biome> key =
                ResourceKey.create(Registries.BIOME, id);
        var result = level.findClosestBiome3d(biome -> biome.is(key), origin, BIOME_RADIUS, 32, 64);
        return result == null ? null : result.getFirst();
    }

    /**
     * An id absent from the structure registry yields null without searching. Otherwise a
     * one-element holder set limits the generator's map-structure search to that structure within
     * 256 chunks, and false means structures already found before are not skipped.
     */
    private static BlockPos locateStructure(ServerLevel level, BlockPos origin, Identifier id) {
        ResourceKey<Structure> key = ResourceKey.create(Registries.STRUCTURE, id);
        var registry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        return registry.get(key).map(holder -> {
            HolderSet<Structure> targets = HolderSet.direct(holder);
            var result = level.getChunkSource().getGenerator()
                    .findNearestMapStructure(level, targets, origin, STRUCTURE_RADIUS_CHUNKS, false);
            return result == null ? null : result.getFirst();
        }).orElse(null);
    }

    /**
     * Builds an id in the happy_ghast namespace; all three payload type ids come from here.
     */
    private static Identifier identifier(String path) {
        return Identifier.fromNamespaceAndPath("happy_ghast", path);
    }

    /** Client → server: locate this registered structure or biome and fly there. */
    public record LocatePayload(int entityId, boolean biome, String id) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<LocatePayload> ID =
                new CustomPacketPayload.Type<>(identifier("explorer_locate"));

        /**
         * Writes entity id, flag, then the id string capped at 128 characters; the reader must use
         * the same order and cap, or the packet decodes wrongly or is rejected.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, LocatePayload> CODEC =
                StreamCodec.of(
                        (buf, p) -> {
                            buf.writeInt(p.entityId);
                            buf.writeBoolean(p.biome);
                            buf.writeUtf(p.id, 128);
                        },
                        buf -> new LocatePayload(buf.readInt(), buf.readBoolean(), buf.readUtf(128))
                );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    /** Server → client: outcome of a locate request. */
    public record ResultPayload(int entityId, boolean found) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ResultPayload> ID =
                new CustomPacketPayload.Type<>(identifier("explorer_result"));

        /**
         * Same ordering rule as the locate codec: entity id first, then the found flag.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ResultPayload> CODEC =
                StreamCodec.of(
                        (buf, p) -> {
                            buf.writeInt(p.entityId);
                            buf.writeBoolean(p.found);
                        },
                        buf -> new ResultPayload(buf.readInt(), buf.readBoolean())
                );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    /** Server → client: open the Region Explorer screen. */
    public record OpenScreenPayload(int entityId) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<OpenScreenPayload> ID =
                new CustomPacketPayload.Type<>(identifier("explorer_open_screen"));

        /**
         * Carries only the ghast's entity id, written and read as one int.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenScreenPayload> CODEC =
                StreamCodec.of(
                        (buf, p) -> buf.writeInt(p.entityId),
                        buf -> new OpenScreenPayload(buf.readInt())
                );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }
}
