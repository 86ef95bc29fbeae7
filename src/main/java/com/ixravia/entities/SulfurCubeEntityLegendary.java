/*
 * Snowball-style projectile that, on the server, adds the HAPPY_GHAST_TAG string to a happy ghast
 * it strikes, then plays a charge sound and sends snowflake particles just ahead of the impact
 * point. onHitEntity filters the target, tags it and works out the effect position from the
 * projectile's motion before calling spawnImpactFX.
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

public class SulfurCubeEntityLegendary extends Snowball {

    public static final String HAPPY_GHAST_TAG =
            "legendary_sulfur_cube_upgrade";

    /**
     * While true, only happy ghasts receive the tag; if set false, any living entity would be
     * tagged, but the sound and particles below would still fire only for happy ghasts.
     */
    private static final boolean ONLY_HAPPY_GHAST = true;
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT = 16;

    public SulfurCubeEntityLegendary(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        Level world = level();
        // The client copy stops here; tagging and effects are server work.
        if (world.isClientSide()) return;

        Entity entity = hit.getEntity();
        if (!(entity instanceof LivingEntity living)) return;

        if (ONLY_HAPPY_GHAST && entity.getType() != EntityTypes.HAPPY_GHAST) return;

        living.addTag(HAPPY_GHAST_TAG);

        if (entity.getType() == EntityTypes.HAPPY_GHAST) {
            Vec3 pos = hit.getLocation();

            Vec3 dir = this.getDeltaMovement();
            // Near-zero motion (squared length at most 1.0e-6) gives no direction, so the effects
            // stay on the hit point; for motion (0, 0, 2) the unit vector is (0, 0, 1) and the
            // offset below becomes (0, 0, 0.35).
            dir = dir.lengthSqr() > 1.0e-6 ? dir.normalize() : Vec3.ZERO;

            Vec3 particlePos = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));

            spawnImpactFX(particlePos.x, particlePos.y, particlePos.z);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = level();
        if (world.isClientSide()) return;

        world.playSound(
                null,
                x, y, z,
                SoundEvents.RESPAWN_ANCHOR_CHARGE,
                SoundSource.BLOCKS,
                IMPACT_VOLUME,
                IMPACT_PITCH
        );

        if (world instanceof ServerLevel serverLevel) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Per particle, the x and z offsets fall in [-0.25, 0.25) and y in [0, 0.5), so
                // the burst leans upward.
                double ox = (serverLevel.getRandom().nextDouble() - 0.5) * 0.5;
                double oy = serverLevel.getRandom().nextDouble() * 0.5;
                double oz = (serverLevel.getRandom().nextDouble() - 0.5) * 0.5;

                serverLevel.sendParticles(
                        ParticleTypes.SNOWFLAKE,
                        x, y + 0.1, z,
                        1,
                        ox, oy, oz,
                        0.0
                );
            }
        }
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.LEGENDARY_SULFUR_CUBE_HAPPY_GHAST_UPGRADE;
    }
}
