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
 * Generic "Snowball" upgrade item.
 *
 * The item has two modes:
 *
 * - Right click a target entity to add a command tag to that entity.
 * - Right click in the air (or at a block) to throw a projectile created by
 *   the given factory.
 */
public class TagUpgradeSnowball extends Item {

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
     * Length of the view ray used to find where the click lands on the entity's box; if the box is
     * more than 5 blocks from the eye along the ray, the particles fall back to the entity's
     * centre.
     */
    private static final double CLICK_REACH = 5.0;
    /**
     * Multiplier on the unit look vector, so a throw looking straight ahead moves 1.5 blocks per
     * tick.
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
    /** Translation key for the tooltip text describing what the tag does. */
    private final String tooltipKey;

    /**
     * @param settings          item settings used to register this item
     * @param targetType        mob that will receive the tag via right click
     * @param projectileFactory factory used to create the projectile to throw
     *                          via right click
     * @param commandTag        tag to add to an entity in the command-tag
     *                          system
     * @param tooltipKey        translation key for the item's tooltip line
     */
    public TagUpgradeSnowball(
        Properties settings,
        EntityType<? extends LivingEntity> targetType,
        Function<Level, Projectile> projectileFactory,
        String commandTag,
        String tooltipKey
    ) {
        super(settings);
        this.targetType = targetType;
        this.projectileFactory = projectileFactory;
        this.commandTag = commandTag;
        this.tooltipKey = tooltipKey;
    }

    @Override
    public InteractionResult interactLivingEntity(
        ItemStack stack,
        Player user,
        LivingEntity entity,
        InteractionHand hand
    ) {
        // Types are compared by identity, so only the exact target type is tagged; PASS lets other
        // handlers take the click.
        if (entity.getType() != this.targetType) {
            return InteractionResult.PASS;
        }
        Level world = user.level();
        // The client only swings the hand; the tag, sound, particles, cooldown and stack change
        // all happen on the server.
        if (world.isClientSide()) {
            if (!user.getCooldowns().isOnCooldown(stack)) {
                user.swing(hand, SwingAnimation.DEFAULT, true);
            }
            // On client, pretend that the action was performed successfully.
            return InteractionResult.CONSUME;
        }
        // Still CONSUME during cooldown, so the click is swallowed rather than passed to other
        // interactions.
        if (user.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.CONSUME;
        }
        // The result of addTag is ignored, so the item is used up and the cooldown starts even if
        // the entity already had the tag.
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
            // Determine where the player's view ray hits the entity.
            Vec3 start = user.getEyePosition(1.0F);
            Vec3 dir = user.getViewVector(1.0F);
            // Segment from the eye to 5 blocks ahead; clip gives the point where it first enters
            // the entity's box, or empty if it misses.
            Vec3 end = start.add(dir.scale(CLICK_REACH));
            AABB bb = entity.getBoundingBox();
            Optional<Vec3> hitPos = bb.clip(start, end);
            // Fallback is the centre of the box at half its height.
            Vec3 base = hitPos.orElse(new Vec3(
                entity.getX(),
                entity.getY(0.5),
                entity.getZ()
            ));
            // Moves the point 0.5 blocks back toward the player so the snowflakes are not hidden
            // inside the entity.
            Vec3 fx = base.add(dir.normalize().scale(-PARTICLE_OUTWARD_OFFSET));
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Random spread per call: x and z in [-0.25, 0.25), y in [0, 0.5), only upward.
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
        // Cooldown and consumption come after the effects; creative players keep the item.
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
        // Checked on both sides, so a throw during cooldown fails without swinging or spawning
        // anything.
        if (user.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.FAIL;
        }
        if (!world.isClientSide()) {
            Vec3 lookVec = user.getViewVector(1.0F);
            Projectile projectile = projectileFactory.apply(world);
            // A null projectile ends the throw with no cooldown and no item used.
            if (projectile == null) {
                return InteractionResult.FAIL;
            }
            projectile.setOwner(user);
            // Spawns one block ahead along the look vector from the eye height, so it does not
            // start inside the thrower.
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
            // Cooldown and consumption only happen once a projectile has been added to the world.
            user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            if (!user.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        // SUCCESS on the client too, so the hand swings at once without waiting for the server.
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
        // The description line comes after any lines the base item adds.
        super.appendHoverText(stack, context, display, tooltip, type);
        tooltip.accept(
            Component.translatable(this.tooltipKey).withStyle(ChatFormatting.GRAY)
        );
    }
}
