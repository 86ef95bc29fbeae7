/*
 * Each server tick, searches around every online player for living happy ghasts tagged
 * fire_charge_upgrade, and lets each such ghast use up one dropped fire charge lying next to it.
 * The charge nearest the ghast's eye loses one item, and a large fireball is launched from the
 * ghast toward the point 24 blocks along that player's view. A ghast is processed once for every
 * player whose scan box contains it, so within range of two players it can fire twice in one tick,
 * each shot aimed by a different player's view. Nothing is kept between ticks.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Fire-charge upgrade behavior.
 *
 * When a fire charge lands next to a ghast with this upgrade, it is immediately
 * fired by that ghast as a large fireball toward where a nearby player is looking.
 */
public final class FireChargeHandler {

    /**
     * Entity tag that marks a ghast as having this upgrade; untagged ghasts ignore nearby charges.
     */
    private static final String TAG = "fire_charge_upgrade";

    /** Ghasts within this horizontal/vertical distance from the tracked player can react. */
    private static final double GHAST_SCAN_RADIUS = 64.0;
    /** Fire charge entities this close to a qualifying ghast are absorbed for shooting. */
    private static final double PICKUP_RADIUS = 2.75;

    /**
     * Blocks per tick given to the fireball once it is positioned.
     */
    private static final double FIREBALL_SPEED = 1.65;
    /**
     * The fireball spawns this many blocks ahead of the ghast's eye along the aim direction.
     */
    private static final double FIREBALL_SPAWN_AHEAD = 1.8;
    /**
     * Explosion power handed to the fireball's constructor.
     */
    private static final int FIREBALL_POWER = 3;
    /** How far ahead of the player's eye the ghast should aim its shot. */
    private static final double AIM_DISTANCE = 24.0;

    private FireChargeHandler() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FireChargeHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerLevel world = player.level();
            if (world == null) continue;

            Map<ServerPlayer, Integer> pendingReturn = new HashMap<>();

            // inflate adds 64 blocks on every side, so the search region is a cube around the
            // player, not a sphere.
            AABB scan = player.getBoundingBox().inflate(GHAST_SCAN_RADIUS);
            // Filters on entity type and tag rather than class, so every entry is a live, tagged
            // happy ghast even though it is typed as Entity.
            List<Entity> ghasts = world.getEntitiesOfClass(Entity.class, scan,
                e -> e.isAlive()
                    && e.getType() == EntityTypes.HAPPY_GHAST
                    && e.entityTags().contains(TAG));
            if (ghasts.isEmpty()) continue;

            for (Entity ghast : ghasts) {
                // Charges are searched in the ghast's box grown by 2.75 blocks on each side; other
                // items and empty stacks are excluded.
                AABB near = ghast.getBoundingBox().inflate(PICKUP_RADIUS);
                List<ItemEntity> charges = world.getEntitiesOfClass(ItemEntity.class, near,
                        it -> it.isAlive() && !it.getItem().isEmpty() && it.getItem().getItem() == Items.FIRE_CHARGE);
                if (charges.isEmpty()) continue;

                // Consume (absorb) the closest charge, then shoot the same tick.
                ItemEntity picked = pickClosestToGhast(ghast, charges);
                // pickClosestToGhast returns null only when none of the listed charges is alive.
                if (picked == null || !picked.isAlive()) continue;
                Vec3 ghastEyes = new Vec3(ghast.getX(), ghast.getEyeY(), ghast.getZ());
                // A leftover stack is parked at the ghast's eye with no motion, so it stays in
                // pickup range and the next tick spends another item; a dropped stack of 3 is used
                // up over three ticks.
                picked.setPos(ghastEyes.x, ghastEyes.y, ghastEyes.z);
                picked.setDeltaMovement(Vec3.ZERO);
                ItemStack ps = picked.getItem();
                ps.shrink(1);
                if (ps.isEmpty()) {
                    picked.discard();
                } else {
                    picked.setItem(ps);
                    // Pickup delay 0 lets a player take back the remaining charges straight away.
                    picked.setPickUpDelay(0);
                }

                // Fire at what the player is currently looking at.
                Vec3 playerEye = player.getEyePosition(1.0f);
                Vec3 playerLook = player.getViewVector(1.0f);
                // Aim point is 24 blocks along the player's view from their eye. For example, an
                // eye at (0,70,0) looking along +X gives (24,70,0); with the ghast's eye at
                // (0,80,0) the direction is (24,-10,0)/26, about (0.92,-0.38,0), and the fireball
                // appears 1.8 blocks along it.
                Vec3 target = playerEye.add(playerLook.scale(AIM_DISTANCE));

                Vec3 dir = target.subtract(ghastEyes).normalize();
                Vec3 spawn = ghastEyes.add(dir.scale(FIREBALL_SPAWN_AHEAD));

                // The shooter is the ghast when it is a LivingEntity, otherwise null; the
                // 0.10-scaled vector is only a starting value, because the velocity is replaced
                // with 1.65 blocks per tick right after positioning.
                LargeFireball fireball = new LargeFireball(world,
                        ghast instanceof LivingEntity le ? le : null,
                        dir.scale(0.10),
                        FIREBALL_POWER);
                fireball.setPos(spawn.x, spawn.y, spawn.z);
                fireball.setDeltaMovement(dir.scale(FIREBALL_SPEED));

                // A null player argument plays the shoot sound at the ghast's position to everyone
                // in hearing range.
                world.playSound(null, ghast.getX(), ghast.getY(), ghast.getZ(),
                        SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 1.0f, 1.0f);
                world.addFreshEntity(fireball);

            }

            // Re-insert any leftover charges into player inventory and play retrieval audio.
            if (!pendingReturn.isEmpty()) {
                for (Map.Entry<ServerPlayer, Integer> e : pendingReturn.entrySet()) {
                    ServerPlayer receiver = e.getKey();
                    int total = e.getValue();
                    if (total <= 0) continue;

                    int remaining = total;
                    while (remaining > 0) {
                        int give = Math.min(remaining, Items.FIRE_CHARGE.getDefaultMaxStackSize());
                        ItemStack toInsert = new ItemStack(Items.FIRE_CHARGE, give);
                        boolean allIn = receiver.getInventory().add(toInsert);
                        if (allIn || toInsert.isEmpty()) {
                            remaining -= give;
                        } else {
                            // Inventory could not hold this chunk; drop remainder and stop.
                            ItemEntity rest = new ItemEntity(receiver.level(), receiver.getX(), receiver.getY() + 0.25, receiver.getZ(), toInsert.copy());
                            rest.setDeltaMovement(Vec3.ZERO);
                            rest.setPickUpDelay(0);
                            receiver.level().addFreshEntity(rest);
                            rest.playerTouch(receiver);
                            remaining = 0;
                            break;
                        }
                    }

                    world.playSound(null, receiver.getX(), receiver.getY(), receiver.getZ(),
                            SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 0.35f, 1.35f);
                }
            }
        }
    }

    /**
     * Picks the live charge with the smallest squared distance to the ghast's eye height rather
     * than its feet; squared distances rank the same as real ones without a square root. Ties keep
     * the earlier list entry, and null comes back when no charge is alive.
     */
    static ItemEntity pickClosestToGhast(Entity ghast, List<ItemEntity> charges) {
        ItemEntity best = null;
        double bestD2 = Double.MAX_VALUE;
        double gx = ghast.getX();
        double gy = ghast.getEyeY();
        double gz = ghast.getZ();
        for (ItemEntity it : charges) {
            if (!it.isAlive()) continue;
            double dx = it.getX() - gx;
            double dy = it.getY() - gy;
            double dz = it.getZ() - gz;
            double d2 = dx * dx + dy * dy + dz * dz;
            if (d2 < bestD2) {
                bestD2 = d2;
                best = it;
            }
        }
        return best;
    }
}
