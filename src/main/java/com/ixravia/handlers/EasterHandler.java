package com.ixravia.handlers;

import com.ixravia.Happy_Ghast;
import com.ixravia.items.ModItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

public final class EasterHandler {
    private static final double REQUIRED_TRAVEL_BLOCKS = 300.0d;
    private static final double MAX_VALID_TRAVEL_PER_TICK = 20.0d;
    private static final int PARTICLE_COOLDOWN_TICKS = 6;
    private static final double PARTICLE_REFERENCE_RANGE = 64.0d;
    private static final String EVENT_CATEGORY = "event";
    private static final String EASTER_ENABLED_KEY = "easter_event";
    private static final String PARTICLES_ENABLED_KEY = "particles";

    private static final String COUNTER_TAG = "happy_ghast:bell_flower_granted";

    /**
     * These plain HashMaps are touched only from the server tick callback. The first two are keyed
     * by player, lastParticleTick by the ridden entity.
     */
    private static final Map<UUID, class_243> lastRidePos = new HashMap<>();
    private static final Map<UUID, Double> distanceProgress = new HashMap<>();
    private static final Map<UUID, Long> lastParticleTick = new HashMap<>();

    private EasterHandler() {
    }

    public static void register() {
        TimeUtil.warmUpAsync();
        ServerTickEvents.END_SERVER_TICK.register(EasterHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        // Runs every tick, even outside the window, so entries for players who are no longer
        // online are dropped.
        pruneOfflinePlayers(server);

        boolean doEaster = TimeUtil.isUtcDateBetween(
                3, 4, 17, 4, TimeUtil.OfflinePolicy.USE_LOCAL_UTC
        );

        if(!doEaster) {
            // Leaving the window discards all partial distance, so progress never carries into a
            // later window.
            lastRidePos.clear();
            distanceProgress.clear();
            lastParticleTick.clear();
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            UUID playerId = player.method_5667();
            class_1297 vehicle = player.method_5854();
            if (vehicle == null || vehicle.method_5864() != class_1299.field_59668) {
                // Forgetting the last position when not riding means the gap until the next ride
                // is never counted. Accumulated distance is kept.
                lastRidePos.remove(playerId);
                continue;
            }

            class_3218 world = player.method_51469();
            long time = world.method_75260();

            if (shouldSpawnParticles(world, vehicle)) {
                maybeSpawnEasterParticles(world, vehicle, time);
            }

            class_243 currentPos = vehicle.method_73189();
            class_243 previousPos = lastRidePos.put(playerId, currentPos);
            // The first tick of a ride only seeds the position.
            if (previousPos == null) continue;

            // Ignore standing still and implausible jumps (e.g. teleports)
            double delta = currentPos.method_1022(previousPos);
            // A skipped jump still leaves the new position stored, so measuring resumes from there
            // next tick. 20 blocks per tick is 400 blocks per second at 20 ticks per second.
            if (delta <= 0.0d || delta > MAX_VALID_TRAVEL_PER_TICK) continue;

            double progress = distanceProgress.getOrDefault(playerId, 0.0d) + delta;
            // The remainder carries over: 295 stored plus a 12-block step gives 307, which grants
            // one flower and keeps 7. One step is at most 20, so this grants at most once per
            // tick.
            while (progress >= REQUIRED_TRAVEL_BLOCKS) {
                progress -= REQUIRED_TRAVEL_BLOCKS;
                giveBellFlower(player);
            }
            distanceProgress.put(playerId, progress);
        }
    }

    private static boolean shouldSpawnParticles(class_3218 world, class_1297 ghast) {
        class_1657 nearest = world.method_18459(
                ghast.method_23317(),
                ghast.method_23318(),
                ghast.method_23321(),
                PARTICLE_REFERENCE_RANGE,
                false
        );

        // The nearest player within 64 blocks decides for all viewers. With nobody in range, or a
        // nearest player that is not a server player, particles spawn.
        if (nearest instanceof class_3222 referencePlayer) {
            return isSettingEnabled(referencePlayer, EASTER_ENABLED_KEY, true)
                    && isSettingEnabled(referencePlayer, PARTICLES_ENABLED_KEY, true);
        }

        return true;
    }

    private static boolean isSettingEnabled(class_3222 player, String key, boolean defaultValue) {
        Optional<String> value = FileUtil.get(player, EVENT_CATEGORY, key);
        if (value.isEmpty()) {
            return defaultValue;
        }
        return parseBoolean(value.get(), defaultValue);
    }

    private static boolean parseBoolean(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        String s = value.trim().toLowerCase();
        if (s.isEmpty()) {
            return defaultValue;
        }

        // Matching is trimmed and case-insensitive and accepts English and German words. Anything
        // else yields the default.
        if (s.equals("true") || s.equals("1") || s.equals("on") || s.equals("yes") || s.equals("ja")) {
            return true;
        }

        if (s.equals("false") || s.equals("0") || s.equals("off") || s.equals("no") || s.equals("nein")) {
            return false;
        }

        return defaultValue;
    }

    private static void maybeSpawnEasterParticles(class_3218 world, class_1297 ghast, long time) {
        UUID ghastId = ghast.method_5667();
        // The far-past default lets the first call for an entity pass the cooldown check.
        long last = lastParticleTick.getOrDefault(ghastId, -10_000L);
        if (time - last < PARTICLE_COOLDOWN_TICKS) {
            return;
        }

        lastParticleTick.put(ghastId, time);

        class_5819 rnd = world.method_8409();
        double x = ghast.method_23317();
        double y = ghast.method_23318() + (ghast.method_17682() * 0.6d);
        double z = ghast.method_23321();

        int count = 2 + rnd.method_43048(2);

        world.method_65096(
                Happy_Ghast.BELL_FLOWER,
                x,
                y,
                z,
                count,
                1.15d,
                0.45d,
                1.15d,
                0.0d
        );
    }

    private static void giveBellFlower(class_3222 player) {
        class_1799 reward = new class_1799(ModItems.BELL_FLOWER);

        // Each call gets its own copy, so no stack is shared between the first call, the fallback
        // and the counter.
        if (!player.method_31548().method_7394(reward.method_7972())) {
            player.method_7328(reward.method_7972(), false);
        }

        // After the colon strip this counts under bellflowergranted in the configured namespace.
        CountUtil.recordEventTrigger(player, COUNTER_TAG, List.of(reward.method_7972()));

        player.field_7498.method_7623();
        player.method_7353(class_2561.method_43470("You received a Bell Flower."), false);
        player.method_5783(class_3417.field_17265, 0.8f, 1.25f);
    }

    private static void pruneOfflinePlayers(MinecraftServer server) {
        Set<UUID> online = new HashSet<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            online.add(player.method_5667());
        }

        lastRidePos.keySet().removeIf(id -> !online.contains(id));
        distanceProgress.keySet().removeIf(id -> !online.contains(id));
        lastParticleTick.keySet().removeIf(id -> !online.contains(id));
    }
}
