/*
 * While a player rides a happy ghast tagged fire_resistance_upgrade, refreshes fire resistance on
 * that player every 80 ticks and gives the ghast the effect whenever it has none. The shared map
 * records, per player UUID, the tick of the last refresh; riding nothing or riding anything else
 * removes the entry, so the next qualifying ride starts from a clean state.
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
import net.minecraft.world.entity.LivingEntity;

public class FireResistanceHandler {
    private static final String TAG = "fire_resistance_upgrade";
    private static final int REFRESH_INTERVAL = 80; // 4s in ticks
    private static final int EFFECT_DURATION  = 320; // longer than the interval so the effect overlaps

    // Tracks last refresh tick per player UUID
    private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FireResistanceHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        // The overworld's game time is the clock for every player, whatever dimension they are in,
        // cast down to int.
        int currentTick = (int) server.overworld().getGameTime();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!player.isPassenger()) {
                lastAppliedTick.remove(player.getUUID());
                continue;
            }

            Entity vehicle = player.getVehicle();
            if (vehicle == null) continue;

            if (vehicle.getType() == EntityTypes.HAPPY_GHAST && vehicle.entityTags().contains(TAG)) {
                // A missing entry counts as tick 0, so after a removal the effect is applied on
                // the first qualifying tick once game time has reached 80.
                int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), 0);

                // For example, applied at tick 1000, next refresh at 1080, while the first effect
                // lasts until 1320; refreshes overlap, so the player keeps the effect without a
                // gap while riding.
                if (currentTick - lastTick >= REFRESH_INTERVAL) {
                    // Apply fire resistance to player
                    MobEffectInstance fireResist = new MobEffectInstance(
                        MobEffects.FIRE_RESISTANCE,
                        EFFECT_DURATION,
                        0,
                        true,  // ambient
                        false, // visible particles
                        true   // show icon
                    );
                    player.addEffect(fireResist);

                    // Also apply to the ghast if it doesn't have it yet
                    if (vehicle instanceof LivingEntity livingGhast) {
                        // The ghast's effect is not topped up while it lasts; a new one is added
                        // only at a refresh tick after the old one has run out.
                        if (!livingGhast.hasEffect(MobEffects.FIRE_RESISTANCE)) {
                            livingGhast.addEffect(new MobEffectInstance(
                                MobEffects.FIRE_RESISTANCE,
                                EFFECT_DURATION,
                                0,
                                true,
                                true,
                                true
                            ));
                        }
                    }

                    lastAppliedTick.put(player.getUUID(), currentTick);
                }
            } else {
                // Not riding a qualifying ghast, clean up
                lastAppliedTick.remove(player.getUUID());
            }
        }
    }
}
