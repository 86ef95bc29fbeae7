package com.ixravia.handlers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;

/**
 * Handles server-tick effect application for ghasts with the slow_falling_upgrade tag.
 * Checks if a player is riding a ghast with the tag and refreshes slow falling every 4 seconds.
 */
public class SlowFallingHandler {
    // Constants
    private static final String TAG = "slow_falling_upgrade";

    // Refresh slow falling every 4 seconds
    private static final int REFRESH_INTERVAL = 80;

    // Effect duration: 31 seconds (in ticks)
    private static final int EFFECT_DURATION = 620;

    // Track when we last refreshed for each player
    private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();

    /**
     * Register the slow fall handler with server tick events.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(SlowFallingHandler::onServerTick);
    }

    /**
     * Server tick event handler.
     * Checks every tick if ghast riders need to refresh their slow falling effect.
     */
    private static void onServerTick(MinecraftServer server) {
        // Overworld game time, cast to int, serves as the single clock for players in every
        // dimension.
        int currentTick = (int) server.overworld().getGameTime();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Players who dismount keep their entry, so remounting within 80 ticks waits out the
            // interval while the previous effect is still running.
            if (!player.isPassenger()) {
                continue;
            }

            Entity vehicle = player.getVehicle();
            if (vehicle == null) {
                continue;
            }

            if (vehicle.getType() == EntityTypes.HAPPY_GHAST && vehicle.entityTags().contains(TAG)) {
                int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), 0);
                // At each refresh the old 620-tick effect still has at least 540 ticks left, so
                // there is no gap.
                if (currentTick - lastTick >= REFRESH_INTERVAL) {
                    // Amplifier 0 (level I), ambient, no particles, icon shown.
                    MobEffectInstance slowFalling = new MobEffectInstance(
                            MobEffects.SLOW_FALLING,
                            EFFECT_DURATION,
                            0,
                            true,
                            false,
                            true
                    );
                    player.addEffect(slowFalling);

                    lastAppliedTick.put(player.getUUID(), currentTick);
                }
            } else {
                // Riding anything else clears the timer, so mounting a tagged ghast applies the
                // effect at once.
                lastAppliedTick.remove(player.getUUID());
            }
        }
    }
}
