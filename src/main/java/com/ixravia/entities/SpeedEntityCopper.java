/*
 * When it hits a living entity, this projectile sets that entity's flying-speed base value to its
 * species default times 1.1. A Happy Ghast target also gets a charge sound and a snowflake burst
 * just past the impact. Because the species default is scaled, not the current value, repeated
 * hits keep the result at 1.1 times the default. The effects run before the attribute lookups, so
 * they play even when no speed change follows.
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

public class SpeedEntityCopper extends Snowball {
    /**
     * A species default of 0.1 would become 0.11, and stays there after further hits.
     */
    private static final double MULTIPLIER = 1.1; // 10% Faster

    // Impact FX tuning
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH  = 1.0f;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT = 16;

    public SpeedEntityCopper(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        Entity entity = hit.getEntity();
        // Only non-living hits return here. Any living entity can have its speed changed; the
        // Happy Ghast check gates only the effects.
        if (!(entity instanceof LivingEntity living)) {
            return;
        }

        // After the hit, spawn particles along the visual direction of travel
        if (entity.getType() == EntityTypes.HAPPY_GHAST) {
            Vec3 impactPos = hit.getLocation();
            Vec3 velocity = this.getDeltaMovement();
            // Motion shorter than 0.001 (1e-6 squared) is not normalized and leaves the effects at
            // the hit point.
            Vec3 dir = velocity.lengthSqr() > 1.0e-6 ? velocity.normalize() : Vec3.ZERO;
            Vec3 fxPos = impactPos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
            spawnImpactFX(fxPos.x, fxPos.y, fxPos.z);
        }

        EntityType<? extends LivingEntity> type = living.getType();
        AttributeSupplier defaults = DefaultAttributes.getSupplier(type);
        // Entity types without registered default attributes have no species base to scale.
        if (defaults == null) return;

        AttributeInstance inst = living.getAttribute(Attributes.FLYING_SPEED);
        // An entity without the flying-speed attribute is left untouched.
        if (inst == null) return;

        double speciesBase;
        try {
            speciesBase = defaults.getBaseValue(Attributes.FLYING_SPEED);
        } catch (Throwable t) {
            // Fall back to the supplier's getValue
            speciesBase = defaults.getValue(Attributes.FLYING_SPEED);
        }

        // This replaces the base value outright, so an entity previously set to 1.8 times the
        // default drops back to 1.1 times.
        inst.setBaseValue(speciesBase * MULTIPLIER);
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = this.level();
        if (world.isClientSide()) return;

        world.playSound(null, x, y, z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        if (world instanceof ServerLevel serverWorld) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // X and Z spread fall in [-0.25, 0.25) and Y in [0, 0.5); a draw of 0.9 gives 0.2.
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
        return ModItems.COPPER_HAPPY_GHAST_SPEED_UPGRADE;
    }
}
