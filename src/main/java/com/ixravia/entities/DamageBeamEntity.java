/*
 * Thrown projectile, a Snowball subtype, that tags a living happy ghast it hits with
 * "guardian_upgrade" and plays impact effects. onHitEntity does the snowball's usual hit handling,
 * returns on the client, filters the target and adds the tag. It then computes an effect point
 * slightly past the hit along the flight direction, and spawnImpactFX plays a charge sound and
 * scatters snowflakes there. The constants set the sound level, that forward offset and the
 * particle count.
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

public class DamageBeamEntity extends Snowball {
    public static final String HAPPY_GHAST_TAG = "guardian_upgrade";

    /**
     * While true, only happy ghasts are tagged; if false, any living entity would take the tag,
     * but the effects below still run only for happy ghasts.
     */
    private static final boolean ONLY_HAPPY_GHAST = true;
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    /**
     * Distance in blocks that the effect point is pushed past the hit, along the projectile's
     * normalized motion.
     */
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT = 16;

    public DamageBeamEntity(EntityType<? extends Snowball> type, Level world) {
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
            // Normalizing needs a nonzero vector, so motion with a squared length at or below
            // 1.0E-6 becomes zero and the effect sits at the hit point. Example: motion (0, 0, 2)
            // normalizes to (0, 0, 1) and scales to (0, 0, 0.35).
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
            // Each particle is sent alone with count 1 so it gets its own random spread: x and z
            // between -0.25 and 0.25, y between 0 and 0.5, around a point 0.1 above the effect
            // point.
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
        return ModItems.DAMAGE_BEAM_HAPPY_GHAST_UPGRADE;
    }
}
