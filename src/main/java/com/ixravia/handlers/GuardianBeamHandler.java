/*
 * Each server tick, every loaded level is scanned for living happy ghasts that carry the basic or
 * legendary guardian tag. For each one, the handler collects visible living Monster entities
 * within 20 blocks. It then sends red beam visuals to nearby players every 2 ticks and deals
 * damage at most once per 60 ticks per ghast. A basic ghast acts on the single closest target, and
 * a legendary ghast acts on all of them. Damage timing per ghast is kept in a shared UUID-keyed
 * map, and register must run once to hook the tick.
 */
package com.ixravia.handlers;

import com.ixravia.screen.ServerSender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Shoots Guardian Attack lasers at nearby hostile mobs.
 * Basic mode targets the closest visible hostile mob within 20 blocks.
 * Legendary mode targets all visible hostile mobs within 20 blocks.
 */
public final class GuardianBeamHandler {

    /**
     * Entity tags read from the ghast; when both are present, the legendary tag wins and every
     * target is hit.
     */
    public static final String TAG = "guardian_upgrade";
    public static final String TAG_LEGENDARY = "legendary_guardian_upgrade";

    private static final double TARGET_RADIUS = 20.0;
    /**
     * Squared radius (400) so distances can be compared with distanceToSqr without a square root.
     */
    private static final double TARGET_RADIUS_SQR = TARGET_RADIUS * TARGET_RADIUS;
    private static final double SYNC_RANGE = 96.0;
    /**
     * 60 ticks is three seconds at the normal 20 ticks per second between damage volleys of one
     * ghast.
     */
    private static final int DAMAGE_INTERVAL_TICKS = 60;
    private static final int BEAM_SYNC_INTERVAL_TICKS = 2;
    /**
     * A beam shown for 6 ticks and resent every 2 ticks overlaps the next packet, so it stays
     * continuous while the target remains in range.
     */
    private static final int BEAM_VISUAL_DURATION_TICKS = 6;
    private static final float DAMAGE = 4.0f;
    private static final int BEAM_RED = 255;
    private static final int BEAM_GREEN = 40;
    private static final int BEAM_BLUE = 40;

    /**
     * Last damage game time per ghast UUID, shared by all levels; an entry is removed whenever the
     * ghast is scanned and has no target.
     */
    private static final Map<UUID, Long> LAST_DAMAGE_TICK = new HashMap<>();

    private GuardianBeamHandler() {}

    /**
     * Each call adds another listener, so calling it twice would double the beams and damage.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(GuardianBeamHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        for (ServerLevel world : server.getAllLevels()) {
            // Each level's own clock is used for both the sync parity and the damage interval of
            // ghasts in that level.
            long gameTime = world.getGameTime();
            for (Entity entity : world.getAllEntities()) {
                if (!(entity instanceof HappyGhast ghast) || !ghast.isAlive()) continue;
                boolean hasLegendary = ghast.entityTags().contains(TAG_LEGENDARY);
                boolean hasBasic = ghast.entityTags().contains(TAG);
                if (!hasLegendary && !hasBasic) continue;

                List<LivingEntity> targets = findVisibleHostiles(world, ghast);
                // Dropping the timestamp means the next target that comes into view is hit on the
                // first tick it is seen, without waiting out the old interval.
                if (targets.isEmpty()) {
                    LAST_DAMAGE_TICK.remove(ghast.getUUID());
                    continue;
                }

                // Only even game times send packets, e.g. tick 101 sends nothing and tick 102
                // sends.
                if (gameTime % BEAM_SYNC_INTERVAL_TICKS == 0L) {
                    if (hasLegendary) {
                        for (LivingEntity target : targets) {
                            syncBeam(world, ghast, target);
                        }
                    } else {
                        syncBeam(world, ghast, pickClosest(ghast, targets));
                    }
                }

                Long lastDamage = LAST_DAMAGE_TICK.get(ghast.getUUID());
                // Example: last damage at 100 and now 150 gives 50 < 60, so it is skipped; at 160
                // the volley fires.
                if (lastDamage != null && gameTime - lastDamage < DAMAGE_INTERVAL_TICKS) continue;

                if (hasLegendary) {
                    for (LivingEntity target : targets) {
                        damageTarget(world, ghast, target);
                    }
                } else {
                    damageTarget(world, ghast, pickClosest(ghast, targets));
                }
                // One timestamp per volley, so a legendary ghast hits all of its targets on the
                // same tick.
                LAST_DAMAGE_TICK.put(ghast.getUUID(), gameTime);
            }
        }
    }

    private static List<LivingEntity> findVisibleHostiles(ServerLevel world, HappyGhast ghast) {
        // The inflated box is only a coarse cube; the squared-distance test below trims it to 20
        // blocks from the ghast.
        AABB area = ghast.getBoundingBox().inflate(TARGET_RADIUS);
        return world.getEntitiesOfClass(
                LivingEntity.class,
                area,
                target -> target.isAlive()
                        && target instanceof Monster
                        && !(target instanceof Player)
                        && target.distanceToSqr(ghast) <= TARGET_RADIUS_SQR
                        && ghast.hasLineOfSight(target)
        );
    }

    /**
     * Strict < keeps the first of equally distant candidates and returns null for an empty list,
     * which the caller never passes.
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

    private static void damageTarget(ServerLevel world, HappyGhast ghast, LivingEntity target) {
        // Guards against a null pick and against a target that died earlier in the same volley.
        if (target == null || !target.isAlive()) return;
        // Indirect magic damage with the ghast as both direct and causing entity; 4.0 is two
        // hearts.
        target.hurtServer(world, ghast.damageSources().indirectMagic(ghast, ghast), DAMAGE);
        world.playSound(
                null,
                target.getX(), target.getY(), target.getZ(),
                SoundEvents.GUARDIAN_ATTACK,
                SoundSource.HOSTILE,
                0.65f, 1.25f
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
        // A player is skipped only when farther than 96 blocks (9216 squared) from both the ghast
        // and the target.
        for (ServerPlayer player : world.players()) {
            if (player.distanceToSqr(ghast) > SYNC_RANGE * SYNC_RANGE
                    && player.distanceToSqr(target) > SYNC_RANGE * SYNC_RANGE) {
                continue;
            }
            ServerPlayNetworking.send(player, payload);
        }
    }
}
