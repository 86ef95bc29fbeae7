/*
 * Keeps Night Vision on each player riding a Happy Ghast tagged for the night vision upgrade. It
 * reapplies a 320-tick effect every 80 overworld ticks and tracks the last application per player
 * UUID in a static map.
 */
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

public class NightVisionHandler {

    private static final String TAG = "night_vision_upgrade";
    private static final int REFRESH_INTERVAL = 80;
    private static final int EFFECT_DURATION = 320;
    private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(NightVisionHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        int currentTick = (int) server.overworld().getGameTime();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Players not riding anything are skipped before the else branch, so their stored tick
            // stays; only riding something other than a tagged ghast clears it.
            if (!player.isPassenger()) continue;
            Entity vehicle = player.getVehicle();
            if (vehicle == null) continue;

            if (vehicle.getType() == EntityTypes.HAPPY_GHAST
                    && vehicle.entityTags().contains(TAG)) {

                // With no entry the last tick counts as 0, so the first application waits until
                // game time reaches 80; after that, each refresh leaves at least 240 ticks of
                // effect.
                int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), 0);
                if (currentTick - lastTick >= REFRESH_INTERVAL) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.NIGHT_VISION,
                            EFFECT_DURATION,
                            0,
                            true,
                            false,
                            true // show icon
                    ));
                    lastAppliedTick.put(player.getUUID(), currentTick);
                }
            } else {
                lastAppliedTick.remove(player.getUUID());
            }
        }
    }
}
