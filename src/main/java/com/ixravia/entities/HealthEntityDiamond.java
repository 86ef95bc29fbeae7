/*
 * A snowball-style projectile that sets a struck living entity's maximum health to double its
 * species default, with a sound and snowflake burst when the target is a Happy Ghast. After the
 * inherited hit handling, onHitEntity sends the forward-shifted hit point to spawnImpactFX, for
 * ghasts only. It then reads the type's default attribute supplier and replaces the MAX_HEALTH
 * base value. This scaling runs for any living type with a default supplier and a MAX_HEALTH
 * attribute.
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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class HealthEntityDiamond extends Snowball {

    /**
     * Factor applied to the species default max health; a default of 20 becomes 40.
     */
    private static final double MULTIPLIER = 2.0D;
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35D;
    private static final int PARTICLE_COUNT = 16;

    public HealthEntityDiamond(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // The inherited snowball hit handling runs before the effect and the health scaling.
        super.onHitEntity(hit);

        Entity target = hit.getEntity();
        if (!(target instanceof LivingEntity living)) return;

        // Only the effect is limited to Happy Ghasts; the health change below applies to any
        // living target.
        if (target.getType() == EntityTypes.HAPPY_GHAST){
            Vec3 p = hit.getLocation();
            Vec3 v = this.getDeltaMovement();
            if (v.lengthSqr() > 1e-6D) {
                v = v.normalize();
            } else {
                v = Vec3.ZERO;
            }

            // Unit motion (0, 0, 1) moves the effect point 0.35 blocks forward in z; zero motion
            // leaves it at the hit location.
            p = p.add(v.scale(PARTICLE_FORWARD_OFFSET));
            spawnImpactFX(p.x, p.y, p.z);
        }

        EntityType<? extends LivingEntity> type = living.getType();

        var defaults = DefaultAttributes.getSupplier(type);
        // Types with no registered default attributes return here and keep their current max
        // health.
        if (defaults == null) return;

        var instance = living.getAttribute(Attributes.MAX_HEALTH);
        // A target without a MAX_HEALTH attribute instance is left unchanged.
        if (instance == null) return;

        // Scale from the species default, not the current value
        double speciesBase;
        try {
            speciesBase = defaults.getBaseValue(Attributes.MAX_HEALTH);
        } catch (Throwable t) {
            // If reading the base value throws, the supplier's value for MAX_HEALTH is used
            // instead.
            speciesBase = defaults.getValue(Attributes.MAX_HEALTH);
        }

        // Sets the base from the species default, so a second hit still gives 40 for a default of
        // 20, not 80.
        instance.setBaseValue(speciesBase * MULTIPLIER);
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = this.level();
        // Client-side calls return at once; only the server plays the sound and sends particles.
        if (world.isClientSide()) return;

        // One-shot impact sound
        world.playSound(null, x, y, z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        if (world instanceof ServerLevel serverLevel) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                double dx = (serverLevel.getRandom().nextDouble() - 0.5D) * 0.5D;
                double dy = serverLevel.getRandom().nextDouble() * 0.5D;
                double dz = (serverLevel.getRandom().nextDouble() - 0.5D) * 0.5D;
                // Each of the 16 passes sends one snowflake 0.1 blocks above the effect point with
                // its own random spread.
                serverLevel.sendParticles(ParticleTypes.SNOWFLAKE, x, y + 0.1D, z, 1, dx, dy, dz, 0.0D);
            }
        }
    }

    /**
     * Fallback item for this projectile: the diamond health upgrade.
     */
    protected Item getDefaultItem() {
        return ModItems.DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE;
    }
}
