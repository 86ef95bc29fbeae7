/*
 * Projectile that, on striking a living entity, resets that entity's base max health to its
 * species default times MULTIPLIER. onHitEntity lets the normal snowball hit run. When the target
 * is a Happy Ghast, it offsets an effect point along the projectile's travel and hands it to
 * spawnImpactFX. Every living target, ghast or not, then reaches applyHealthUpgrade. Because the
 * base is derived from the species default each time, a second hit produces the same value as the
 * first.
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
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Sets the base max health of a hit living entity to 1.4 times its species default.
 * Hitting a Happy Ghast also plays a server-side impact effect:
 *  - 16 snowflake particles in a small spread
 *  - respawn anchor charge sound
 */
public class HealthEntityIron extends Snowball {
    /**
     * Worked example: a species default of 20 becomes a base of 20 * 1.4 = 28.
     */
    private static final double MULTIPLIER = 1.4;
    // Impact sound and particle settings
    private static final float  IMPACT_VOLUME          = 1.3f;
    private static final float  IMPACT_PITCH           = 1.0f;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int    PARTICLE_COUNT         = 16;

    public HealthEntityIron(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // Snowball's own hit handling runs before any health change.
        super.onHitEntity(hit);

        Entity e = hit.getEntity();
        if (!(e instanceof LivingEntity living)) return;

        if (e.getType() == EntityTypes.HAPPY_GHAST) {
            // Spawn the FX slightly in front of the contact point
            Vec3 pos = hit.getLocation();
            Vec3 dir = this.getDeltaMovement();
            // Velocities with squared length at or below 1e-6 are treated as zero, leaving the
            // effect at the contact point.
            if (dir.lengthSqr() > 1.0e-6) dir = dir.normalize(); else dir = Vec3.ZERO;
            // Example: velocity (2, 0, 0) normalizes to (1, 0, 0), moving the effect point 0.35
            // blocks along +x.
            Vec3 fx = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
            spawnImpactFX(fx.x, fx.y, fx.z);
        }

        // Apply health upgrade
        applyHealthUpgrade(living);
    }

    /**
     * The default comes from the global default-attribute table, so the current attribute value
     * plays no part.
     */
    private void applyHealthUpgrade(LivingEntity target) {
        EntityType<? extends LivingEntity> type = target.getType();

        AttributeSupplier defaults = DefaultAttributes.getSupplier(type);
        // A type with no registered defaults is skipped, as is an entity without a max-health
        // instance.
        if (defaults == null) return;

        AttributeInstance inst = target.getAttribute(Attributes.MAX_HEALTH);
        if (inst == null) return;

        double speciesBase;
        try {
            speciesBase = defaults.getBaseValue(Attributes.MAX_HEALTH);
        } catch (Throwable t) {
            // If getBaseValue throws anything, the supplier's computed value is used instead;
            // getValue's own errors propagate.
            speciesBase = defaults.getValue(Attributes.MAX_HEALTH);
        }

        // Only the base is overwritten; existing modifiers on the instance keep applying on top.
        inst.setBaseValue(speciesBase * MULTIPLIER);
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = this.level();
        // Returns early on the client, so the sound and particles come only from the server.
        if (world.isClientSide()) return;

        world.playSound(null, x, y, z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        if (world instanceof ServerLevel sw) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Offsets: x and z in [-0.25, 0.25), y in [0, 0.5), so particles spread mostly
                // upward.
                double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                double oy = sw.getRandom().nextDouble() * 0.5;
                double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                sw.sendParticles(ParticleTypes.SNOWFLAKE, x, y + 0.1, z, 1, ox, oy, oz, 0.0);
            }
        }
    }

    @Override
    protected Item getDefaultItem() {
        // Item used for this projectile when it has no item stack set.
        return ModItems.IRON_HAPPY_GHAST_HEALTH_UPGRADE;
    }
}
