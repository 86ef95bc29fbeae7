package com.ixravia.handlers;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Firework upgrade behavior, the firework counterpart of the fire-charge upgrade.
 *
 * A firework rocket item dropped next to a ghast with this upgrade is taken in and shot by the
 * ghast, like a crossbow shot, toward where a nearby player is looking. One rocket is used per
 * shot. The legendary upgrade shoots a fan of three rockets for each rocket used.
 */
public final class FireworkHandler {

    private static final String TAG = "firework_upgrade";
    /** The legendary tag puts "legendary" second, unlike most legendary tags. */
    private static final String TAG_LEGENDARY = "firework_legendary_upgrade";

    /** Ghasts within this distance from the tracked player can react. */
    private static final double GHAST_SCAN_RADIUS = 64.0;
    /** Rocket item entities this close to a qualifying ghast are taken for shooting. */
    private static final double PICKUP_RADIUS = 2.75;

    private static final float ROCKET_SPEED = 1.6f;
    private static final float ROCKET_INACCURACY = 1.0f;
    private static final double ROCKET_SPAWN_AHEAD = 1.8;
    /** How far ahead of the player's eye the ghast aims. */
    private static final double AIM_DISTANCE = 24.0;
    /** Side angle of the legendary fan, in degrees. */
    private static final double LEGENDARY_SPREAD_DEGREES = 10.0;

    private FireworkHandler() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FireworkHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerLevel world = player.level();
            if (world == null) continue;

            AABB scan = player.getBoundingBox().inflate(GHAST_SCAN_RADIUS);
            List<Entity> ghasts = world.getEntitiesOfClass(Entity.class, scan,
                    e -> e.isAlive()
                            && e.getType() == EntityTypes.HAPPY_GHAST
                            && (e.entityTags().contains(TAG) || e.entityTags().contains(TAG_LEGENDARY)));
            if (ghasts.isEmpty()) continue;

            for (Entity ghast : ghasts) {
                AABB near = ghast.getBoundingBox().inflate(PICKUP_RADIUS);
                List<ItemEntity> rockets = world.getEntitiesOfClass(ItemEntity.class, near,
                        it -> it.isAlive() && !it.getItem().isEmpty() && it.getItem().getItem() == Items.FIREWORK_ROCKET);
                if (rockets.isEmpty()) continue;

                // At most one rocket is used per ghast per pass; the rest wait for later ticks.
                ItemEntity picked = FireChargeHandler.pickClosestToGhast(ghast, rockets);
                if (picked == null) continue;

                ItemStack stack = picked.getItem();
                // The shot rocket keeps the flight and explosions of the item it came from.
                ItemStack shot = stack.copyWithCount(1);
                stack.shrink(1);
                if (stack.isEmpty()) {
                    picked.discard();
                } else {
                    picked.setItem(stack);
                }

                Vec3 ghastEyes = new Vec3(ghast.getX(), ghast.getEyeY(), ghast.getZ());
                Vec3 target = player.getEyePosition(1.0f).add(player.getViewVector(1.0f).scale(AIM_DISTANCE));
                Vec3 dir = target.subtract(ghastEyes).normalize();

                shoot(world, ghast, ghastEyes, dir, shot);
                if (ghast.entityTags().contains(TAG_LEGENDARY)) {
                    shoot(world, ghast, ghastEyes, rotateAroundY(dir, LEGENDARY_SPREAD_DEGREES), shot);
                    shoot(world, ghast, ghastEyes, rotateAroundY(dir, -LEGENDARY_SPREAD_DEGREES), shot);
                }

                world.playSound(null, ghast.getX(), ghast.getY(), ghast.getZ(),
                        SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.NEUTRAL, 1.0f, 1.0f);
            }
        }
    }

    private static void shoot(ServerLevel world, Entity ghast, Vec3 ghastEyes, Vec3 dir, ItemStack stack) {
        Vec3 spawn = ghastEyes.add(dir.scale(ROCKET_SPAWN_AHEAD));
        // shotAtAngle = true makes the rocket fly straight along its motion instead of rising.
        FireworkRocketEntity rocket = new FireworkRocketEntity(world, stack.copy(), ghast, spawn.x, spawn.y, spawn.z, true);
        rocket.shoot(dir.x, dir.y, dir.z, ROCKET_SPEED, ROCKET_INACCURACY);
        world.addFreshEntity(rocket);
    }

    private static Vec3 rotateAroundY(Vec3 v, double degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        return new Vec3(v.x * cos - v.z * sin, v.y, v.x * sin + v.z * cos);
    }
}
