/*
 * On the server, a hit on a Happy Ghast adds the "redstone_upgrade" tag to it and plays a charge
 * sound with a snowflake burst. onHitEntity checks the target and tags it. It then sets the effect
 * point just past the impact, along the projectile's travel, and hands that point to
 * spawnImpactFX. Any other target gets only the inherited snowball hit.
 */
package com.ixravia.entities;

import com.ixravia.items.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class RedstoneUpgradeEntity extends Snowball {
    /**
     * Entity tags form a set, so a second hit on a ghast that already has this tag changes
     * nothing.
     */
    public static final String HAPPY_GHAST_TAG = "redstone_upgrade";
    /**
     * When false, any living entity would be tagged, but the effects would still show only on
     * Happy Ghasts.
     */
    private static final boolean ONLY_HAPPY_GHAST = true;

    // Impact FX tuning (match SlowFallingEntity look/feel)
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH  = 1.0f;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;

    private static final int PARTICLE_COUNT = 16; // How many particles per burst

    public RedstoneUpgradeEntity(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        Level world = level();
        // Tagging and effects happen only on the server copy of the projectile.
        if (world.isClientSide()) return;

        Entity entity = hit.getEntity();
        if (!(entity instanceof LivingEntity target)) return;

        // Apply Key Tag to the entity
        if (ONLY_HAPPY_GHAST && entity.getType() != EntityTypes.HAPPY_GHAST) {
            return;
        }
        target.addTag(HAPPY_GHAST_TAG);

        // Particle/Impact FX
        if (entity.getType() == EntityTypes.HAPPY_GHAST) {
            Vec3 impactPos = hit.getLocation();
            Vec3 motion = this.getDeltaMovement();
            // Motion shorter than 0.001 (1e-6 squared) gives no offset. Motion (0, 0, 2)
            // normalizes to (0, 0, 1), so the effects sit 0.35 blocks past the impact on +z.
            Vec3 dir = motion.lengthSqr() > 1.0E-6 ? motion.normalize() : Vec3.ZERO;
            Vec3 fxPos = impactPos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
            spawnImpactFX(fxPos.x, fxPos.y, fxPos.z);
        }
    }

    /**
     * A null player in playSound means every nearby player hears it, the thrower included.
     */
    private void spawnImpactFX(double x, double y, double z) {
        Level world = this.level();
        if (world.isClientSide()) return;

        // 1. Play sound
        world.playSound(null, x, y, z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        // 2. Create burst particles in random directions
        if (world instanceof ServerLevel serverWorld) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Generate random offset vector for spread
                double spreadX = (serverWorld.getRandom().nextDouble() - 0.5) * 0.5;
                double spreadY = serverWorld.getRandom().nextDouble() * 0.5;
                double spreadZ = (serverWorld.getRandom().nextDouble() - 0.5) * 0.5;

                serverWorld.sendParticles(
                        ParticleTypes.SNOWFLAKE,
                        x, y + 0.1, z,
                        1,
                        spreadX, spreadY, spreadZ,
                        0.0
                );
            }
        }
    }

    @Override
    protected Item getDefaultItem() {
        // Item shown for the projectile when no item stack was set on it.
        return ModItems.REDSTONE_HAPPY_GHAST_UPGRADE;
    }
}
