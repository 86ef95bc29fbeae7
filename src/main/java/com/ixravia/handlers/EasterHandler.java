/*
 * Runs a seasonal reward for riding a happy ghast. On each server tick when TimeUtil reports the
 * UTC date between day 3 and day 17 of month 4, it measures how far each rider's ghast moves. For
 * every 300 blocks it grants a Bell Flower item and records the grant through
 * CountUtil.recordEventTrigger, and it sprays Bell Flower particles around ridden ghasts. Its
 * static maps are touched only from the server tick; the ride maps are trimmed for offline players
 * every tick, and all of them are cleared whenever the window is closed.
 */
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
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
     * Last position of the ridden ghast, keyed by rider. It is removed whenever the player is not
     * riding, so a new ride starts fresh instead of measuring from where the last one ended.
     */
    private static final Map<UUID, Vec3> lastRidePos = new HashMap<>();
    /**
     * Kept across dismounts, so 200 blocks on one ride and 100 on the next still earn a flower.
     */
    private static final Map<UUID, Double> distanceProgress = new HashMap<>();
    /**
     * Keyed by the ghast's UUID, not a player's, so all riders of one ghast share its cooldown.
     */
    private static final Map<UUID, Long> lastParticleTick = new HashMap<>();

    private EasterHandler() {
    }

    public static void register() {
        TimeUtil.warmUpAsync();
        ServerTickEvents.END_SERVER_TICK.register(EasterHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        pruneOfflinePlayers(server);

        boolean doEaster = TimeUtil.isUtcDateBetween(
                3, 4, 17, 4, TimeUtil.OfflinePolicy.USE_LOCAL_UTC
        );

        // Partial distance never carries into a later window, because all progress is wiped here.
        if(!doEaster) {
            lastRidePos.clear();
            distanceProgress.clear();
            lastParticleTick.clear();
            return;
        }

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            UUID playerId = player.getUUID();
            Entity vehicle = player.getVehicle();
            if (vehicle == null || vehicle.getType() != EntityTypes.HAPPY_GHAST) {
                lastRidePos.remove(playerId);
                continue;
            }

            ServerLevel world = player.level();
            long time = world.getGameTime();

            // This check runs once per rider, so a ghast with several riders may be checked
            // several times in one tick; the cooldown keeps that to one burst.
            if (shouldSpawnParticles(world, vehicle)) {
                maybeSpawnEasterParticles(world, vehicle, time);
            }

            Vec3 currentPos = vehicle.position();
            Vec3 previousPos = lastRidePos.put(playerId, currentPos);
            if (previousPos == null) continue;

            // Ignore standing still and implausible jumps (e.g. teleports)
            double delta = currentPos.distanceTo(previousPos);
            // For example, 0.4 blocks in a tick counts. A 50-block jump is skipped but has already
            // become the last position, so measuring resumes from the new spot.
            if (delta <= 0.0d || delta > MAX_VALID_TRAVEL_PER_TICK) continue;

            double progress = distanceProgress.getOrDefault(playerId, 0.0d) + delta;
            // Progress is below 300 after the loop and a step adds at most 20, so this grants at
            // most one flower per tick: 295 + 12 = 307 gives one flower and keeps 7.
            while (progress >= REQUIRED_TRAVEL_BLOCKS) {
                progress -= REQUIRED_TRAVEL_BLOCKS;
                giveBellFlower(player);
            }
            distanceProgress.put(playerId, progress);
        }
    }

    /**
     * The nearest player within 64 blocks decides, and that player need not be the rider. If that
     * player has turned off either setting, no particles spawn; with no player in range the result
     * is true.
     */
    private static boolean shouldSpawnParticles(ServerLevel world, Entity ghast) {
        Player nearest = world.getNearestPlayer(
                ghast.getX(),
                ghast.getY(),
                ghast.getZ(),
                PARTICLE_REFERENCE_RANGE,
                false
        );

        if (nearest instanceof ServerPlayer referencePlayer) {
            return isSettingEnabled(referencePlayer, EASTER_ENABLED_KEY, true)
                    && isSettingEnabled(referencePlayer, PARTICLES_ENABLED_KEY, true);
        }

        return true;
    }

    private static boolean isSettingEnabled(ServerPlayer player, String key, boolean defaultValue) {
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

        if (s.equals("true") || s.equals("1") || s.equals("on") || s.equals("yes") || s.equals("ja")) {
            return true;
        }

        if (s.equals("false") || s.equals("0") || s.equals("off") || s.equals("no") || s.equals("nein")) {
            return false;
        }

        return defaultValue;
    }

    private static void maybeSpawnEasterParticles(ServerLevel world, Entity ghast, long time) {
        UUID ghastId = ghast.getUUID();
        // The -10000 default lets a ghast that has not been seen before pass the cooldown at once.
        long last = lastParticleTick.getOrDefault(ghastId, -10_000L);
        // For example, a burst at tick 100 blocks ticks 101 to 105, and the next burst can come at
        // 106.
        if (time - last < PARTICLE_COOLDOWN_TICKS) {
            return;
        }

        lastParticleTick.put(ghastId, time);

        RandomSource rnd = world.getRandom();
        double x = ghast.getX();
        double y = ghast.getY() + (ghast.getBbHeight() * 0.6d);
        double z = ghast.getZ();

        int count = 2 + rnd.nextInt(2);

        world.sendParticles(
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

    private static void giveBellFlower(ServerPlayer player) {
        ItemStack reward = new ItemStack(ModItems.BELL_FLOWER);

        // Separate copies go to the inventory, the drop and the counter, so no stack is shared
        // between them.
        if (!player.getInventory().add(reward.copy())) {
            player.drop(reward.copy(), false);
        }

        // Adds one hit to "bellflowergranted" and one to the Bell Flower item's counter.
        CountUtil.recordEventTrigger(player, COUNTER_TAG, List.of(reward.copy()));

        player.inventoryMenu.broadcastChanges();
        player.sendSystemMessage(Component.literal("You received a Bell Flower."), false);
        player.playSound(SoundEvents.BELL_BLOCK, 0.8f, 1.25f);
    }

    private static void pruneOfflinePlayers(MinecraftServer server) {
        Set<UUID> online = new HashSet<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            online.add(player.getUUID());
        }

        // Only the ride maps are trimmed here; lastParticleTick is keyed by ghast and is cleared
        // only when the window closes.
        lastRidePos.keySet().removeIf(id -> !online.contains(id));
        distanceProgress.keySet().removeIf(id -> !online.contains(id));
    }
}
