/*
 * Defines an item with two uses that share one cooldown on the stack. Used on an entity of the
 * type field_59668, the server path sets that entity's attribute to its species default times
 * MULTIPLIER. It then plays a sound, shows particles where the user's look ray meets the entity's
 * box, starts a 20-tick cooldown and removes one item unless the abilities flag is set. Used in
 * the air, it launches a SpeedEntityCopper projectile at the same cost and cooldown. The client
 * paths only swing or return.
 */
package com.ixravia.items;

import com.ixravia.entities.ModEntities;
import com.ixravia.entities.SpeedEntityCopper;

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

public class SpeedItemCopper extends class_1792 {
    /**
     * Multiplies the species default rather than the current value: a default of 0.05 gives 0.05 ×
     * 1.1 = 0.055. Another use starts again from that default, so repeated uses do not compound.
     */
    private static final double MULTIPLIER = 1.1;
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1f;
    /**
     * Serves both as the distance the particle origin moves back toward the user and as the scale
     * of the random particle offsets.
     */
    private static final double PARTICLE_OUTWARD_OFFSET = 0.5;
    private static final int PARTICLE_COUNT = 16;
    private static final double CLICK_REACH = 5.0;

    public SpeedItemCopper(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Entities of other types get field_5811 with no effect. For the accepted type every path
     * returns field_21466, even when the cooldown or the null check stops the change.
     */
    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) {
        // Only accept Happy Ghast
        if (!(entity.method_5864() == class_1299.field_59668)) return class_1269.field_5811;

        class_1937 world = user.method_73183();

        // Client: don't mutate attributes here
        if (world.method_8608()) {
            // Swing only when not on cooldown
            if (!user.method_7357().method_7904(stack)) {
                user.method_23667(hand, true);
            }
            // Nothing on the client changes the attribute, sound, cooldown or stack; the server
            // path does all of it once.
            return class_1269.field_21466;
        }

        // Check cooldown (so you can't apply repeatedly)
        if (user.method_7357().method_7904(stack)) {
            return class_1269.field_21466;
        }
        // Now safe to mutate attributes (server-side)
        class_1299<? extends class_1309> livingType = (class_1299<? extends class_1309>) entity.method_5864();
        class_5132 defaults = class_5135.method_26873(livingType);
        class_1324 inst = entity.method_5996(class_5134.field_23720);

        // With either lookup null the method ends without changing the attribute, starting a
        // cooldown or using up the item.
        if (defaults != null && inst != null) {
            double speciesBase;
            try {
                // A throw from this read falls back to the other accessor on the same defaults; a
                // throw from that one propagates.
                speciesBase = defaults.method_26864(class_5134.field_23720);
            } catch (Throwable t) {
                speciesBase = defaults.method_26862(class_5134.field_23720);
            }

            inst.method_6192(speciesBase * MULTIPLIER);
            // Play impact sound to all players nearby
            world.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                    class_3417.field_23116, class_3419.field_15245, IMPACT_VOLUME, IMPACT_PITCH);

            if (world instanceof class_3218 serverWorld) {
                // A segment CLICK_REACH blocks long, from the user's method_5836 point along the
                // look direction, is tested against the entity's box to find where the click hit.
                class_243 start = user.method_5836(1.0f);
                class_243 dir = user.method_5828(1.0f);
                class_243 end = start.method_1019(dir.method_1021(CLICK_REACH));
                class_238 bb = entity.method_5829();
                Optional<class_243> hitPos = bb.method_992(start, end);
                // A miss on the box puts the origin at the entity's x and z at method_23323(0.5)
                // instead.
                class_243 base = hitPos.orElse(new class_243(entity.method_23317(), entity.method_23323(0.5), entity.method_23321()));
                // Moves the origin half a block back along the normalized look direction, toward
                // the user.
                class_243 fx = base.method_1019(dir.method_1029().method_1021(-PARTICLE_OUTWARD_OFFSET));

                for (int i = 0; i < PARTICLE_COUNT; i++) {
                    // The x and z draws are shifted by -0.5 before scaling, so 0.9 becomes 0.2 and
                    // 0.1 becomes -0.2. The y draw is scaled without the shift and keeps its sign.
                    double ox = (serverWorld.field_9229.method_43058() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                    double oy = serverWorld.field_9229.method_43058() * PARTICLE_OUTWARD_OFFSET;
                    double oz = (serverWorld.field_9229.method_43058() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                    serverWorld.method_65096(class_2398.field_28013, fx.field_1352, fx.field_1351, fx.field_1350, 1, ox, oy, oz, 0.);
                }
            }
            // Add cooldown (20 ticks = 1 second)
            user.method_7357().method_62835(stack, 20);
            // Consume item unless in creative mode
            if (!user.method_31549().field_7477) {
                stack.method_7934(1);
            }
        }
        return class_1269.field_21466;
    }
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        
        // Check cooldown
        if (user.method_7357().method_7904(stack)) {
            return class_1269.field_5814;
        }
        
        // Server-only logic
        if (!world.method_8608()) {
            class_243 lookVec = user.method_5828(1.0F);
            
            // Create and launch the projectile entity
            SpeedEntityCopper projectile = new SpeedEntityCopper(ModEntities.SPEED_ENTITY_COPPER, world);
            // The user is set as owner. The projectile starts at the user's position plus the look
            // vector and moves at 1.5 times it: looking along (1, 0, 0) it starts one block out on
            // x with velocity 1.5 on x.
            projectile.method_7432(user);
            projectile.method_5814(
                user.method_23317() + lookVec.field_1352,
                user.method_23320() + lookVec.field_1351,
                user.method_23321() + lookVec.field_1350
            );
            projectile.method_18800(lookVec.field_1352 * 1.5, lookVec.field_1351 * 1.5, lookVec.field_1350 * 1.5); // Speed of projectile
            
            world.method_8649(projectile);
            
            // Play sound
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    class_3417.field_14873, class_3419.field_15248, 1.0f, 0.5f);
            
            // Add cooldown (20 ticks = 1 second)
            user.method_7357().method_62835(stack, 20);
            
            // Consume item unless in creative mode
            if (!user.method_31549().field_7477) {
                stack.method_7934(1);
            }
        }
        
        return class_1269.field_5812;
    }
    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }
    /**
     * After the superclass's lines, one translated line styled with field_1080 is added.
     */
    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display, Consumer<class_2561> tooltip, class_1836 type) {
        super.method_67187(stack, context, display, tooltip, type);
        tooltip.accept(class_2561.method_43471("item.happy_ghast:copper_happy_ghast_speed_upgrade_tooltip")
                .method_27692(class_124.field_1080));
    }
}
