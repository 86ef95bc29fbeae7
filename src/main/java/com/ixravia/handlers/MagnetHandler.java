/*
 * Every 60 game ticks of a level, each alive Happy Ghast there with a magnet tag pulls nearby
 * dropped items to one player. That player is its first alive player rider, or else the nearest
 * alive player within 32 blocks. pullItems takes items nearest the ghast first until 1 item
 * (basic) or 16 items (legendary) have been moved, splitting a stack when only part of it fits the
 * budget. It then moves each item onto the player and triggers a pickup attempt. No state is kept
 * between runs.
 */
package com.ixravia.handlers;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class MagnetHandler {

    private static final String TAG = "magnet_upgrade";
    private static final String LEGENDARY_TAG = "legendary_magnet_upgrade";

    private static final int INTERVAL_TICKS = 60;
    private static final double PLAYER_RADIUS = 32.0;
    private static final double ITEM_RADIUS = 24.0;
    private static final int BASIC_AMOUNT = 1;
    private static final int LEGENDARY_AMOUNT = 16;

    private MagnetHandler() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(MagnetHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            // Each level's own game time sets the cadence, so levels are handled independently;
            // the check passes at times 0, 60, 120 and so on.
            if (level.getGameTime() % INTERVAL_TICKS != 0) continue;

            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof HappyGhast ghast) || !ghast.isAlive()) continue;

                // A ghast with both tags uses the legendary amount.
                boolean legendary = ghast.entityTags().contains(LEGENDARY_TAG);
                if (!legendary && !ghast.entityTags().contains(TAG)) continue;

                ServerPlayer player = findPlayer(level, ghast);
                if (player == null) continue;

                pullItems(level, ghast, player, legendary ? LEGENDARY_AMOUNT : BASIC_AMOUNT);
            }
        }
    }

    private static ServerPlayer findPlayer(ServerLevel level, HappyGhast ghast) {
        for (Entity passenger : ghast.getPassengers()) {
            if (passenger instanceof ServerPlayer player && player.isAlive()) return player;
        }

        // The fallback is bounded by a squared distance of 1024, and min picks the closest of the
        // remaining players.
        return level.players().stream()
                .filter(LivingEntity::isAlive)
                .filter(player -> player.distanceToSqr(ghast) <= PLAYER_RADIUS * PLAYER_RADIUS)
                .min(Comparator.comparingDouble(player -> player.distanceToSqr(ghast)))
                .orElse(null);
    }

    private static void pullItems(ServerLevel level, HappyGhast ghast, ServerPlayer player, int amount) {
        AABB area = ghast.getBoundingBox().inflate(ITEM_RADIUS);
        // The box is grown from the ghast's bounding box, while the filter measures from its
        // position, which caps the reach at 24 blocks (squared 576).
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, area,
                item -> item.isAlive() && !item.getItem().isEmpty() && item.distanceToSqr(ghast) <= ITEM_RADIUS * ITEM_RADIUS);
        items.sort(Comparator.comparingDouble(item -> item.distanceToSqr(ghast)));

        int remaining = amount;
        for (ItemEntity source : items) {
            if (remaining <= 0) break;

            ItemStack sourceStack = source.getItem();
            // The budget counts items, not stacks: with 16 to move, a stack of 10 goes whole and
            // leaves 6, and a following stack of 20 is split into 6 moved and 14 left behind.
            int moved = Math.min(remaining, sourceStack.getCount());
            ItemEntity pulled;
            if (moved == sourceStack.getCount()) {
                pulled = source;
            } else {
                // split takes the moved items off sourceStack itself; setting the stack back on
                // the source entity records the reduced count.
                ItemStack split = sourceStack.split(moved);
                source.setItem(sourceStack);
                pulled = new ItemEntity(level, player.getX(), player.getY() + 0.25, player.getZ(), split);
                level.addFreshEntity(pulled);
            }

            // Applied to both the whole entity and the split one; a pickup delay of zero lets the
            // playerTouch call below attempt pickup right away.
            pulled.setPos(player.getX(), player.getY() + 0.25, player.getZ());
            pulled.setDeltaMovement(Vec3.ZERO);
            pulled.setPickUpDelay(0);
            pulled.playerTouch(player);
            // Moved items count against the budget whether or not the pickup succeeds.
            remaining -= moved;
        }

        // The particles and sound play only if at least one item was moved.
        if (remaining < amount) {
            level.sendParticles(ParticleTypes.ENCHANTED_HIT, player.getX(), player.getY() + 1.0, player.getZ(),
                    8, 0.35, 0.35, 0.35, 0.0);
            level.playSound(null, player.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.25F, 1.6F);
        }
    }
}
