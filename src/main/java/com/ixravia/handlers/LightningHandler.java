/*
 * Turns arrows fired by a player near a tagged Happy Ghast into lightning strikes where each arrow
 * ends up. At the end of each server tick, captureNewArrows first finds the best tagged ghast
 * within 10 blocks of every player and records that player's fast arrows around it in the static
 * TRACKED map. tickTrackedArrows then advances each record: it strikes at the last known position
 * when the arrow vanishes or comes to rest, and drops the record on timeout. Arrows from a
 * legendary ghast also call down a bolt on every alive entity within 4 blocks of the impact. The
 * legendary flag is fixed at capture, so later tag changes do not affect an arrow in flight.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class LightningHandler {

    private static final String TAG_NORMAL = "lightning_upgrade";
    private static final String TAG_LEGENDARY = "legendary_lightning_upgrade";

    // Detection rules
    private static final double PLAYER_MUST_BE_NEAR_GHAST = 10.0;  // player must be within this of *some* lightning ghast
    /**
     * Measured outward from the ghast's bounding box, not from the player.
     */
    private static final double ARROW_NEAR_GHAST_RADIUS = 6.0;    // arrow must be within this of that ghast
    /**
     * Counts ticks in which the arrow was seen alive; once ageTicks reaches 201 the record is
     * dropped with no strike.
     */
    private static final int MAX_TRACK_TICKS = 200;               // safety timeout
    /**
     * Compared with lengthSqr of the velocity, which skips a square root.
     */
    private static final double STOP_SPEED_SQ = 0.0009;            // ~0.03 blocks/tick
    /**
     * Counts consecutive ticks below the stop speed; any faster tick resets the count to zero.
     */
    private static final int STOP_TICKS_REQUIRED = 2;             // stop reliably if it gets stuck

    private LightningHandler() {}

    /**
     * Keyed by arrow UUID, so each arrow is captured at most once; entries leave only through
     * tickTrackedArrows.
     */
    private static final Map<UUID, TrackedArrow> TRACKED = new HashMap<>();

    private static final class TrackedArrow {
        final UUID uuid;
        /**
         * Used each tick to look the arrow up through world.getEntity; the UUID key is what
         * prevents duplicate capture.
         */
        final int entityId;
        final ResourceKey<Level> worldKey;
        final UUID ownerPlayer;
        final UUID sourceGhast;
        final boolean legendary;

        /**
         * Refreshed every tick the arrow is alive, so a strike after the arrow vanishes lands
         * where it was last seen.
         */
        Vec3 lastPos;
        int ageTicks;
        int stoppedTicks;

        TrackedArrow(UUID uuid, int entityId, ResourceKey<Level> worldKey, UUID ownerPlayer, UUID sourceGhast, boolean legendary, Vec3 lastPos) {
            this.uuid = uuid;
            this.entityId = entityId;
            this.worldKey = worldKey;
            this.ownerPlayer = ownerPlayer;
            this.sourceGhast = sourceGhast;
            this.legendary = legendary;
            this.lastPos = lastPos;
            this.ageTicks = 0;
            this.stoppedTicks = 0;
        }
    }

    private static final class GhastMatch {
        final Entity ghast;
        final boolean legendary;

        GhastMatch(Entity ghast, boolean legendary) {
            this.ghast = ghast;
            this.legendary = legendary;
        }
    }

    // Tuning knobs
    private static final double LEGENDARY_RADIUS = 4.0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(LightningHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        // Capture runs first, so a newly seen arrow is aged to 1 on this same tick.
        captureNewArrows(server);
        tickTrackedArrows(server);
    }

    // -------------------------
    // Step 1: Capture arrows
    // -------------------------
    private static void captureNewArrows(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerLevel world = player.level();
            if (world == null) continue;

            GhastMatch ghastMatch = findBestTaggedHappyGhast(world, player.position(), PLAYER_MUST_BE_NEAR_GHAST);
            if (ghastMatch == null) continue;

            Entity ghast = ghastMatch.ghast;

            // Look for arrows near that ghast, fired by that player, flying fast
            AABB arrowScan = ghast.getBoundingBox().inflate(ARROW_NEAR_GHAST_RADIUS);

            // lengthSqr > 0.25 keeps only arrows moving faster than 0.5 blocks per tick, which
            // leaves out arrows already at rest. The owner test compares identity with this
            // player.
            List<AbstractArrow> projectiles = world.getEntitiesOfClass(
                    AbstractArrow.class,
                    arrowScan,
                    proj -> proj.isAlive()
                            && (proj.getType() == EntityTypes.ARROW
                            || proj.getType() == EntityTypes.SPECTRAL_ARROW)
                            && proj.getOwner() == player
                            && proj.getDeltaMovement().lengthSqr() > 0.25
            );

            if (projectiles.isEmpty()) continue;

            for (AbstractArrow arrow : projectiles) {
                UUID id = arrow.getUUID();
                // An arrow that is already tracked keeps its first record, including its legendary
                // flag.
                if (TRACKED.containsKey(id)) continue;

                TRACKED.put(id, new TrackedArrow(
                        id,
                        arrow.getId(),
                        world.dimension(),
                        player.getUUID(),
                        ghast.getUUID(),
                        ghastMatch.legendary,
                        arrow.position()
                ));
            }
        }
    }

    // -------------------------
    // Step 2: Track arrows
    // -------------------------
    private static void tickTrackedArrows(MinecraftServer server) {
        if (TRACKED.isEmpty()) return;

        Iterator<Map.Entry<UUID, TrackedArrow>> iter = TRACKED.entrySet().iterator();
        while (iter.hasNext()) {
            TrackedArrow ta = iter.next().getValue();

            ServerLevel world = server.getLevel(ta.worldKey);
            if (world == null) {
                // The record's level is no longer available, so the record is dropped without a
                // strike.
                iter.remove();
                continue;
            }

            Entity e = world.getEntity(ta.entityId);
            // The instanceof check also rejects an id that now resolves to an entity that is not
            // an arrow.
            if (!(e instanceof AbstractArrow arrow) || !arrow.isAlive()) {
                // If it died but impact didn't fire yet, treat as impact once.
                // We just trigger at last known position.
                if (ta.ageTicks > 0) {
                    // A strike needs ageTicks above 0, meaning at least one tick in which the
                    // arrow was seen alive and lastPos was refreshed.
                    triggerImpact(world, ta.lastPos, ta.legendary);
                }
                iter.remove();
                continue;
            }

            ta.ageTicks++;
            ta.lastPos = arrow.position();

            double sp2 = arrow.getDeltaMovement().lengthSqr();
            if (sp2 < STOP_SPEED_SQ) ta.stoppedTicks++;
            else ta.stoppedTicks = 0;

            // Timeout is checked before the stop test, so an arrow that comes to rest only on tick
            // 201 is discarded without a strike.
            if (ta.ageTicks > MAX_TRACK_TICKS) {
                iter.remove();
                continue;
            }

            // "It stopped" detection
            if (ta.ageTicks > 2 && ta.stoppedTicks >= STOP_TICKS_REQUIRED) {
                // ageTicks must exceed 2 and two slow ticks must come in a row, so the earliest
                // strike is on the third tracked tick: slow on ticks 2 and 3 gives stoppedTicks 2
                // at age 3.
                triggerImpact(world, ta.lastPos, ta.legendary);
                iter.remove();
            }
        }
    }

    // -------------------------
    // Step 3: Strike lightning
    // -------------------------
    private static void triggerImpact(ServerLevel world, Vec3 pos, boolean legendary) {
        // The impact point always gets a bolt; the area strike below applies only to legendary
        // captures.
        strikeLightning(world, pos);

        if (!legendary) return;

        // A zero-size box at the impact, grown by 4 in every direction into an 8-block cube, which
        // the distance filter then trims to a sphere of squared radius 16.
        AABB area = new AABB(pos, pos).inflate(LEGENDARY_RADIUS);

        // Excluding lightning bolts also skips the bolt just spawned at the impact. Any other
        // alive entity type, including dropped items and the shooter, is struck at its own
        // position.
        List<Entity> nearbyEntities = world.getEntitiesOfClass(
                Entity.class,
                area,
                e -> e.isAlive()
                        && !e.isRemoved()
                        && e.getType() != EntityTypes.LIGHTNING_BOLT
                        && e.position().distanceToSqr(pos) <= (LEGENDARY_RADIUS * LEGENDARY_RADIUS)
        );

        for (Entity e : nearbyEntities) {
            strikeLightning(world, e.position());
        }
    }

    private static void strikeLightning(ServerLevel world, Vec3 pos) {
        // If create returns null, the strike is skipped without error.
        LightningBolt lightning = EntityTypes.LIGHTNING_BOLT.create(world, EntitySpawnReason.TRIGGERED);
        if (lightning == null) return;

        // snapTo places the bolt at the exact coordinates, including the arrow's height.
        lightning.snapTo(pos.x, pos.y, pos.z);
        world.addFreshEntity(lightning);
    }

    // -------------------------
    // Helpers: find tagged ghasts
    // -------------------------
    private static GhastMatch findBestTaggedHappyGhast(ServerLevel world, Vec3 pos, double radius) {
        double r2 = radius * radius;

        AABB scan = new AABB(
                pos.x - radius, pos.y - radius, pos.z - radius,
                pos.x + radius, pos.y + radius, pos.z + radius
        );

        Entity bestLegendary = null;
        double bestLegendaryD2 = Double.MAX_VALUE;

        Entity bestNormal = null;
        double bestNormalD2 = Double.MAX_VALUE;

        // Tags are checked in the loop rather than in the query predicate, unlike the jump boost
        // search; the chosen ghast is the same.
        List<Entity> ghasts = world.getEntitiesOfClass(
                Entity.class,
                scan,
                e -> e.isAlive() && e.getType() == EntityTypes.HAPPY_GHAST
        );

        for (Entity ghast : ghasts) {
            double d2 = ghast.distanceToSqr(pos);
            if (d2 > r2) continue;

            boolean legendary = ghast.entityTags().contains(TAG_LEGENDARY);
            boolean normal = ghast.entityTags().contains(TAG_NORMAL);

            if (!legendary && !normal) continue;

            // A ghast holding both tags counts as legendary.
            if (legendary) {
                if (d2 < bestLegendaryD2) {
                    bestLegendaryD2 = d2;
                    bestLegendary = ghast;
                }
            } else {
                if (d2 < bestNormalD2) {
                    bestNormalD2 = d2;
                    bestNormal = ghast;
                }
            }
        }

        // A legendary ghast is preferred over any normal one, however much closer the normal one
        // is.
        if (bestLegendary != null) return new GhastMatch(bestLegendary, true);
        if (bestNormal != null) return new GhastMatch(bestNormal, false);
        return null;
    }
}
