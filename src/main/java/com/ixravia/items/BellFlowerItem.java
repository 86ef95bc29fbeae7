/*
 * Handles the bell flower item: right-clicking it in the air or on a block takes the whole held
 * stack during a dated event window and adds its size to a per-player event counter. Both `use`
 * and `useOn` funnel into `consumeStackAndAddToCounter`, which rejects the use outside the window.
 * It lets the client side report success without changing anything and does the real work only on
 * the server. After crediting the count, it tells `ServerSenderEvent` to send the old and new
 * totals to the player so the client can play the counting animation.
 */
package com.ixravia.items;

import com.ixravia.handlers.TimeUtil;
import com.ixravia.screen.ServerSenderEvent;

import java.util.function.Consumer;

import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.ChatFormatting;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class BellFlowerItem extends Item {

    public BellFlowerItem(Item.Properties settings) {
        super(settings);
    }

    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        return consumeStackAndAddToCounter(world, user, hand, stack);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Without a player there is no hand to empty and no counter to credit, so the use is
        // passed on.
        Player player = context.getPlayer();
        if (player == null) {
            return InteractionResult.PASS;
        }
        return consumeStackAndAddToCounter(context.getLevel(), player, context.getHand(), context.getItemInHand());
    }

    /**
     * The date check runs on both sides so client and server agree on FAIL. Only the server
     * changes state and talks to the player.
     */
    private InteractionResult consumeStackAndAddToCounter(Level world, Player user, InteractionHand hand, ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return InteractionResult.PASS;
        }

        // The window is given as the arguments (3, 4, 17, 4), matching the April 3 to April 17
        // text. With `true`, `sendSystemMessage` shows the message above the hotbar rather than in
        // chat.
        if (!TimeUtil.isUtcDateBetween(3, 4, 17, 4, TimeUtil.OfflinePolicy.USE_LOCAL_UTC)) {
            if (!world.isClientSide() && user instanceof ServerPlayer sp) {
                sp.sendSystemMessage(Component.literal("This item can only be used during the event period from April 3 to April 17."), true);
            }
            return InteractionResult.FAIL;
        }

        // The client reports success only for the hand swing. The stack and counter are changed by
        // the server.
        if (world.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        if (user instanceof ServerPlayer sp) {
            // The credited amount is the stack size, so using 12 flowers adds 12 in one call.
            int consumedAmount = stack.getCount();
            if (consumedAmount <= 0) {
                return InteractionResult.SUCCESS;
            }

            // The old total is read before adding so the animation can count up from it to the
            // returned new total.
            long oldCount = ServerSenderEvent.getCurrentScore(sp);
            long newCount = ServerSenderEvent.addToEventCounter(sp, consumedAmount);

            // Always consume the whole stack.
            user.setItemInHand(hand, ItemStack.EMPTY);
            user.getInventory().setChanged();

            ServerSenderEvent.sendBellFlowerAnimation(sp, oldCount, newCount, consumedAmount);
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag type) {
        super.appendHoverText(stack, context, display, tooltip, type);
        // Appends one gray translated line after whatever the base item adds.
        tooltip.accept(Component.translatable("item.happy_ghast.bell_flower.tooltip").withStyle(ChatFormatting.GRAY));
    }
}
