/*
 * Throws a SpeedEntity2 when the item is used. In method_7836, and only when world.field_9236 is
 * false, the entity gets the user as owner, a start point and velocity from lookVec, and is added
 * with method_8649. The stack then goes to method_62835 with 20, and it loses one item unless
 * method_31549().field_7477 is set. The entity, not this item, decides the effect on impact.
 */
package com.garleria.item.tooltips;

import com.ixravia.entities.ModEntities;
import com.ixravia.entities.SpeedEntity2;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class SpeedItem2 extends class_1792 {
    public SpeedItem2(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (!world.field_9236) {
            class_243 lookVec = user.method_5828(1.0f);

            // Reference the custom SpeedEntity2 type
            SpeedEntity2 projectile = new SpeedEntity2(ModEntities.SPEED_ENTITY2, world);
            projectile.method_7432(user);
            // The start point is one lookVec length from the user, with height from method_23320:
            // a user at (10, 64, 5), method_23320 of 65.6 and lookVec (0, 0, 1) give (10, 65.6,
            // 6).
            projectile.method_5814(user.method_23317() + lookVec.field_1352,
                    user.method_23320() + lookVec.field_1351,
                    user.method_23321() + lookVec.field_1350);
            // Velocity is lookVec times 1.5, so that example moves at (0, 0, 1.5).
            projectile.method_18800(lookVec.field_1352 * 1.5, lookVec.field_1351 * 1.5, lookVec.field_1350 * 1.5);

            world.method_8649(projectile);
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    class_3417.field_14873,
                    class_3419.field_15248, 1.0f, 0.5f);

            user.method_7357().method_62835(stack, 20);

            if (!user.method_31549().field_7477) {
                stack.method_7934(1);
            }
        }

        // field_5812 comes back on both branches, also when nothing was spawned.
        return class_1269.field_5812;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display, Consumer<class_2561> tooltip, class_1836 type) {
        // super runs first so the inherited lines come before the added one.
        super.method_67187(stack, context, display, tooltip, type);

        // Extra description line in the tooltip
        tooltip.accept(class_2561.method_43471("item.happy_ghast:iron_happy_ghast_speed_upgrade_tooltip")
                .method_27692(class_124.field_1080));
    }
}
