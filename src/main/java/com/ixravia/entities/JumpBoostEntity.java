/*
 * Snowball projectile that, on hitting a happy ghast server-side, adds the jump_boost_upgrade tag
 * and plays an impact sound with snowflake particles. onHitEntity filters and tags the target,
 * then hands spawnImpactFX a point just past the hit along the flight direction; the tag is the
 * only state left behind.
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

public class JumpBoostEntity extends Snowball {

    /**
     * Written into the hit entity's tag set, so hitting an already tagged ghast again changes
     * nothing.
     */
    public static final String HAPPY_GHAST_TAG = "jump_boost_upgrade";

    // One-tuning knobs
    private static final boolean ONLY_HAPPY_GHAST = true;
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH  = 1.0f;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int    PARTICLE_COUNT = 16;

    public JumpBoostEntity(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        Level w = this.level();
        // Everything below runs only on the server side.
        if (w.isClientSide()) return;

        Entity e = hit.getEntity();
        if (!(e instanceof LivingEntity living)) return;

        // With this flag true, any target that is not a happy ghast is skipped before it can be
        // tagged.
        if (ONLY_HAPPY_GHAST && e.getType() != EntityTypes.HAPPY_GHAST) return;

        living.addTag(HAPPY_GHAST_TAG);

        if (e.getType() == EntityTypes.HAPPY_GHAST) {
            Vec3 pos = hit.getLocation();
            Vec3 dir = this.getDeltaMovement();
            // A near-still projectile (squared speed at most 1e-6) gets no offset; a velocity of
            // (0, 0, 2) normalizes to (0, 0, 1), placing the effects at hit + (0, 0, 0.35).
            dir = (dir.lengthSqr() > 1.0e-6) ? dir.normalize() : Vec3.ZERO;

            Vec3 fx = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
            spawnImpactFX(fx.x, fx.y, fx.z);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = this.level();
        if (world.isClientSide()) return;

        world.playSound(null, x, y, z,
                SoundEvents.RESPAWN_ANCHOR_CHARGE,
                SoundSource.BLOCKS,
                IMPACT_VOLUME, IMPACT_PITCH);

        if (world instanceof ServerLevel sw) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                double oy = sw.getRandom().nextDouble() * 0.5;
                double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                // Each call sends one particle 0.1 above the point, with a spread drawn fresh each
                // loop: ±0.25 on x and z, 0 to 0.5 on y.
                sw.sendParticles(ParticleTypes.SNOWFLAKE, x, y + 0.1, z, 1, ox, oy, oz, 0.0);
            }
        }
    }

    /** Default item when this projectile is thrown. */
    @Override
    protected Item getDefaultItem() {
        return ModItems.JUMP_BOOST_HAPPY_GHAST_UPGRADE;
    }
}
