/*
 * Each server tick end, finds every living happy ghast tagged xp_upgrade or legendary_xp_upgrade
 * that carries a living server player. It then pulls experience orbs within 16 blocks of that
 * rider, or 48 for legendary, toward a point half a block above the rider's feet. Only the first
 * such passenger in the passenger list is used. Each orb keeps part of its velocity and gains a
 * pull that grows with distance, so orbs curve in rather than jumping.
 */
package com.ixravia.handlers;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class XpUpgradeHandler {
    private static final double BASIC_RANGE = 16.0;
    private static final double LEGENDARY_RANGE = 48.0;

    private XpUpgradeHandler() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(XpUpgradeHandler::tick);
    }

    private static void tick(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof HappyGhast ghast) || !ghast.isAlive()) {
                    continue;
                }

                // The legendary tag alone is enough; a ghast does not also need xp_upgrade.
                boolean legendary = ghast.entityTags().contains("legendary_xp_upgrade");
                if (!legendary && !ghast.entityTags().contains("xp_upgrade")) {
                    continue;
                }

                ServerPlayer rider = findRider(ghast);
                if (rider == null) {
                    continue;
                }

                attractExperience(level, rider, legendary ? LEGENDARY_RANGE : BASIC_RANGE);
            }
        }
    }

    private static ServerPlayer findRider(HappyGhast ghast) {
        for (Entity passenger : ghast.getPassengers()) {
            // Non-player and dead passengers are skipped.
            if (passenger instanceof ServerPlayer player && player.isAlive()) {
                return player;
            }
        }
        return null;
    }

    private static void attractExperience(ServerLevel level, ServerPlayer player, double range) {
        // A box query narrows the search first, then the filter keeps only orbs within a true
        // sphere by comparing squared distances.
        AABB area = player.getBoundingBox().inflate(range);
        Vec3 target = player.position().add(0.0, 0.5, 0.0);
        double rangeSquared = range * range;
        for (ExperienceOrb orb : level.getEntitiesOfClass(
                ExperienceOrb.class,
                area,
                xp -> xp.isAlive() && xp.distanceToSqr(player) <= rangeSquared
        )) {
            Vec3 direction = target.subtract(orb.position());
            double distance = direction.length();
            // Orbs within 0.01 of the target are left alone, which also avoids dividing by a
            // distance near zero.
            if (distance > 0.01) {
                // Strength rises with distance and is capped at 0.45: 10 blocks gives 0.12 + 0.15
                // = 0.27, and 22 blocks or more gives 0.45.
                double strength = Math.min(0.45, 0.12 + distance * 0.015);
                // 65% of the old velocity is kept; dividing by distance makes the added pull a
                // unit vector times strength.
                orb.setDeltaMovement(orb.getDeltaMovement().scale(0.65).add(direction.scale(strength / distance)));
            }
        }
    }
}
