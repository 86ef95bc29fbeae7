package com.ixravia.items;

import com.ixravia.entities.FireResistanceEntity;
import com.ixravia.entities.ModEntities;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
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

/**
 * Happy Ghast upgrade item. Using it on a Happy Ghast tags it; using it elsewhere throws a
 * projectile. Either way, one item is used up outside creative mode and a 20-tick (one second)
 * cooldown starts.
 */
public class FireResistanceItem extends class_1792 {
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    private static final double PARTICLE_OUTWARD_OFFSET = 0.5; // How far back from the hit to spawn particles
    private static final int PARTICLE_COUNT = 16;
    private static final double CLICK_REACH = 5.0;

    public FireResistanceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Only the server changes state. Any other entity type passes, so other interactions still
     * run.
     */
    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) {
        // Check if target is a Happy Ghast
        if (entity.method_5864() != class_1299.field_59668) {
            return class_1269.field_5811;
        }

        class_1937 world = user.method_73183();

        // Client-side handling
        if (world.method_8608()) {
            // Swing the player's hand
            if (!user.method_7357().method_7904(stack)) {
                user.method_23667(hand, true);
            }
            // The client only swings, and only while the item is ready. Tag, sound, cooldown and
            // count are left to the server.
            return class_1269.field_21466;
        }

        // Server-side: Check cooldown
        if (user.method_7357().method_7904(stack)) {
            // During cooldown this reports success but changes nothing. A tag already present is
            // not added twice below, but the item is still used up.
            return class_1269.field_21466;
        }

        // Successfully apply on server-side
        entity.method_5780("fire_resistance_upgrade");
        world.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                class_3417.field_23116, class_3419.field_15245,
                IMPACT_VOLUME, IMPACT_PITCH);

        // Spawn particles at the hit location
        if (world instanceof class_3218 serverWorld) {
            // Get the hit position by raycasting from the player's eye in their look direction
            class_243 cameraPos = user.method_5836(1.0f);
            class_243 lookVec = user.method_5828(1.0f);
            // Ray of CLICK_REACH blocks: an eye at (0, 65, 0) looking along +X ends at (5, 65, 0).
            class_243 rayEnd = cameraPos.method_1019(lookVec.method_1021(CLICK_REACH));

            // Find where the ray intersects the entity's bounding box
            class_238 entityBox = entity.method_5829();
            // Empty when the ray misses the box, for example on a target farther than 5 blocks.
            // The particles then sit at mid-height instead.
            Optional<class_243> hitPosOpt = entityBox.method_992(cameraPos, rayEnd);

            // If no hit found, use the entity's center
            class_243 hitPos = hitPosOpt.orElse(
                    new class_243(entity.method_23317(), entity.method_23323(0.5), entity.method_23321())
            );

            // Move the particle position back along the look direction, toward the player
            class_243 particlePos = hitPos.method_1019(lookVec.method_1029().method_1021(-PARTICLE_OUTWARD_OFFSET));

            // Spawn particles
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Each call gets its own random spread: x and z in [-0.25, 0.25), y in [0, 0.5).
                double offsetX = (serverWorld.field_9229.method_43058() - 0.5) * 0.5;
                double offsetY = serverWorld.field_9229.method_43058() * 0.5;
                double offsetZ = (serverWorld.field_9229.method_43058() - 0.5) * 0.5;
                serverWorld.method_65096(
                        class_2398.field_28013,
                        particlePos.field_1352, particlePos.field_1351, particlePos.field_1350,
                        1,
                        offsetX, offsetY, offsetZ,
                        0.0
                );
            }
        }

        // Add cooldown (only on server-side)
        user.method_7357().method_62835(stack, 20);

        // Decrement stack if not in creative mode (only on server-side)
        if (!user.method_31549().field_7477) {
            // Runs after the cooldown is set, because taking the last item empties the stack and
            // it then no longer names this item.
            stack.method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // If on cooldown, don't fire
        if (user.method_7357().method_7904(stack)) {
            return class_1269.field_5814;
        }

        // Server-side: Fire the projectile
        if (!world.method_8608()) {
            // Get the direction the player is looking
            class_243 lookVec = user.method_5828(1.0f);

            // Create and spawn the projectile
            FireResistanceEntity projectile = new FireResistanceEntity(ModEntities.FIRE_RESISTANCE, world);
            projectile.method_7432(user);
            // One block along the look direction from eye height, so one block straight ahead when
            // looking level.
            projectile.method_5814(
                    user.method_23317() + lookVec.field_1352,
                    user.method_23320() + lookVec.field_1351,
                    user.method_23321() + lookVec.field_1350
            );
            // The look vector is unit length, so the launch speed is 1.5 blocks per tick.
            projectile.method_18800(lookVec.field_1352 * 1.5, lookVec.field_1351 * 1.5, lookVec.field_1350 * 1.5);
            world.method_8649(projectile);

            // Play sound
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    class_3417.field_14873, class_3419.field_15248,
                    1.0f, 0.5f);

            // Add cooldown
            user.method_7357().method_62835(stack, 20);

            // Decrement stack if not in creative mode
            if (!user.method_31549().field_7477) {
                stack.method_7934(1);
            }
        }

        // Also reached on the client, which spawns nothing and leaves the throw to the server.
        return class_1269.field_5812;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        // Return NONE since we handle the action ourselves in use()
        return class_1839.field_8952;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
        super.method_67187(stack, context, displayComponent, textConsumer, type);
        // Added after the inherited lines. A key missing from the language file shows as the raw
        // key.
        textConsumer.accept(
                class_2561.method_43471("item.happy_ghast:fire_resistance_happy_ghast_upgrade_tooltip")
                        .method_27692(class_124.field_1080)
        );
    }
}
