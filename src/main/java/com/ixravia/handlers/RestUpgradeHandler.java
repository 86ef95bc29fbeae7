/*
 * Each server tick end, holds every living happy ghast tagged rest_upgrade that has no passengers
 * fixed at an anchor position. While ridden, its anchor follows it and its resting mark is
 * cleared. The first unridden tick marks it resting and takes the current position as anchor,
 * which then stays until it is ridden again or reanchor resets it. After all levels are scanned,
 * entries for ghasts not found this tick are dropped.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.phys.Vec3;

public final class RestUpgradeHandler {
    /**
     * Anchor per ghast UUID; RESTING holds the ghasts currently pinned to their anchor.
     */
    private static final Map<UUID, Vec3> REST_POSITIONS = new HashMap<>();
    private static final Set<UUID> RESTING = new HashSet<>();

    private RestUpgradeHandler() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(RestUpgradeHandler::tick);
    }

    private static void tick(MinecraftServer server) {
        Set<UUID> loaded = new HashSet<>();
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof HappyGhast ghast) || !ghast.isAlive() || !ghast.entityTags().contains("rest_upgrade")) {
                    continue;
                }
                UUID id = ghast.getUUID();
                loaded.add(id);
                if (ghast.isVehicle()) {
                    REST_POSITIONS.put(id, ghast.position());
                    RESTING.remove(id);
                    continue;
                }
                // add returns true only on the first unridden tick, so the anchor is captured once
                // and not moved by later ticks.
                if (RESTING.add(id)) {
                    REST_POSITIONS.put(id, ghast.position());
                }

                Vec3 restPosition = REST_POSITIONS.get(id);
                // Stopping navigation and zeroing velocity before setPos keeps the ghast from
                // drifting off again; needsSync marks its new state to be sent to clients.
                ghast.getNavigation().stop();
                ghast.setDeltaMovement(Vec3.ZERO);
                ghast.setPos(restPosition.x, restPosition.y, restPosition.z);
                ghast.needsSync = true;
            }
        }
        // loaded spans every level, so pruning waits until the whole scan has finished.
        REST_POSITIONS.keySet().retainAll(loaded);
        RESTING.retainAll(loaded);
    }

    /**
     * Also marks the ghast resting, so the next unridden tick keeps this spot instead of capturing
     * a new one.
     */
    public static void reanchor(HappyGhast ghast) {
        REST_POSITIONS.put(ghast.getUUID(), ghast.position());
        RESTING.add(ghast.getUUID());
    }
}
