/*
 * Each server tick end, for every player, finds happy ghasts tagged tnt_upgrade within 64 blocks.
 * For each such ghast it takes one TNT item from the first live TNT item entity within 2.75 blocks
 * and spawns a primed TNT at the center of the block below the ghast. Ghasts are not deduplicated
 * across players, so a ghast near two players is handled once per player in the same tick and can
 * prime two items.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public class TntHandler {
    private static final String TAG = "tnt_upgrade";

    private static final double GHAST_SCAN_RADIUS = 64.0;
    private static final double TNT_PICKUP_RADIUS = 2.75;

    private static final Map<UUID, Long> lastAppliedTick = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(TntHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // The level comes from the player's command source stack; a null level skips the
            // player.
            ServerLevel world = player.createCommandSourceStack().getLevel();
            if (world == null) {
                continue;
            }
            AABB playerScan = player.getBoundingBox().inflate(GHAST_SCAN_RADIUS);
            List<Entity> ghasts = world.getEntitiesOfClass(
                    Entity.class,
                    playerScan,
                    e -> e.getType() == EntityTypes.HAPPY_GHAST && e.entityTags().contains(TAG)
            );
            // Players with no tagged ghast nearby need no item search.
            if (ghasts.isEmpty()) continue;

            for (Entity ghast : ghasts) {
                // Look for nearby TNT item entities to consume
                AABB near = ghast.getBoundingBox().inflate(TNT_PICKUP_RADIUS);
                List<ItemEntity> tntDrops = world.getEntitiesOfClass(
                        ItemEntity.class,
                        near,
                        it -> {
                            ItemStack stack = it.getItem();
                            // TNT is recognised by comparing the item's toString text, not by
                            // comparing the item object.
                            return it.isAlive() && !stack.isEmpty() && stack.getItem().toString().equals("minecraft:tnt");
                        }
                );

                // Each pass takes one TNT item from one drop per ghast and makes exactly one primed
                // TNT, so a stack is primed one item per tick.
                if (tntDrops.isEmpty()) continue;

                // Consume one TNT item and spawn a PrimedTnt
                ItemEntity picked = tntDrops.get(0);
                // The item entity goes once its stack is used up
                ItemStack stack = picked.getItem();
                // shrink lowers the count in place; an emptied stack removes the item entity,
                // otherwise setItem writes the stack back to it.
                stack.shrink(1);
                if (stack.isEmpty()) {
                    picked.discard();
                } else {
                    picked.setItem(stack);
                }

                // Spawn below the ghast
                BlockPos under = ghast.blockPosition().below();
                // Adding 0.5 centers the TNT in the block: a ghast in block (10, 70, −3) primes
                // TNT at (10.5, 69.5, −2.5).
                double x = under.getX() + 0.5;
                double y = under.getY() + 0.5;
                double z = under.getZ() + 0.5;
                // No igniter is given, so the primed TNT has no owner.
                PrimedTnt tnt = new PrimedTnt(world, x, y, z, null);
                world.addFreshEntity(tnt);
            }
        }
    }
}
