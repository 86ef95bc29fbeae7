/*
 * An item with two uses. Used on an entity whose type is exactly class_1299.field_59668, it passes
 * 1.2 times that species' default class_5134.field_23720 value to the entity's attribute instance,
 * plays a sound, sprays particles where the player's look ray meets the entity's box, sets a
 * cooldown and takes one item. Used without a target, it spawns a SpeedEntityIron projectile ahead
 * of the player, with the same cooldown and consumption. On the side where method_8608 is true,
 * neither path changes state.
 */
package com.ixravia.items;

import com.ixravia.entities.ModEntities;
import com.ixravia.entities.SpeedEntityIron;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5135;

public class SpeedItemIron extends class_1792 {
    /**
     * The multiplier scales the species default, not the entity's current value, so repeated use
     * does not compound. With a default of 0.05, every use passes 0.06.
     */
    private static final double MULTIPLIER = 1.2;
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    /**
     * This serves both as the distance the particle origin is pulled back toward the player and as
     * the scale of each particle's random offset.
     */
    private static final double PARTICLE_OUTWARD_OFFSET = 0.5;
    private static final int PARTICLE_COUNT = 16;
    /**
     * This is the length of the look ray. If the entity's box lies beyond 5 units along it, the
     * particles fall back to the entity's mid-height point.
     */
    private static final double CLICK_REACH = 5.0;

    public SpeedItemIron(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) {
        // Any other entity type gets field_5811 before any side check, with no effect and no
        // cooldown.
        if (entity.method_5864() != class_1299.field_59668) return class_1269.field_5811;

        class_1937 world = user.method_73183();
        // This side only calls method_23667 when the stack is not on cooldown, and returns
        // field_21466 either way.
        if (world.method_8608()) {
            if (!user.method_7357().method_7904(stack)) {
                user.method_23667(hand, true);
            }
            return class_1269.field_21466;
        }

        // The cooldown is checked again here because the path below is the only one that changes
        // state.
        if (user.method_7357().method_7904(stack)) {
            return class_1269.field_21466;
        }

        // The unchecked cast only narrows the generic bound so that class_5135.method_26873
        // accepts it. It holds because entity is declared as class_1309.
        class_1299<? extends class_1309> livingType = (class_1299<? extends class_1309>) entity.method_5864();
        class_5132 defaults = class_5135.method_26873(livingType);
        class_1324 inst = entity.method_5996(class_5134.field_23720);

        // If either is null, the method returns with no sound, no cooldown and no item used.
        if (defaults == null || inst == null) return class_1269.field_21466;

        // fall back to the computed value if the base value can't be read
        double speciesBase;
        try {
            speciesBase = defaults.method_26864(class_5134.field_23720);
        } catch (Throwable t) {
            // If this fallback also throws, the exception propagates, and the entity is still
            // unchanged because nothing has been written yet.
            speciesBase = defaults.method_26862(class_5134.field_23720);
        }

        inst.method_6192(speciesBase * MULTIPLIER);

        world.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                class_3417.field_23116, class_3419.field_15245,
                IMPACT_VOLUME, IMPACT_PITCH);

        // Example: a hit at (10, 65, 10) with direction (1, 0, 0) gives a particle origin of (9.5,
        // 65, 10), just outside the box on the player's side.
        if (world instanceof class_3218 sw) {
            class_243 start = user.method_5836(1.0F);
            class_243 dir = user.method_5828(1.0F);
            class_243 end = start.method_1019(dir.method_1021(CLICK_REACH));

            class_238 bb = entity.method_5829();
            Optional<class_243> hitPos = bb.method_992(start, end);
            class_243 base = hitPos.orElse(new class_243(entity.method_23317(),
                    entity.method_23323(0.5),
                    entity.method_23321()));
            class_243 fx = base.method_1019(dir.method_1029().method_1021(-PARTICLE_OUTWARD_OFFSET));

            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // For r in [0, 1), ox and oz fall in [-0.25, 0.25) and oy falls in [0, 0.5), so
                // the spread leans upward.
                double ox = (sw.field_9229.method_43058() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                double oy = sw.field_9229.method_43058() * PARTICLE_OUTWARD_OFFSET;
                double oz = (sw.field_9229.method_43058() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                sw.method_65096(class_2398.field_28013, fx.field_1352, fx.field_1351, fx.field_1350, 1, ox, oy, oz, 0.0);
            }
        }

        // Only a completed effect reaches this point, so the early returns above never start a
        // cooldown.
        user.method_7357().method_62835(stack, 20);

        // When the field_7477 ability flag is set, the stack keeps its count.
        if (!user.method_31549().field_7477) {
            stack.method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // While on cooldown, nothing is spawned and field_5814 is returned.
        if (user.method_7357().method_7904(stack)) {
            return class_1269.field_5814;
        }

        // When method_8608 is true, this block is skipped and field_5812 is returned with the
        // stack unchanged.
        if (!world.method_8608()) {
            // aim direction
            class_243 lookVec = user.method_5828(1.0F);

            // speed projectile at eye position, oriented toward look direction
            SpeedEntityIron projectile = new SpeedEntityIron(ModEntities.SPEED_ENTITY_IRON, world);
            projectile.method_7432(user);
            // The spawn point is offset by one lookVec from the user's x, method_23320 height and
            // z.
            projectile.method_5814(user.method_23317() + lookVec.field_1352,
                    user.method_23320() + lookVec.field_1351,
                    user.method_23321() + lookVec.field_1350);
            // The velocity is lookVec scaled by 1.5, so a unit look vector gives a speed of 1.5.
            projectile.method_18800(lookVec.field_1352 * 1.5, lookVec.field_1351 * 1.5, lookVec.field_1350 * 1.5);

            // The projectile is added only after its owner, position and velocity are set.
            world.method_8649(projectile);

            // throw sound
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    class_3417.field_14873, class_3419.field_15248,
                    1.0F, 0.5F);

            // cooldown + consume one
            user.method_7357().method_62835(stack, 20);
            if (!user.method_31549().field_7477) {
                stack.method_7934(1);
            }
        }

        return class_1269.field_5812;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        // Every stack returns the same constant.
        return class_1839.field_8952;
    }
    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
        super.method_67187(stack, context, displayComponent, textConsumer, type);
        // The translated line is added after the lines from super, styled with
        // class_124.field_1080.
        textConsumer.accept(class_2561.method_43471("item.happy_ghast:iron_happy_ghast_speed_upgrade_tooltip").method_27692(class_124.field_1080));
    }

}
