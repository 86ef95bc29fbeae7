package com.ixravia.items;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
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

/**
 * "Snowball" upgrade item. Legendary variant with an extra tooltip line.
 *
 * The item has two modes:
 *
 * - Right click a target entity to add a command tag to that entity.
 * - Right click in the air (or at a block) to throw a projectile created by
 *   the given factory.
 */
public class TagUpgradeSnowballLegendary extends Item {

    /** Volume of the impact sound. */
    private static final float IMPACT_VOLUME = 1.3f;
    /** Pitch of the impact sound. */
    private static final float IMPACT_PITCH = 1.0f;
    /**
     * Distance the particles are pulled back along the view ray, so they
     * appear *in front* of the entity.
     */
    private static final double PARTICLE_OUTWARD_OFFSET = 0.5;
    /** Number of snowflake particles to create. */
    private static final int PARTICLE_COUNT = 16;
    /**
     * Ray length for finding the click point on the entity's box; beyond 5 blocks from the eye the
     * particles use the entity's centre instead.
     */
    private static final double CLICK_REACH = 5.0;
    /**
     * Scales the unit look vector, giving 1.5 blocks per tick when looking straight ahead.
     */
    private static final double PROJECTILE_SPEED = 1.5;
    /** Cooldown (in ticks) to prevent spamming the interaction. */
    private static final int COOLDOWN_TICKS = 20;

    /**
     * Entity type that receives the tag on right click; any other entity is
     * passed through.
     */
    private final EntityType<? extends LivingEntity> targetType;
    /** Projectile to summon upon using/throwing the upgrade item. */
    private final Function<Level, Projectile> projectileFactory;
    /** The command tag to apply when the item is given to a valid entity. */
    private final String commandTag;
    /**
     * Translation key for the tooltip text describing what the tag does.
     */
    private final String tooltipKey;
    /**
     * Translation key for the tooltip text describing where the item
     * can be obtained.
     */
    private final String tooltipKeyObtain;

    /**
     * @param settings          item settings used to register this item
     * @param targetType        mob that will receive the tag via right click
     * @param projectileFactory factory used to create the projectile to throw
     *                          via right click
     * @param commandTag        tag to add to an entity in the command-tag
     *                          system
     * @param tooltipKey        translation key for the item's tooltip line 1
     * @param tooltipKeyObtain  translation key for the tooltip line 2 (obtain
     *                          location)
     */
    public TagUpgradeSnowballLegendary(
        Properties settings,
        EntityType<? extends LivingEntity> targetType,
        Function<Level, Projectile> projectileFactory,
        String commandTag,
        String tooltipKey,
        String tooltipKeyObtain
    ) {
        super(settings);
        this.targetType = targetType;
        this.projectileFactory = projectileFactory;
        this.commandTag = commandTag;
        this.tooltipKey = tooltipKey;
        this.tooltipKeyObtain = tooltipKeyObtain;
    }

    @Override
    public InteractionResult interactLivingEntity(
        ItemStack stack,
        Player user,
        LivingEntity entity,
        InteractionHand hand
    ) {
        // Exact type identity: other types, including subclasses with their own type, are passed
        // on unchanged.
        if (entity.getType() != this.targetType) {
            return InteractionResult.PASS;
        }
        Level world = user.level();
        // On the client, swing only if the server will accept the use, then report it as handled;
        // all real changes happen on the server.
        if (world.isClientSide()) {
            if (!user.getCooldowns().isOnCooldown(stack)) {
                user.swing(hand, SwingAnimation.DEFAULT, true);
            }
            return InteractionResult.CONSUME;
        }
        // Returning CONSUME here keeps a click during cooldown from falling through to other
        // interactions.
        if (user.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.CONSUME;
        }
        // addTag's result is not checked, so an entity that already has the tag still costs an
        // item and a cooldown.
        entity.addTag(this.commandTag);
        world.playSound(
            null,
            entity.getX(), entity.getY(), entity.getZ(),
            SoundEvents.RESPAWN_ANCHOR_CHARGE,
            SoundSource.BLOCKS,
            IMPACT_VOLUME,
            IMPACT_PITCH
        );
        if (world instanceof ServerLevel sw) {
            Vec3 start = user.getEyePosition(1.0F);
            Vec3 dir = user.getViewVector(1.0F);
            // Eye plus 5 blocks along the view; clip returns the first point where this segment
            // enters the box, or empty if it does not.
            Vec3 end = start.add(dir.scale(CLICK_REACH));
            AABB bb = entity.getBoundingBox();
            Optional<Vec3> hitPos = bb.clip(start, end);
            // No hit: use the box centre at half height.
            Vec3 base = hitPos.orElse(new Vec3(
                entity.getX(),
                entity.getY(0.5),
                entity.getZ()
            ));
            // Shifted 0.5 blocks toward the player so the particles show in front of the entity.
            Vec3 fx = base.add(dir.normalize().scale(-PARTICLE_OUTWARD_OFFSET));
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Per-particle spread: x and z within ±0.25, y from 0 up to 0.5.
                double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                double oy = sw.getRandom().nextDouble() * 0.5;
                double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                sw.sendParticles(
                    ParticleTypes.SNOWFLAKE,
                    fx.x,
                    fx.y,
                    fx.z,
                    1,
                    ox,
                    oy,
                    oz,
                    0.0
                );
            }
        }
        // Applied after the effects; stacks are not reduced in creative mode.
        user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
        if (!user.getAbilities().instabuild) {
            stack.shrink(1);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult use(
        Level world,
        Player user,
        InteractionHand hand
    ) {
        ItemStack stack = user.getItemInHand(hand);
        // Cooldown is tested on client and server alike, so both refuse the throw.
        if (user.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.FAIL;
        }
        if (!world.isClientSide()) {
            Vec3 lookVec = user.getViewVector(1.0F);
            Projectile projectile = projectileFactory.apply(world);
            // If the factory gives nothing, the throw fails without starting a cooldown or using
            // the item.
            if (projectile == null) {
                return InteractionResult.FAIL;
            }
            projectile.setOwner(user);
            // Placed one block out along the look vector at eye height so it clears the thrower's
            // own box.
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
            world.playSound(
                null,
                user.getX(),
                user.getY(),
                user.getZ(),
                SoundEvents.SNOWBALL_THROW,
                SoundSource.PLAYERS,
                1.0F,
                0.5F
            );
            // Only reached after the projectile was spawned.
            user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            if (!user.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        // The client also reports SUCCESS so the swing plays at once.
        return InteractionResult.SUCCESS;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.NONE;
    }

    @Override
    public void appendHoverText(
        ItemStack stack,
        TooltipContext context,
        TooltipDisplay display,
        Consumer<Component> tooltip,
        TooltipFlag type
    ) {
        super.appendHoverText(stack, context, display, tooltip, type);
        // Both lines are gray and follow whatever the base item adds; the description line comes
        // before the obtain line.
        tooltip.accept(
            Component.translatable(this.tooltipKey)
                .withStyle(ChatFormatting.GRAY)
        );
        tooltip.accept(
            Component.translatable(this.tooltipKeyObtain)
                .withStyle(ChatFormatting.GRAY)
        );
    }
}
