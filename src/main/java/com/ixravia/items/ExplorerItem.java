/*
 * Item used while riding a happy ghast. On the server it tells the rider's client to open the
 * explorer screen for the mounted ghast. It refuses with a busy message only when plain autopilot,
 * not explorer mode, is running on that ghast.
 */
package com.ixravia.items;

import com.ixravia.handlers.AutopilotHandler;
import com.ixravia.handlers.ExplorerHandler;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class ExplorerItem extends Item {
    public ExplorerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!(player.getVehicle() instanceof HappyGhast ghast)) {
            return InteractionResult.PASS;
        }

        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // An active explorer run does not block this, so the screen can be reopened while
            // exploring; only non-explorer autopilot counts as busy.
            if (AutopilotHandler.isActive(ghast) && !AutopilotHandler.isExplorerActive(ghast)) {
                serverPlayer.sendSystemMessage(Component.translatable("message.happy_ghast.autopilot.busy"), true);
                return InteractionResult.SUCCESS;
            }

            // The payload carries only the ghast's entity id.
            ServerPlayNetworking.send(serverPlayer, new ExplorerHandler.OpenScreenPayload(ghast.getId()));
        }

        // Both sides return SUCCESS once the player is mounted, even when the busy message was
        // sent.
        return InteractionResult.SUCCESS;
    }
}
