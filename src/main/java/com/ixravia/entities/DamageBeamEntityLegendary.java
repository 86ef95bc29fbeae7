/*
 * Thrown projectile, a Snowball subtype, that marks a living happy ghast it hits with
 * "legendary_guardian_upgrade". After the normal snowball hit handling, it stops on the client and
 * stops for non-living or non-ghast targets. It then adds the tag and offsets an effect point
 * forward along the flight direction. spawnImpactFX plays a charge sound at that point and sends
 * snowflakes. The tag is only added; no other tag on the entity is read or removed.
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

public class DamageBeamEntityLegendary extends Snowball {
    public static final String HAPPY_GHAST_TAG = "legendary_guardian_upgrade";

    /**
     * Set to true, this limits tagging to happy ghasts; if false, other living entities would be
     * tagged without any effects.
     */
    private static final boolean ONLY_HAPPY_GHAST = true;
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    /**
     * Effect point offset, in blocks, beyond the hit along the unit motion direction.
     */
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT = 16;

    public DamageBeamEntityLegendary(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        Level w = this.level();
        if (w.isClientSide()) return;

        Entity e = hit.getEntity();

        if (!(e instanceof LivingEntity living)) return;
        if (ONLY_HAPPY_GHAST && e.getType() != EntityTypes.HAPPY_GHAST) return;

        living.addTag(HAPPY_GHAST_TAG);

        if (e.getType() == EntityTypes.HAPPY_GHAST) {
            Vec3 pos = hit.getLocation();
            Vec3 dir = this.getDeltaMovement();
            // A near-zero motion (squared length 1.0E-6 or less) cannot be normalized and yields
            // zero, leaving the effect at the hit point. For example, motion (3, 0, 4) becomes
            // (0.6, 0, 0.8) and then (0.21, 0, 0.28) after scaling.
            dir = (dir.lengthSqr() > 1.0E-6) ? dir.normalize() : Vec3.ZERO;
            Vec3 fx = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));

            this.spawnImpactFX(fx.x, fx.y, fx.z);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = this.level();
        if (world.isClientSide()) return;

        world.playSound(
                null,
                x, y, z,
                SoundEvents.RESPAWN_ANCHOR_CHARGE,
                SoundSource.BLOCKS,
                IMPACT_VOLUME,
                IMPACT_PITCH
        );

        if (world instanceof ServerLevel sw) {
            // Sends 16 single particles, each with a freshly drawn spread: x and z in the range
            // -0.25 to 0.25, y in 0 to 0.5, centered 0.1 above the effect point, with zero speed.
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                double oy = sw.getRandom().nextDouble() * 0.5;
                double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                sw.sendParticles(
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
        return ModItems.LEGENDARY_DAMAGE_BEAM_HAPPY_GHAST_UPGRADE;
    }
}
