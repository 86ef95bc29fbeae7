/*
 * Gives each online player Jump Boost while they stand within 5 blocks of a living Happy Ghast
 * with one of two upgrade tags: amplifier 2 for the legendary tag and 1 for the normal tag. At the
 * end of every server tick, onServerTick asks findNearestTaggedHappyGhast for a match for each
 * player. It reapplies the effect only when the amplifier rises or the refresh cadence has passed.
 * Two static maps keyed by player UUID hold the tick and amplifier of the last application; both
 * entries are dropped as soon as no tagged ghast is in range.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class JumpBoostHandler {

    private static final String TAG_NORMAL = "jump_boost_upgrade";
    private static final String TAG_LEGENDARY = "legendary_jump_boost_upgrade";

    /**
     * Reapplying the 320-tick effect every 80 ticks leaves at least 240 ticks at each refresh:
     * applied at 1000, skipped through 1079, reapplied at 1080.
     */
    private static final int REFRESH_INTERVAL = 80;
    private static final int EFFECT_DURATION = 320;

    private static final double PLAYER_NEAR_GHAST_RADIUS = 5.0;

    /**
     * The tick map and the amplifier map below are written and removed together, so a player
     * either has both entries or neither.
     */
    private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();
    private static final Map<UUID, Integer> lastAppliedAmplifier = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(JumpBoostHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {

        // The overworld's game time is the one clock for every player, whatever dimension they are
        // in.
        int currentTick = (int) server.overworld().getGameTime();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {

            ServerLevel world = player.level();
            if (world == null) continue;

            GhastMatch match = findNearestTaggedHappyGhast(world, player.position(), PLAYER_NEAR_GHAST_RADIUS);

            if (match != null) {
                int desiredAmplifier = match.amplifier; // 1 = Jump II, 2 = Jump III

                int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), 0);
                // A default of -1 makes any real amplifier (1 or 2) count as an upgrade, so a
                // player with no entry gets the effect on this very tick.
                int lastAmp = lastAppliedAmplifier.getOrDefault(player.getUUID(), -1);

                // Instant upgrade if amplifier increased (normal -> legendary)
                boolean shouldUpgradeNow = desiredAmplifier > lastAmp;

                // Otherwise refresh on cadence
                if (!shouldUpgradeNow && (currentTick - lastTick) < REFRESH_INTERVAL) continue;

                // Going from normal to legendary reapplies at once: last 1 and desired 2 passes
                // even 10 ticks after the previous refresh.
                player.addEffect(new MobEffectInstance(
                        MobEffects.JUMP_BOOST,
                        EFFECT_DURATION,
                        desiredAmplifier,
                        true,   // ambient
                        false,  // no particles
                        true    // show icon
                ));

                lastAppliedTick.put(player.getUUID(), currentTick);
                lastAppliedAmplifier.put(player.getUUID(), desiredAmplifier);

            } else {
                // Out of range: force clear too
                lastAppliedTick.remove(player.getUUID());
                // Only the stored entries are cleared, not the effect itself, which runs out its
                // remaining duration. Re-entering range then takes the upgrade path immediately,
                // because lastAmp falls back to -1.
                lastAppliedAmplifier.remove(player.getUUID());
            }
        }
    }

    /**
     * Finds nearby Happy Ghasts within radius and returns the best (closest) one.
     * If both normal and legendary are present, legendary wins.
     */
    private static GhastMatch findNearestTaggedHappyGhast(ServerLevel world, Vec3 pos, double radius) {

        // Squared distances avoid a square root, and the d2 > r2 check trims the cube-shaped box
        // query to a sphere.
        double r2 = radius * radius;

        AABB scan = new AABB(
                pos.x - radius, pos.y - radius, pos.z - radius,
                pos.x + radius, pos.y + radius, pos.z + radius
        );

        Entity bestLegendary = null;
        double bestLegendaryD2 = Double.MAX_VALUE;

        Entity bestNormal = null;
        double bestNormalD2 = Double.MAX_VALUE;

        List<Entity> ghasts = world.getEntitiesOfClass(
                Entity.class,
                scan,
                ghast -> ghast.isAlive()
                        && ghast.getType() == EntityTypes.HAPPY_GHAST
                        && (ghast.entityTags().contains(TAG_NORMAL) || ghast.entityTags().contains(TAG_LEGENDARY))
        );

        // A ghast carrying both tags is counted only as legendary, because the legendary branch is
        // tested first.
        for (Entity g : ghasts) {
            double d2 = g.distanceToSqr(pos);
            if (d2 > r2) continue;

            boolean hasLegendary = g.entityTags().contains(TAG_LEGENDARY);
            boolean hasNormal = g.entityTags().contains(TAG_NORMAL);

            if (hasLegendary) {
                if (d2 < bestLegendaryD2) {
                    bestLegendaryD2 = d2;
                    bestLegendary = g;
                }
            } else if (hasNormal) {
                if (d2 < bestNormalD2) {
                    bestNormalD2 = d2;
                    bestNormal = g;
                }
            }
        }

        // Prefer legendary if any legendary is in range
        if (bestLegendary != null) {
            // Legendary wins regardless of distance: a normal ghast 1 block away and a legendary
            // one 4 blocks away yields amplifier 2.
            return new GhastMatch(bestLegendary, 2); // Jump Boost III => amplifier 2
        }
        if (bestNormal != null) {
            return new GhastMatch(bestNormal, 1); // Jump Boost II => amplifier 1
        }
        return null;
    }

    private static final class GhastMatch {
        final Entity entity;
        final int amplifier;

        GhastMatch(Entity entity, int amplifier) {
            this.entity = entity;
            this.amplifier = amplifier;
        }
    }
}
