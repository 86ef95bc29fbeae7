/*
 * Grants Night Vision, with no icon, to any player who rides a Happy Ghast tagged for the night
 * vision upgrade or is within 12 blocks of one. At the end of each server tick it checks riding
 * first and scans the world for nearby tagged ghasts only when that fails. Eligible players get a
 * 300-tick effect reapplied every 80 overworld ticks, tracked by UUID in a static map. The map
 * entry is cleared for any player who is not eligible.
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

public class NightVisionHandlerArea {

    private static final String TAG = "night_vision_upgrade";

    private static final int REFRESH_INTERVAL = 80;   // refresh every 4 seconds
    private static final int EFFECT_DURATION = 300;   // lasts 15 seconds
    private static final double EFFECT_RADIUS_BLOCKS = 12.0; // effect area radius

    /**
     * Kept apart from the map in NightVisionHandler, so each handler keeps its own refresh timing.
     */
    private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(NightVisionHandlerArea::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {

        int currentTick = (int) server.overworld().getGameTime();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {

            boolean eligible = false;

            // 1. Player riding Happy Ghast with tag
            if (player.isPassenger()) {
                Entity vehicle = player.getVehicle();
                if (vehicle != null
                        && vehicle.getType() == EntityTypes.HAPPY_GHAST
                        && vehicle.entityTags().contains(TAG)) {
                    eligible = true;
                }
            }

            // 2. Player near a Happy Ghast with tag
            if (!eligible) {
                ServerLevel world = player.createCommandSourceStack().getLevel();
                // The box grows 12 blocks around the player's bounding box, and the predicate then
                // keeps only ghasts within squared distance 144.
                AABB search = player.getBoundingBox().inflate(EFFECT_RADIUS_BLOCKS);
                List<Entity> ghastsInRange = world.getEntitiesOfClass(
                        Entity.class,
                        search,
                        ghast -> ghast.getType() == EntityTypes.HAPPY_GHAST
                                && ghast.entityTags().contains(TAG)
                                && player.distanceToSqr(ghast) <= EFFECT_RADIUS_BLOCKS * EFFECT_RADIUS_BLOCKS
                );

                if (!ghastsInRange.isEmpty()) {
                    eligible = true;
                }
            }

            // Apply or clear effect
            if (eligible) {
                int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), 0);
                // The 300-tick effect refreshed every 80 ticks keeps at least 220 ticks left; with
                // no entry, the stored tick counts as 0.
                if (currentTick - lastTick >= REFRESH_INTERVAL) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.NIGHT_VISION,
                            EFFECT_DURATION,
                            0,      // amplitude: vanilla minimum
                            true,   // ambient
                            false,  // no particles
                            false   // no icon
                    ));
                    lastAppliedTick.put(player.getUUID(), currentTick);
                }
            } else {
                // Dropping the entry makes the next eligible tick reapply at once, as long as game
                // time is at least 80.
                lastAppliedTick.remove(player.getUUID());
            }
        }
    }
}
