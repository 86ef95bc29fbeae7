/*
 * Item used while riding a happy ghast. On the server it tells the rider's client to open the
 * autopilot screen for the mounted ghast. If explorer mode is already running on that ghast, it
 * shows a busy message instead.
 */
package com.ixravia.items;

import com.ixravia.handlers.AutopilotHandler;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class AutopilotItem extends Item {
    public AutopilotItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only a ghast the player is riding counts; anything else passes the click on untouched.
        if (!(player.getVehicle() instanceof HappyGhast ghast)) {
            return InteractionResult.PASS;
        }

        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // The explorer check runs first, so an active explorer run blocks opening the
            // autopilot screen.
            if (AutopilotHandler.isExplorerActive(ghast)) {
                serverPlayer.sendSystemMessage(Component.translatable("message.happy_ghast.explorer.busy"), true);
                return InteractionResult.SUCCESS;
            }

            // The payload carries only the ghast's entity id.
            ServerPlayNetworking.send(serverPlayer, new AutopilotHandler.OpenScreenPayload(ghast.getId()));
        }

        // Once mounted, both sides report SUCCESS, including the busy case and the client side.
        return InteractionResult.SUCCESS;
    }
}
