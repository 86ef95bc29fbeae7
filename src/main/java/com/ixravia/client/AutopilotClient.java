/*
 * Keeps client-side autopilot state per ghast entity id and uses it to steer a ridden happy ghast
 * toward a target. Three network receivers fill the shared maps from server payloads.
 * getRiddenInput and getRiddenRotation then replace the vanilla ridden input and rotation while a
 * target is stored and the rider is the local player. Both go through calculateFlightVector, which
 * finds the horizontal direction to the target and a cruise height over the terrain ahead. That
 * height is remembered per ghast so descents stay gradual.
 */
package com.ixravia.client;

import com.ixravia.handlers.AutopilotHandler;
import com.ixravia.screen.AutopilotScreen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public final class AutopilotClient {
    /**
     * These are plain HashMap and HashSet instances keyed by entity id. The receivers change them
     * inside tasks passed to the client's execute rather than directly on the networking thread.
     */
    private static final Set<Integer> MOVING_GHASTS = new HashSet<>();
    private static final Map<Integer, Target> TARGETS = new HashMap<>();
    private static final Map<Integer, Double> PLANNED_HEIGHTS = new HashMap<>();
    private static final Set<Integer> ARRIVED_GHASTS = new HashSet<>();
    /**
     * Within this horizontal distance in blocks, the ghast is treated as arrived and held in
     * place.
     */
    private static final double ARRIVAL_DISTANCE = 4.5;
    private static final double VANILLA_RIDDEN_INPUT_SCALE = 3.9;
    /**
     * Terrain is sampled up to this many blocks ahead, across a corridor reaching
     * CORRIDOR_HALF_WIDTH blocks to each side of the path. The planned height stays CLEARANCE
     * blocks above the highest motion-blocking column found.
     */
    private static final double LOOK_AHEAD_DISTANCE = 36.0;
    private static final double CLEARANCE = 10.0;
    private static final int CORRIDOR_HALF_WIDTH = 6;

    private AutopilotClient() {
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(AutopilotHandler.OpenScreenPayload.ID,
                (payload, context) -> context.client().execute(() ->
                        context.client().gui.setScreen(new AutopilotScreen(payload.entityId()))));
        ClientPlayNetworking.registerGlobalReceiver(AutopilotHandler.StatePayload.ID,
                (payload, context) -> context.client().execute(() -> {
                    // Explorer mode is passed on only while the ghast is also moving.
                    ExplorerClient.setExploring(payload.entityId(), payload.moving() && payload.explorer());
                    if (payload.moving()) {
                        MOVING_GHASTS.add(payload.entityId());
                    } else {
                        MOVING_GHASTS.remove(payload.entityId());
                    }
                }));
        ClientPlayNetworking.registerGlobalReceiver(AutopilotHandler.TargetPayload.ID,
                (payload, context) -> context.client().execute(() -> {
                    ExplorerClient.onTargetState(payload.entityId(), payload.active());
                    // A new target marks the ghast as moving and clears any earlier arrival.
                    // Clearing a target also drops its planned height, so the next target plans
                    // its height afresh; arrival is recorded only when the payload reports it.
                    if (payload.active()) {
                        TARGETS.put(payload.entityId(), new Target(payload.x(), payload.z()));
                        MOVING_GHASTS.add(payload.entityId());
                        ARRIVED_GHASTS.remove(payload.entityId());
                    } else {
                        TARGETS.remove(payload.entityId());
                        PLANNED_HEIGHTS.remove(payload.entityId());
                        MOVING_GHASTS.remove(payload.entityId());
                        if (payload.arrived()) {
                            ARRIVED_GHASTS.add(payload.entityId());
                        } else {
                            ARRIVED_GHASTS.remove(payload.entityId());
                        }
                    }
                }));
    }

    public static boolean isInstalled(int entityId) {
        return isMoving(entityId);
    }

    public static boolean isMoving(int entityId) {
        return MOVING_GHASTS.contains(entityId);
    }

    public static TargetCoordinates getTarget(int entityId) {
        Target target = TARGETS.get(entityId);
        return target == null ? null : new TargetCoordinates(target.x(), target.z());
    }

    public static boolean hasArrived(int entityId) {
        return ARRIVED_GHASTS.contains(entityId);
    }

    public static Vec3 getRiddenInput(HappyGhast ghast, Player rider, Vec3 vanillaInput) {
        Target target = TARGETS.get(ghast.getId());
        // Anything other than a ghast with a stored target, ridden by the player from
        // MinecraftClientAccess.player(), keeps the vanilla input.
        if (target == null || rider != MinecraftClientAccess.player()) {
            return vanillaInput;
        }
        FlightVector flight = calculateFlightVector(ghast.level(), ghast, target);
        // Zero input inside ARRIVAL_DISTANCE makes the ghast hover instead of circling the target.
        if (flight.horizontalDistance() < ARRIVAL_DISTANCE) {
            return Vec3.ZERO;
        }

        double scale = VANILLA_RIDDEN_INPUT_SCALE * ghast.getAttributeValue(Attributes.FLYING_SPEED);
        double yaw = ghast.getYRot() * Mth.DEG_TO_RAD;
        // Rotates the world-space direction into the ghast's own frame. With yaw 0 and direction
        // (0, 0, 1), this gives strafe 0 and forward 1. With yaw 90 degrees and direction (-1, 0,
        // 0), it again gives strafe 0 and forward 1.
        double strafe = flight.direction().x * Mth.cos(yaw) + flight.direction().z * Mth.sin(yaw);
        double forward = -flight.direction().x * Mth.sin(yaw) + flight.direction().z * Mth.cos(yaw);
        // Before scaling, 2 blocks below the plan gives 0.24, while 10 blocks below gives 1.2,
        // which is clamped to 0.75.
        double vertical = Mth.clamp((flight.desiredY() - ghast.getY()) * 0.12, -0.75, 0.75);
        return new Vec3(strafe, vertical, forward).scale(scale);
    }

    public static Vec2 getRiddenRotation(HappyGhast ghast, LivingEntity rider, Vec2 vanillaRotation) {
        Target target = TARGETS.get(ghast.getId());
        if (target == null || rider != MinecraftClientAccess.player()) {
            return vanillaRotation;
        }
        FlightVector flight = calculateFlightVector(ghast.level(), ghast, target);
        if (flight.horizontalDistance() < ARRIVAL_DISTANCE) {
            return new Vec2(0.0F, ghast.getYRot());
        }
        // Direction (0, 0, 1) gives 0 degrees and (-1, 0, 0) gives 90, matching the frame used in
        // getRiddenInput.
        float yaw = (float) (Mth.atan2(-flight.direction().x, flight.direction().z) * Mth.RAD_TO_DEG);
        return new Vec2(0.0F, yaw);
    }

    private static FlightVector calculateFlightVector(Level level, HappyGhast ghast, Target target) {
        // Aims at the centre of the target block. Below 0.001 blocks the direction stays zero, so
        // there is no division by a near-zero length.
        Vec3 horizontal = new Vec3(target.x() + 0.5 - ghast.getX(), 0.0, target.z() + 0.5 - ghast.getZ());
        double horizontalDistance = horizontal.length();
        Vec3 direction = horizontalDistance < 0.001 ? Vec3.ZERO : horizontal.scale(1.0 / horizontalDistance);
        double desiredY = findCorridorHeight(level, ghast, target, direction, horizontalDistance);
        return new FlightVector(direction, horizontalDistance, desiredY);
    }

    private static double findCorridorHeight(Level level, HappyGhast ghast, Target target, Vec3 direction,
                                             double horizontalDistance) {
        double plannedY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(ghast.getX()),
                Mth.floor(ghast.getZ())) + CLEARANCE;
        double lookAhead = Math.min(LOOK_AHEAD_DISTANCE, horizontalDistance);
        double sideX = -direction.z;
        double sideZ = direction.x;
        // Samples every 3 blocks along the path, up to min(36, distance). At each step it samples
        // at offsets -6, -3, 0, 3 and 6 along the perpendicular (-dz, dx), so a full look-ahead
        // checks 13 steps by 5 offsets, 65 columns. With a zero direction, every sample lands on
        // the ghast's own column.
        for (double distance = 0.0; distance <= lookAhead; distance += 3.0) {
            double centerX = ghast.getX() + direction.x * distance;
            double centerZ = ghast.getZ() + direction.z * distance;
            for (int side = -CORRIDOR_HALF_WIDTH; side <= CORRIDOR_HALF_WIDTH; side += 3) {
                int sampleX = Mth.floor(centerX + sideX * side);
                int sampleZ = Mth.floor(centerZ + sideZ * side);
                plannedY = Math.max(plannedY, level.getHeight(Heightmap.Types.MOTION_BLOCKING, sampleX, sampleZ) + CLEARANCE);
            }
        }
        // When the target is within look-ahead range, its own column must be cleared too.
        if (horizontalDistance <= LOOK_AHEAD_DISTANCE) {
            plannedY = Math.max(plannedY, level.getHeight(Heightmap.Types.MOTION_BLOCKING, target.x(), target.z()) + CLEARANCE);
        }

        // Climbs take effect at once, but each call lowers the plan by at most 0.12; a previous 90
        // and a new 80 yield 89.88. Both getRiddenInput and getRiddenRotation reach this method,
        // so each of their calls can step the descent.
        Double previousY = PLANNED_HEIGHTS.get(ghast.getId());
        if (previousY != null && plannedY < previousY) {
            plannedY = Math.max(plannedY, previousY - 0.12);
        }
        PLANNED_HEIGHTS.put(ghast.getId(), plannedY);
        return plannedY;
    }

    private record Target(int x, int z) {
    }

    private record FlightVector(Vec3 direction, double horizontalDistance, double desiredY) {
    }

    public record TargetCoordinates(int x, int z) {
    }
}
