/*
 * Projectile based on the snowball that, on the server only, tags a happy ghast it hits with the
 * string in HAPPY_GHAST_TAG and marks the hit with a sound and a spray of snowflakes. Control
 * flows from onHitEntity, which checks the target, tags it and computes the effect point from the
 * hit location and motion, into spawnImpactFX.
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

public class TotemEntityLegendary extends Snowball {

    public static final String HAPPY_GHAST_TAG =
            "legendary_totem_upgrade";

    private static final boolean ONLY_HAPPY_GHAST = true;
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT = 16;

    public TotemEntityLegendary(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        Level world = level();
        if (world.isClientSide()) return;

        Entity entity = hit.getEntity();
        if (!(entity instanceof LivingEntity living)) return;

        // Returns for every entity except a happy ghast while ONLY_HAPPY_GHAST holds, so the type
        // check further down always passes as things stand.
        if (ONLY_HAPPY_GHAST && entity.getType() != EntityTypes.HAPPY_GHAST) return;

        living.addTag(HAPPY_GHAST_TAG);

        if (entity.getType() == EntityTypes.HAPPY_GHAST) {
            Vec3 pos = hit.getLocation();

            Vec3 dir = this.getDeltaMovement();
            // Below that squared-length threshold the projectile counts as motionless and the
            // effect point falls back to the hit location itself.
            dir = dir.lengthSqr() > 1.0e-6 ? dir.normalize() : Vec3.ZERO;

            Vec3 particlePos = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));

            spawnImpactFX(particlePos.x, particlePos.y, particlePos.z);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = level();
        // Guards direct calls too; onHitEntity has already returned on the client.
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
                // Offsets lie within [-0.25, 0.25) sideways and [0, 0.5) upward, redrawn for each
                // of the 16 particles.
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
        // Item used for the projectile's appearance when it carries no item stack of its own.
        return ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE;
    }
}
