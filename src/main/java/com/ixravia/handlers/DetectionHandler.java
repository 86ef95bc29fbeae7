/*
 * Makes non-player entities near tagged happy ghasts glow, and clears that glow once they leave
 * range. At the end of each server tick it rebuilds the set of entities within range of any tagged
 * ghast in any level. It then drops tracked entries that fell out of that set and lights up the
 * newly found ones, recording each in TRACKED_GLOWING.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class DetectionHandler {
    /**
     * Entity tag a ghast must carry to detect nearby entities.
     */
    private static final String TAG = "detection_upgrade";
    private static final double DETECTION_RADIUS = 40.0;
    /**
     * Squared radius compared against distanceToSqr, which avoids a square root per entity.
     */
    private static final double DETECTION_RADIUS_SQ = DETECTION_RADIUS * DETECTION_RADIUS;

    private DetectionHandler() {}

    /**
     * UUID mapped to each entity this handler set glowing. Only these entries are ever un-glowed.
     */
    private static final Map<UUID, Entity> TRACKED_GLOWING = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(DetectionHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        // Rebuilt from scratch each tick, so an entity in range of several ghasts appears only
        // once.
        Set<UUID> shouldGlow = new HashSet<>();
        // Records which dimension each entity was found in, so it can be looked up there when it
        // is lit.
        Map<UUID, ResourceKey<Level>> shouldGlowWorlds = new HashMap<>();

        for (ServerLevel world : server.getAllLevels()) {
            for (Entity entity : world.getAllEntities()) {
                if (!entity.isAlive() || entity.getType() != EntityTypes.HAPPY_GHAST) continue;
                if (!entity.entityTags().contains(TAG)) continue;

                collectNearbyEntities(world, entity, shouldGlow, shouldGlowWorlds);
            }
        }

        Iterator<Map.Entry<UUID, Entity>> it = TRACKED_GLOWING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Entity> entry = it.next();
            UUID uuid = entry.getKey();
            // An entity still in range stays tracked. Otherwise its glow is cleared where it is
            // loaded, in any level, and the entry is dropped. One unloaded with its chunk or moved
            // keeps its entry until it is loaded again, so its saved glow is cleared then; one
            // killed or discarded is dropped.
            if (shouldGlow.contains(uuid)) continue;
            Entity e = null;
            for (ServerLevel world : server.getAllLevels()) {
                // Keeps the first level in which the UUID is loaded.
                if (e == null) e = world.getEntity(uuid);
            }
            Entity tracked = entry.getValue();
            if (e == null && tracked.isRemoved() && !tracked.getRemovalReason().shouldDestroy()) continue;
            if (e != null && e.isAlive()) e.setGlowingTag(false);
            it.remove();
        }

        for (UUID uuid : shouldGlow) {
            // Entities that are already lit are skipped, so setGlowingTag(true) is called once per
            // stay in range.
            if (TRACKED_GLOWING.containsKey(uuid)) continue;
            ResourceKey<Level> worldKey = shouldGlowWorlds.get(uuid);
            if (worldKey == null) continue;
            ServerLevel world = server.getLevel(worldKey);
            if (world == null) continue;
            Entity entity = world.getEntity(uuid);
            // Players are never lit; they are also filtered out during collection.
            if (entity != null && entity.isAlive() && !(entity instanceof ServerPlayer)) {
                entity.setGlowingTag(true);
                TRACKED_GLOWING.put(uuid, entity);
            }
        }
    }

    private static void collectNearbyEntities(ServerLevel world, Entity happyGhast,
                                              Set<UUID> shouldGlow,
                                              Map<UUID, ResourceKey<Level>> shouldGlowWorlds) {
        // The box is the ghast's bounding box inflated by the radius on every side, and the
        // distance test below trims its corners to a sphere around the ghast's position.
        AABB scanBox = happyGhast.getBoundingBox().inflate(DETECTION_RADIUS);
        for (Entity target : world.getEntities(happyGhast, scanBox, Entity::isAlive)) {
            // Other tagged ghasts count as targets; only the ghast itself and players are skipped.
            if (target == happyGhast || target instanceof ServerPlayer) continue;
            if (happyGhast.distanceToSqr(target) > DETECTION_RADIUS_SQ) continue;
            shouldGlow.add(target.getUUID());
            shouldGlowWorlds.put(target.getUUID(), world.dimension());
        }
    }
}
