/*
 * Consumable item that sets a chosen entity type's max-health base to its species default times a
 * fixed multiplier. Used on a matching entity, the server applies the change and plays a sound and
 * snowflake particles. Used in the air, it throws the configured projectile instead. Both paths
 * share one item cooldown and use up one item outside creative mode.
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

public class HealthUpgradeSnowball extends Item {
    private static final float IMPACT_VOLUME = 1.3F;
    private static final float IMPACT_PITCH = 1.0F;
    private static final double PARTICLE_OUTWARD_OFFSET = 0.5; // pull particles back toward the user from the hit point
    private static final int PARTICLE_COUNT = 16;
    private static final double CLICK_REACH = 5.0; // ray length used to estimate the hit point

    private static final double PROJECTILE_SPEED = 1.5; // blocks/tick for throwable
    private static final int COOLDOWN_TICKS = 20; // shared cooldown for both effects

    /**
     * Factor applied to the species default max health, not to the entity's current value, so
     * repeated use does not compound.
     */
    private final double multiplier;
    /**
     * Only entities of exactly this type are affected by direct use.
     */
    private final EntityType<? extends LivingEntity> targetType;
    /**
     * Entity type spawned when the item is thrown.
     */
    private final EntityType<? extends Projectile> projectileType;
    /**
     * Translation key of the extra grey tooltip line.
     */
    private final String tooltipKey;

    public HealthUpgradeSnowball(Properties settings, double multiplier, EntityType<? extends LivingEntity> targetType, EntityType<? extends Projectile> projectileType, String tooltipKey) {
        super(settings);
        this.multiplier = multiplier;
        this.targetType = targetType;
        this.projectileType = projectileType;
        this.tooltipKey = tooltipKey;
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity entity, InteractionHand hand) {
        // Other entity types get PASS, leaving the click to other handling.
        if (entity.getType() != targetType) return InteractionResult.PASS;

        Level world = user.level();

        // play a quick feedback animation client-side and avoid double-processing
        if (world.isClientSide()) {
            // The client swings only when the server would also accept the use, so a cooling-down
            // item shows no swing.
            if (!user.getCooldowns().isOnCooldown(stack)) {
                user.swing(hand, SwingAnimation.DEFAULT, true);
            }
            return InteractionResult.CONSUME;
        }

        // server-side: check cooldown and apply modifier if allowed
        if (user.getCooldowns().isOnCooldown(stack)) {
            // A use during cooldown is still CONSUME, so the click is taken but nothing changes.
            return InteractionResult.CONSUME;
        }

        // The cast holds because the entity is a LivingEntity, and the type is needed to look up
        // species defaults.
        EntityType<? extends LivingEntity> livingType = (EntityType<? extends LivingEntity>) entity.getType();
        AttributeSupplier defaults = DefaultAttributes.getSupplier(livingType);
        AttributeInstance inst = entity.getAttribute(Attributes.MAX_HEALTH);

        // Needs both the species defaults and a live max-health attribute. If either is missing
        // nothing changes, and no cooldown or item is used. With a species base of 20 and
        // multiplier 2.0 the base becomes 40; current health is not raised here.
        if (defaults != null && inst != null) {
            double speciesBase;
            try {
                // prefer explicit base value so we use species base, not live instance
                speciesBase = defaults.getBaseValue(Attributes.MAX_HEALTH);
            } catch (Throwable t) {
                // fall back to the supplier-provided value
                speciesBase = defaults.getValue(Attributes.MAX_HEALTH);
            }

            // Apply multiplied health
            inst.setBaseValue(speciesBase * this.multiplier);

            world.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                    SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

            // particle effect at best estimate of impact point
            if (world instanceof ServerLevel sw) {
                // Casts a 5-block ray from the user's eyes along their view to estimate where the
                // entity was clicked.
                Vec3 start = user.getEyePosition(1.0F);
                Vec3 dir = user.getViewVector(1.0F);
                Vec3 end = start.add(dir.scale(CLICK_REACH));
                AABB bb = entity.getBoundingBox();
                Optional<Vec3> hitPos = bb.clip(start, end);
                // If the ray misses the bounding box, the entity's centre at half height is used.
                Vec3 base = hitPos.orElse(new Vec3(entity.getX(), entity.getY(0.5), entity.getZ()));
                // Steps 0.5 blocks back toward the user so particles appear on the near side of
                // the hit point.
                Vec3 fx = base.add(dir.normalize().scale(-PARTICLE_OUTWARD_OFFSET));

                for (int i = 0; i < PARTICLE_COUNT; i++) {
                    // Random spread of ±0.25 horizontally and 0 to 0.5 upward, passed as the
                    // per-call offset for one particle at zero speed.
                    double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                    double oy = sw.getRandom().nextDouble() * 0.5;
                    double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                    sw.sendParticles(ParticleTypes.SNOWFLAKE, fx.x, fx.y, fx.z, 1, ox, oy, oz, 0.0);
                }
            }

            // apply shared cooldown for both modes
            user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);

            // Creative players keep the item.
            if (!user.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }

        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);

        // respect shared cooldown for both modes
        if (user.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;

        if (!world.isClientSide()) {
            Vec3 lookVec = user.getViewVector(1.0F);
            // create can return null, in which case the throw fails before any cooldown or item is
            // used.
            Projectile projectile = this.projectileType.create(world, EntitySpawnReason.SPAWN_ITEM_USE);
            if (projectile == null) return InteractionResult.FAIL;

            projectile.setOwner(user);
            // Spawns one block along the look direction, measured from the player's feet x/z and
            // eye height.
            projectile.setPos(user.getX() + lookVec.x, user.getEyeY() + lookVec.y, user.getZ() + lookVec.z);
            // Launch velocity is the unit look vector times 1.5 blocks per tick.
            projectile.setDeltaMovement(lookVec.x * PROJECTILE_SPEED, lookVec.y * PROJECTILE_SPEED, lookVec.z * PROJECTILE_SPEED);

            world.addFreshEntity(projectile);

            world.playSound(null, user.getX(), user.getY(), user.getZ(),
                    SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 1.0F, 0.5F);

            user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            if (!user.getAbilities().instabuild) stack.shrink(1);
        }

        // The client also returns SUCCESS, even though only the server spawns the projectile.
        return InteractionResult.SUCCESS;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        // NONE means there is no hold-to-use animation; the item acts on click.
        return ItemUseAnimation.NONE;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> textConsumer, TooltipFlag type) {
        super.appendHoverText(stack, context, display, textConsumer, type);
        // Appends the grey tooltip line after the default tooltip lines.
        textConsumer.accept(Component.translatable(this.tooltipKey).withStyle(ChatFormatting.GRAY));
    }
}
