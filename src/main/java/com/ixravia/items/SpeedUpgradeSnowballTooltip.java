/*
 * Raises the flying speed of one configured living-entity type when a player right-clicks it with
 * this item. The server sets the target's flying-speed base to its species default times a fixed
 * multiplier, plays a charge sound and emits snowflake particles where the player's line of sight
 * meets the target. It then starts a 20-tick cooldown and removes one item unless the player has
 * instabuild. Using the item in the air throws the configured projectile instead. Both paths
 * respect the same cooldown, and the tooltip shows two gray translated lines.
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

public class SpeedUpgradeSnowballTooltip extends Item {

    private static final float IMPACT_VOLUME = 1.3F;
    private static final float IMPACT_PITCH = 1.0F;
    /**
     * Distance the particle origin is moved back toward the player from the hit point, keeping the
     * burst outside the target's bounding box.
     */
    private static final double PARTICLE_OUTWARD_OFFSET = 0.5;
    private static final int PARTICLE_COUNT = 16;
    // Max distance (blocks) to resolve the particle spawn point from the player's gaze
    private static final double CLICK_REACH = 5.0;
    /**
     * Scales the unit view vector, giving a launch speed of 1.5 blocks per tick.
     */
    private static final double PROJECTILE_SPEED = 1.5;
    /**
     * Cooldown after an upgrade or a throw, one second at the normal tick rate.
     */
    private static final int COOLDOWN_TICKS = 20;

    /**
     * Scales the species default rather than the current flying speed, so a second use on one
     * entity repeats the same value rather than multiplying it again.
     */
    private final double multiplier;
    /**
     * Only this exact type is upgraded; every other entity gets PASS.
     */
    private final EntityType<? extends LivingEntity> targetType;
    /**
     * Instantiated once per throw, with the thrower set as owner.
     */
    private final EntityType<? extends Projectile> projectileType;
    private final String tooltipKey;

    public SpeedUpgradeSnowballTooltip(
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
        // On the client, the only effect is a hand swing while the item is off cooldown; the
        // server makes every real change.
        if (world.isClientSide()) {
            if (!user.getCooldowns().isOnCooldown(stack)) {
                user.swing(hand, SwingAnimation.DEFAULT, true);
            }
            return InteractionResult.CONSUME;
        }

        // A click during the cooldown is consumed on the server without any effect.
        if (user.getCooldowns().isOnCooldown(stack)) return InteractionResult.CONSUME;

        // This cast is unchecked but matches the entity, which is a LivingEntity; the typed value
        // is needed to fetch its species' default attributes.
        final EntityType<? extends LivingEntity> livingType =
                (EntityType<? extends LivingEntity>) entity.getType();
        final AttributeSupplier defaults = DefaultAttributes.getSupplier(livingType);
        final AttributeInstance inst = entity.getAttribute(Attributes.FLYING_SPEED);
        // A missing default table or flying-speed attribute ends the click with nothing spent.
        if (defaults == null || inst == null) return InteractionResult.CONSUME;

        // If reading the base value throws, the computed value from the same defaults is used
        // instead.
        double speciesBase;
        try {
            speciesBase = defaults.getBaseValue(Attributes.FLYING_SPEED);
        } catch (final Throwable t) {
            speciesBase = defaults.getValue(Attributes.FLYING_SPEED);
        }
        // Example: a default of 0.05 times a multiplier of 3.0 gives a base of 0.15, however many
        // times the item is applied.
        inst.setBaseValue(speciesBase * multiplier);

        world.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        if (world instanceof ServerLevel sw) {
            // Resolve the exact point where the player's gaze ray meets the target bounding box.
            // Fall back to the entity centre if the ray misses.
            final Vec3 start = user.getEyePosition(1.0F);
            final Vec3 dir = user.getViewVector(1.0F);
            // The segment reaches CLICK_REACH blocks from the eye; clip returns its first entry
            // point into the target's box, or empty if it misses.
            final Vec3 end = start.add(dir.scale(CLICK_REACH));
            final AABB bb = entity.getBoundingBox();
            final Optional<Vec3> hitPos = bb.clip(start, end);

            // If the ray misses, the burst is centred on the entity at half its height.
            final Vec3 base = hitPos.orElse(new Vec3(entity.getX(), entity.getY(0.5), entity.getZ()));
            // Example: a hit at y = 70 with the player looking straight down gives an origin at y
            // = 70.5.
            final Vec3 fx = base.add(dir.normalize().scale(-PARTICLE_OUTWARD_OFFSET));
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Offsets are random for each particle: x and z in [-0.25, 0.25), y in [0, 0.5).
                final double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                final double oy = sw.getRandom().nextDouble() * 0.5;
                final double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                sw.sendParticles(ParticleTypes.SNOWFLAKE, fx.x, fx.y, fx.z, 1, ox, oy, oz, 0.0);
            }
        }

        // Cooldown and item cost are applied only here, after every check has passed.
        user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
        // Players with instabuild keep the full stack.
        if (!user.getAbilities().instabuild) stack.shrink(1);
        return InteractionResult.CONSUME;
    }

    /**
     * Throws the configured projectile. The client only returns SUCCESS, while the server spawns
     * the entity, plays the throw sound and applies the cooldown and item cost.
     */
    @Override
    public InteractionResult use(final Level world, final Player user, final InteractionHand hand) {
        final ItemStack stack = user.getItemInHand(hand);
        // A throw during the cooldown fails on both sides.
        if (user.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;

        if (!world.isClientSide()) {
            final Vec3 lookVec = user.getViewVector(1.0F);
            final Projectile projectile = projectileType.create(world, EntitySpawnReason.SPAWN_ITEM_USE);
            // If the projectile cannot be created, nothing is spent.
            if (projectile == null) return InteractionResult.FAIL;

            projectile.setOwner(user);
            // The spawn point is one block along the view vector from the player's X/Z position at
            // eye height.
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
     * No held-use pose is shown, because both actions finish in one click.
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
        // The configured key gives the first gray line; the second is a fixed key that
        // HealthUpgradeSnowballTooltip also adds.
        super.appendHoverText(stack, context, display, tooltip, type);
        tooltip.accept(Component.translatable(tooltipKey).withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.translatable("item.happy_ghast:legendary_happy_ghast_upgrade_tooltip_special_event").withStyle(ChatFormatting.GRAY));
    }
}
