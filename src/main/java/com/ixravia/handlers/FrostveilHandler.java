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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

/**
 * Frostveil upgrade behavior: a veil of frost around the ghast.
 *
 * Once a second, hostile mobs near a ghast with this upgrade are chilled: frozen as if standing in
 * powder snow and slowed. The legendary upgrade reaches further, slows harder and also deals
 * freezing damage. While the veil touches a mob, players nearby are told to tint the ghast.
 */
public final class FrostveilHandler {

    private static final String TAG = "frostveil_upgrade";
    private static final String TAG_LEGENDARY = "legendary_frostveil_upgrade";

    private static final int PULSE_INTERVAL_TICKS = 20;
    private static final double RADIUS = 10.0;
    private static final double RADIUS_LEGENDARY = 16.0;
    /** Slowness lasts a little longer than one pulse, so it holds while the mob stays near. */
    private static final int SLOWNESS_TICKS = 40;
    private static final int SLOWNESS_AMPLIFIER = 1;
    private static final int SLOWNESS_AMPLIFIER_LEGENDARY = 3;
    private static final float FREEZE_DAMAGE_LEGENDARY = 2.0f;
    /** The tint covers one pulse, so it stays on while the veil keeps touching mobs. */
    private static final int TINT_TICKS = PULSE_INTERVAL_TICKS;
    private static final double SYNC_RANGE = 96.0;

    /** Last pulse tick per ghast, so every ghast pulses once per interval. */
    private static final Map<UUID, Long> LAST_PULSE_TICK = new HashMap<>();

    private FrostveilHandler() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FrostveilHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        for (ServerLevel world : server.getAllLevels()) {
            long gameTime = world.getGameTime();
            for (Entity entity : world.getAllEntities()) {
                if (!(entity instanceof HappyGhast ghast) || !ghast.isAlive()) continue;
                boolean legendary = ghast.entityTags().contains(TAG_LEGENDARY);
                if (!legendary && !ghast.entityTags().contains(TAG)) continue;

                Long last = LAST_PULSE_TICK.get(ghast.getUUID());
                if (last != null && gameTime - last < PULSE_INTERVAL_TICKS) continue;
                LAST_PULSE_TICK.put(ghast.getUUID(), gameTime);

                List<LivingEntity> targets = findHostiles(world, ghast, legendary ? RADIUS_LEGENDARY : RADIUS);
                if (targets.isEmpty()) continue;

                for (LivingEntity target : targets) {
                    chill(world, ghast, target, legendary);
                }
                sendTint(world, ghast);
            }
        }
    }

    private static List<LivingEntity> findHostiles(ServerLevel world, HappyGhast ghast, double radius) {
        AABB area = ghast.getBoundingBox().inflate(radius);
        double radiusSqr = radius * radius;
        return world.getEntitiesOfClass(
                LivingEntity.class,
                area,
                target -> target.isAlive()
                        && target instanceof Monster
                        && target.distanceToSqr(ghast) <= radiusSqr
        );
    }

    private static void chill(ServerLevel world, HappyGhast ghast, LivingEntity target, boolean legendary) {
        // Fully frozen, the way powder snow leaves a mob; it thaws on its own once out of range.
        target.setTicksFrozen(Math.max(target.getTicksFrozen(), target.getTicksRequiredToFreeze()));
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, SLOWNESS_TICKS,
                legendary ? SLOWNESS_AMPLIFIER_LEGENDARY : SLOWNESS_AMPLIFIER));
        if (legendary) {
            target.hurtServer(world, ghast.damageSources().freeze(), FREEZE_DAMAGE_LEGENDARY);
        }
    }

    private static void sendTint(ServerLevel world, HappyGhast ghast) {
        ServerSender.S2CFrostveilTintPayload payload = new ServerSender.S2CFrostveilTintPayload(ghast.getId(), TINT_TICKS);
        for (ServerPlayer player : world.players()) {
            if (player.distanceToSqr(ghast) > SYNC_RANGE * SYNC_RANGE) continue;
            ServerPlayNetworking.send(player, payload);
        }
    }
}
