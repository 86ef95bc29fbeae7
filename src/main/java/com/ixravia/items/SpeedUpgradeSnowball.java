/*
 * Upgrades the flying speed of one configured living-entity type when a player right-clicks it. On
 * the server, the click sets the target's flying-speed base to the species default times a fixed
 * multiplier, plays a charge sound and sends snowflake particles at the point the player is
 * looking at. It then starts a 20-tick cooldown and takes one item from players without
 * instabuild. Using the item in the air throws the configured projectile instead. Both actions
 * share the item cooldown, and the tooltip adds a single gray translated line.
 */
package com.ixravia.items;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SpeedUpgradeSnowball extends Item {

    private static final float IMPACT_VOLUME = 1.3F;
    private static final float IMPACT_PITCH = 1.0F;
    /**
     * Pulls the particle origin half a block back toward the player so the burst shows in front of
     * the target instead of inside it.
     */
    private static final double PARTICLE_OUTWARD_OFFSET = 0.5;
    private static final int PARTICLE_COUNT = 16;
    // Max distance (blocks) to resolve the particle spawn point from the player's gaze
    private static final double CLICK_REACH = 5.0;
    /**
     * Multiplies the unit look vector, so a throw leaves at 1.5 blocks per tick.
     */
    private static final double PROJECTILE_SPEED = 1.5;
    /**
     * One second at the normal 20 ticks per second; set by both a successful upgrade and a throw.
     */
    private static final int COOLDOWN_TICKS = 20;

    /**
     * Scales the species default flying speed, so repeated upgrades on one entity always land on
     * the same value rather than compounding.
     */
    private final double multiplier;
    /**
     * Interactions with any entity whose type is not exactly this one return PASS.
     */
    private final EntityType<? extends LivingEntity> targetType;
    /**
     * A new instance of this type is created per throw and owned by the thrower.
     */
    private final EntityType<? extends Projectile> projectileType;
    private final String tooltipKey;

    public SpeedUpgradeSnowball(
            final Properties settings,
            final double multiplier,
            final EntityType<? extends LivingEntity> targetType,
            final EntityType<? extends Projectile> projectileType,
            final String tooltipKey
    ) {
        super(settings);
        this.multiplier = multiplier;
        this.targetType = targetType;
        this.projectileType = projectileType;
        this.tooltipKey = tooltipKey;
    }

    @Override
    public InteractionResult interactLivingEntity(
            final ItemStack stack,
            final Player user,
            final LivingEntity entity,
            final InteractionHand hand
    ) {
        if (entity.getType() != targetType) return InteractionResult.PASS;

        final var world = user.level();
        // The client side only swings the hand, and only when the item is off cooldown; the
        // attribute change, effects and item cost all happen on the server.
        if (world.isClientSide()) {
            if (!user.getCooldowns().isOnCooldown(stack)) {
                user.swing(hand, SwingAnimation.DEFAULT, true);
            }
            return InteractionResult.CONSUME;
        }

        // While on cooldown the server still consumes the click, but changes nothing.
        if (user.getCooldowns().isOnCooldown(stack)) return InteractionResult.CONSUME;

        // This cast is unchecked but matches the entity, which is a LivingEntity; it lets the
        // species' default attribute table be fetched.
        final EntityType<? extends LivingEntity> livingType =
                (EntityType<? extends LivingEntity>) entity.getType();
        final AttributeSupplier defaults = DefaultAttributes.getSupplier(livingType);
        final AttributeInstance inst = entity.getAttribute(Attributes.FLYING_SPEED);
        // If the species has no default table or the entity lacks a flying-speed attribute, the
        // click ends with no cooldown and no item spent.
        if (defaults == null || inst == null) return InteractionResult.CONSUME;

        // If the base-value lookup throws, the computed value from the same table is used instead.
        double speciesBase;
        try {
            speciesBase = defaults.getBaseValue(Attributes.FLYING_SPEED);
        } catch (final Throwable t) {
            speciesBase = defaults.getValue(Attributes.FLYING_SPEED);
        }
        // Example: a species default of 0.05 with a multiplier of 2.0 sets the base to 0.1, the
        // same result on every use.
        inst.setBaseValue(speciesBase * multiplier);

        world.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        if (world instanceof ServerLevel sw) {
            // Resolve the exact point where the player's gaze ray meets the target bounding box.
            // Fall back to the entity centre if the ray misses.
            final Vec3 start = user.getEyePosition(1.0F);
            final Vec3 dir = user.getViewVector(1.0F);
            // clip gives where this eye-to-reach segment first enters the target's box, or empty
            // if it misses.
            final Vec3 end = start.add(dir.scale(CLICK_REACH));
            final AABB bb = entity.getBoundingBox();
            final Optional<Vec3> hitPos = bb.clip(start, end);

            // If the ray misses, the burst is placed at the entity's centre at half its height.
            final Vec3 base = hitPos.orElse(new Vec3(entity.getX(), entity.getY(0.5), entity.getZ()));
            // Example: a hit at z = 4 with the player looking along +Z puts the origin at z = 3.5.
            final Vec3 fx = base.add(dir.normalize().scale(-PARTICLE_OUTWARD_OFFSET));
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Per-particle offsets are drawn fresh each time: x and z in [-0.25, 0.25), y in
                // [0, 0.5).
                final double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                final double oy = sw.getRandom().nextDouble() * 0.5;
                final double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                sw.sendParticles(ParticleTypes.SNOWFLAKE, fx.x, fx.y, fx.z, 1, ox, oy, oz, 0.0);
            }
        }

        // Cost is applied last, so each early exit above spends neither cooldown nor item.
        user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
        // With instabuild, the stack keeps its count.
        if (!user.getAbilities().instabuild) stack.shrink(1);
        return InteractionResult.CONSUME;
    }

    /**
     * Throws the configured projectile. The client just returns SUCCESS, while the server spawns
     * the entity, plays the throw sound and charges the cooldown and item.
     */
    @Override
    public InteractionResult use(final Level world, final Player user, final InteractionHand hand) {
        final ItemStack stack = user.getItemInHand(hand);
        // A throw attempted during the cooldown fails on both sides.
        if (user.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;

        if (!world.isClientSide()) {
            final Vec3 lookVec = user.getViewVector(1.0F);
            final Projectile projectile = projectileType.create(world, EntitySpawnReason.SPAWN_ITEM_USE);
            // Creation failure returns before anything is spent.
            if (projectile == null) return InteractionResult.FAIL;

            projectile.setOwner(user);
            // The spawn point is one block out along the look vector from the player's X/Z
            // position at eye height.
            projectile.setPos(
                    user.getX() + lookVec.x,
                    user.getEyeY() + lookVec.y,
                    user.getZ() + lookVec.z
            );
            projectile.setDeltaMovement(
                    lookVec.x * PROJECTILE_SPEED,
                    lookVec.y * PROJECTILE_SPEED,
                    lookVec.z * PROJECTILE_SPEED
            );

            world.addFreshEntity(projectile);
            world.playSound(null, user.getX(), user.getY(), user.getZ(),
                    SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 1.0F, 0.5F);

            user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            if (!user.getAbilities().instabuild) stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * No held-use pose is shown, because both actions complete in one click.
     */
    @Override
    public ItemUseAnimation getUseAnimation(final ItemStack stack) {
        return ItemUseAnimation.NONE;
    }

    @Override
    public void appendHoverText(
            final ItemStack stack,
            final TooltipContext context,
            final TooltipDisplay display,
            final Consumer<Component> tooltip,
            final TooltipFlag type
    ) {
        super.appendHoverText(stack, context, display, tooltip, type);
        // Adds one gray line translated from the configured key.
        tooltip.accept(Component.translatable(tooltipKey).withStyle(ChatFormatting.GRAY));
    }
}
