/*
 * A snowball-style projectile that tags a Happy Ghast it hits and plays an impact effect at the
 * contact point. After the inherited hit handling, onHitEntity stops on the client, for non-living
 * targets and for any type other than Happy Ghast. Otherwise it adds HAPPY_GHAST_TAG, pushes the
 * hit location slightly forward along the projectile's motion and calls spawnImpactFX. That method
 * plays one sound and sends 16 randomly spread snowflake particles.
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

public class FrostveilEntity extends Snowball {

    public static final String HAPPY_GHAST_TAG = "frostveil_upgrade";
    private static final boolean ONLY_HAPPY_GHAST = true;

    // Impact tuning
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    /**
     * Distance in blocks that the effect point is pushed past the hit location, along the
     * direction of travel.
     */
    private static final double PARTICLE_FORWARD_OFFSET = 0.35D;
    private static final int PARTICLE_COUNT = 16;

    public FrostveilEntity(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        // 1) Server-side gate (client never authoritative)
        Level world = level();
        // Tagging and effects happen only on the server; the client-side copy of the projectile
        // leaves here.
        if (world.isClientSide()) return;

        Entity target = hit.getEntity();
        if (!(target instanceof LivingEntity living)) return;

        // 2) Identity gate: Happy Ghast only
        if (ONLY_HAPPY_GHAST && target.getType() != EntityTypes.HAPPY_GHAST) {
            return;
        }

        // 3) Tag once (idempotent)
        living.addTag(HAPPY_GHAST_TAG);
        // 4) Play impact FX
        if (ONLY_HAPPY_GHAST && target.getType() == EntityTypes.HAPPY_GHAST) {
            Vec3 p = hit.getLocation();
            Vec3 v = this.getDeltaMovement();
            // If the projectile has almost no motion (squared length at most 1e-6), a zero vector
            // is used, so the effect sits exactly at the hit location.
            v = (v.lengthSqr() > 1e-6D) ? v.normalize() : Vec3.ZERO;
            p = p.add(v.scale(PARTICLE_FORWARD_OFFSET));
            spawnImpactFX(p.x, p.y, p.z);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = this.level();
        // Repeated server check, so the helper never plays sound or spawns particles from the
        // client even if another method calls it.
        if (world.isClientSide()) return;

        // One-shot impact sound
        world.playSound(null, x, y, z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        // sendParticles exists only on ServerLevel; in playSound above, a null player means no
        // listener is excluded.
        if (world instanceof ServerLevel serverLevel) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                double dx = (serverLevel.getRandom().nextDouble() - 0.5D) * 0.5D;
                double dy = serverLevel.getRandom().nextDouble() * 0.5D;
                double dz = (serverLevel.getRandom().nextDouble() - 0.5D) * 0.5D;
                // Each pass sends one snowflake 0.1 blocks above the effect point, with the random
                // spread and speed 0.
                serverLevel.sendParticles(ParticleTypes.SNOWFLAKE, x, y + 0.1D, z, 1, dx, dy, dz, 0.0D);
            }
        }
    }

    /**
     * Item used as the fallback for this projectile's inherited item handling.
     */
    protected Item getDefaultItem() {
        return ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE;
    }
}
