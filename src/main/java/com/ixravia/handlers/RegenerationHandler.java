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
import net.minecraft.world.entity.LivingEntity;

public class RegenerationHandler {
    private static final String TAG = "regeneration_upgrade";
    /**
     * Renewing every 100 ticks while the effect lasts 400 keeps it from running out between
     * renewals.
     */
    private static final int REFRESH_INTERVAL = 100;
    private static final int EFFECT_DURATION = 400;

    private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(RegenerationHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        // Overworld game time, narrowed to int, is used for all players whatever level they are
        // in.
        int currentTick = (int) server.overworld().getGameTime();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!player.isPassenger()) {
                lastAppliedTick.remove(player.getUUID());
                continue;
            }

            Entity vehicle = player.getVehicle();
            if (vehicle == null) {
                continue;
            }

            if (vehicle.getType() == EntityTypes.HAPPY_GHAST && vehicle.entityTags().contains(TAG)) {
                // A missing entry counts as tick 0: at game time 5000, 5000 − 0 ≥ 100, so a newly
                // mounted rider is treated on the first tick.
                int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), 0);
                if (currentTick - lastTick >= REFRESH_INTERVAL) {
                    // Amplifier 0 is level I; ambient true, particles hidden, icon shown.
                    MobEffectInstance playerRegeneration = new MobEffectInstance(
                            MobEffects.REGENERATION,
                            EFFECT_DURATION,
                            0,
                            true,
                            false,
                            true
                    );
                    player.addEffect(playerRegeneration);
                    if (vehicle instanceof LivingEntity livingGhast) {
                        // An effect already on the ghast is left as it is rather than replaced.
                        if (!livingGhast.hasEffect(MobEffects.REGENERATION)) {
                            MobEffectInstance ghastRegeneration = new MobEffectInstance(MobEffects.REGENERATION, EFFECT_DURATION, 0, true, true, true);
                            livingGhast.addEffect(ghastRegeneration);
                        }
                    }
                    lastAppliedTick.put(player.getUUID(), currentTick);
                }
            } else {
                lastAppliedTick.remove(player.getUUID());
            }
        }
    }
}
