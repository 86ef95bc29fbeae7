package com.ixravia.items;

import com.ixravia.handlers.TimeUtil;
import com.ixravia.screen.ServerSenderEvent;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Event item: using it hands the whole held stack to the server-side event counter and plays the
 * overlay for that player.
 */
public class BellFlowerItem extends class_1792 {

    public BellFlowerItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Use in the air and use on a block both go through this helper, so the same rules apply
        // to either.
        return consumeStackAndAddToCounter(world, user, hand, stack);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1657 player = context.method_8036();
        // Block use with no player gives the same result as an empty stack and consumes nothing.
        if (player == null) {
            return class_1269.field_5811;
        }
        return consumeStackAndAddToCounter(context.method_8045(), player, context.method_20287(), context.method_8041());
    }

    private class_1269 consumeStackAndAddToCounter(class_1937 world, class_1657 user, class_1268 hand, class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return class_1269.field_5811;
        }

        // Checked on both sides, so neither side consumes outside the window. Keep the window in
        // step with the message text below.
        if (!TimeUtil.isUtcDateBetween(3, 4, 17, 4, TimeUtil.OfflinePolicy.USE_LOCAL_UTC)) {
            // Only the server-side player gets the message, so it appears once.
            if (!world.method_8608() && user instanceof class_3222 sp) {
                sp.method_7353(class_2561.method_43470("This item can only be used during the event period from April 3 to April 17."), true);
            }
            return class_1269.field_5814;
        }

        // The client stops here. The stack is emptied and the counter raised only on the server.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }

        if (user instanceof class_3222 sp) {
            int consumedAmount = stack.method_7947();
            if (consumedAmount <= 0) {
                return class_1269.field_5812;
            }

            // Read before adding so the animation can count up from the old value to the new one.
            long oldCount = ServerSenderEvent.getCurrentScore(sp);
            long newCount = ServerSenderEvent.addToEventCounter(sp, consumedAmount);

            // Always consume the whole stack.
            user.method_6122(hand, class_1799.field_8037);
            user.method_31548().method_5431();

            ServerSenderEvent.sendBellFlowerAnimation(sp, oldCount, newCount, consumedAmount);
            return class_1269.field_5812;
        }

        // Any other user on the server consumes nothing but still gets the same result.
        return class_1269.field_5812;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display, Consumer<class_2561> tooltip, class_1836 type) {
        super.method_67187(stack, context, display, tooltip, type);
        tooltip.accept(class_2561.method_43471("item.happy_ghast.bell_flower.tooltip").method_27692(class_124.field_1080));
    }
}
