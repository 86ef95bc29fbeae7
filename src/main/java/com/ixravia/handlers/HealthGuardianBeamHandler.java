/*
 * Each server tick, every loaded level is scanned for living happy ghasts that carry the basic or
 * legendary health guardian tag. For each one, the handler finds visible, injured, non-Monster
 * living entities within 20 blocks, leaving out the ghast itself and its passengers. It sends
 * green beam visuals every 2 ticks and heals 4 health per ghast–target link, first after a 25-tick
 * warmup and then every 60 ticks. Link state is keyed by the (ghast, target) pair in two maps and
 * pruned at the end of every tick. Basic ghasts link only to the closest target, and legendary
 * ghasts link to all of them.
 */
package com.ixravia.handlers;

import com.ixravia.screen.ServerSender;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

/**
 * Health guardian beam.
 * Basic mode heals one injured ally at a time within 20 blocks.
 * Legendary mode heals every visible injured ally within 20 blocks.
 */
public final class HealthGuardianBeamHandler {

    public static final String TAG = "health_guardian_upgrade";
    public static final String TAG_LEGENDARY = "legendary_health_guardian_beam";

    private static final double TARGET_RADIUS = 20.0;
    private static final double TARGET_RADIUS_SQR = TARGET_RADIUS * TARGET_RADIUS;
    private static final double SYNC_RANGE = 96.0;
    /**
     * A link must last this many consecutive ticks before its first heal.
     */
    private static final int HEAL_WARMUP_TICKS = 25;
    private static final int HEAL_INTERVAL_TICKS = 60;
    private static final int BEAM_SYNC_INTERVAL_TICKS = 2;
    private static final int BEAM_VISUAL_DURATION_TICKS = 6;
    private static final float HEAL_AMOUNT = 4.0f;
    private static final int BEAM_RED = 60;
    private static final int BEAM_GREEN = 255;
    private static final int BEAM_BLUE = 90;

    /**
     * Tick at which each ghast–target link began; the record key compares by both UUIDs, so the
     * same pair matches across ticks.
     */
    private static final Map<BeamKey, Long> CONNECTION_START_TICK = new HashMap<>();
    /**
     * Last heal tick per link; it is kept up to 240 ticks after the link ends, so a quick
     * reconnect still respects the 60-tick interval.
     */
    private static final Map<BeamKey, Long> LAST_HEAL_TICK = new HashMap<>();

    private HealthGuardianBeamHandler() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(HealthGuardianBeamHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        // Every pair linked during this tick, across all levels, used to prune stale start ticks
        // afterwards.
        Set<BeamKey> activeConnections = new HashSet<>();
        // The newest game time over all levels serves as the reference point for pruning old heal
        // timestamps.
        long newestGameTime = 0L;

        for (ServerLevel world : server.getAllLevels()) {
            long gameTime = world.getGameTime();
            newestGameTime = Math.max(newestGameTime, gameTime);
            for (Entity entity : world.getAllEntities()) {
                if (!(entity instanceof HappyGhast ghast) || !ghast.isAlive()) continue;
                boolean hasLegendary = ghast.entityTags().contains(TAG_LEGENDARY);
                boolean hasBasic = ghast.entityTags().contains(TAG);
                if (!hasLegendary && !hasBasic) continue;

                List<LivingEntity> targets = findVisibleInjuredFriends(world, ghast);
                if (targets.isEmpty()) continue;
                // The list is non-empty here, so the closest pick exists; legendary takes
                // precedence when both tags are present.
                List<LivingEntity> selectedTargets = hasLegendary ? targets : List.of(pickClosest(ghast, targets));

                if (gameTime % BEAM_SYNC_INTERVAL_TICKS == 0L) {
                    for (LivingEntity target : selectedTargets) {
                        syncBeam(world, ghast, target);
                    }
                }

                for (LivingEntity target : selectedTargets) {
                    if (target == null) continue;

                    BeamKey key = new BeamKey(ghast.getUUID(), target.getUUID());
                    activeConnections.add(key);
                    // putIfAbsent keeps the original start tick while the link persists.
                    CONNECTION_START_TICK.putIfAbsent(key, gameTime);
                    long connectedTicks = gameTime - CONNECTION_START_TICK.get(key);

                    Long lastHeal = LAST_HEAL_TICK.get(key);
                    // Example: a link starting at tick 1000 reaches 25 connected ticks at 1025 and
                    // heals, and the next heal comes at 1085.
                    if (connectedTicks >= HEAL_WARMUP_TICKS
                            && (lastHeal == null || gameTime - lastHeal >= HEAL_INTERVAL_TICKS)) {
                        healTarget(world, target);
                        LAST_HEAL_TICK.put(key, gameTime);
                    }
                }
            }
        }

        // Any pair not linked this tick loses its start tick. A target that leaves sight, becomes
        // full health or stops being the closest must warm up again for 25 ticks.
        CONNECTION_START_TICK.keySet().retainAll(activeConnections);
        // 60 * 4L = 240 in long arithmetic; e.g. newest time 5000 prunes heal entries older than
        // 4760.
        long pruneBefore = newestGameTime - HEAL_INTERVAL_TICKS * 4L;
        LAST_HEAL_TICK.entrySet().removeIf(entry -> entry.getValue() < pruneBefore);
    }

    private static List<LivingEntity> findVisibleInjuredFriends(ServerLevel world, HappyGhast ghast) {
        AABB area = ghast.getBoundingBox().inflate(TARGET_RADIUS);
        // Riders of the ghast and the ghast itself are excluded, and only entities strictly below
        // max health qualify.
        return world.getEntitiesOfClass(
                LivingEntity.class,
                area,
                target -> target.isAlive()
                        && target != ghast
                        && !(target instanceof Monster)
                        && !ghast.hasPassenger(target)
                        && target.getHealth() < target.getMaxHealth()
                        && target.distanceToSqr(ghast) <= TARGET_RADIUS_SQR
                        && ghast.hasLineOfSight(target)
        );
    }

    /**
     * Strict < keeps the first of equally distant candidates and returns null only for an empty
     * list.
     */
    private static LivingEntity pickClosest(HappyGhast ghast, List<LivingEntity> candidates) {
        LivingEntity closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (LivingEntity candidate : candidates) {
            double distance = candidate.distanceToSqr(ghast);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = candidate;
            }
        }
        return closest;
    }

    private static void healTarget(ServerLevel world, LivingEntity target) {
        // Returns without effects if the target is gone or already at full health.
        if (target == null || !target.isAlive() || target.getHealth() >= target.getMaxHealth()) return;

        target.heal(HEAL_AMOUNT);
        // Six particles at 65% of the target's height, spread in proportion to its bounding box.
        world.sendParticles(
                ParticleTypes.HAPPY_VILLAGER,
                target.getX(), target.getY(0.65), target.getZ(),
                6,
                target.getBbWidth() * 0.35, target.getBbHeight() * 0.25, target.getBbWidth() * 0.35,
                0.02
        );
        // Quiet, high-pitched sound played to everyone nearby, since the player argument is null.
        world.playSound(
                null,
                target.getX(), target.getY(), target.getZ(),
                SoundEvents.PLAYER_LEVELUP,
                SoundSource.NEUTRAL,
                0.25f, 1.8f
        );
    }

    private static void syncBeam(ServerLevel world, HappyGhast ghast, LivingEntity target) {
        ServerSender.S2CGuardianBeamPayload payload =
                new ServerSender.S2CGuardianBeamPayload(
                        ghast.getId(),
                        target.getId(),
                        BEAM_VISUAL_DURATION_TICKS,
                        BEAM_RED,
                        BEAM_GREEN,
                        BEAM_BLUE
                );
        // A player is skipped only when farther than 96 blocks from both the ghast and the healed
        // target.
        for (ServerPlayer player : world.players()) {
            if (player.distanceToSqr(ghast) > SYNC_RANGE * SYNC_RANGE
                    && player.distanceToSqr(target) > SYNC_RANGE * SYNC_RANGE) {
                continue;
            }
            ServerPlayNetworking.send(player, payload);
        }
    }

    /**
     * Value-equal key for one ghast–target link, used by both timing maps.
     */
    private record BeamKey(UUID ghastId, UUID targetId) {}
}
