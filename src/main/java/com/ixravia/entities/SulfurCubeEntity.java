/*
 * Thrown projectile that marks a struck Happy Ghast with the scoreboard tag held in
 * HAPPY_GHAST_TAG, then plays a sound and a snowflake burst at the impact. The hit handler runs
 * the inherited snowball hit first and then continues on the server only. It adds the tag before
 * the effects, so other code can detect the upgrade by checking an entity for that string.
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

public class SulfurCubeEntity extends Snowball {

    /**
     * The field is public, so code elsewhere can look up the marker by the same string. Tags form
     * a set, so a second hit adds no duplicate.
     */
    public static final String HAPPY_GHAST_TAG = "sulfur_cube_upgrade";
    // If true, only Happy Ghasts get the tag.
    // If false, ANY living entity gets the tag.
    private static final boolean ONLY_HAPPY_GHAST = true;

    // 🔊 Impact sound settings (same for all speed entities but per-class)
    private static final float IMPACT_VOLUME = 1.3F;
    private static final float IMPACT_PITCH = 1.0F;

    // ❄️ Where to spawn impact particles (in front of hit point)
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT = 16;

    public SulfurCubeEntity(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        Level world = this.level();
        // Tagging happens on the server only, and the client copy of the projectile stops here.
        if (world.isClientSide()) return;

        Entity entity = hit.getEntity();
        if (!(entity instanceof LivingEntity living)) {
            return;
        }

        boolean isHappyGhast = entity.getType() == EntityTypes.HAPPY_GHAST;
        // While the flag is true, every entity that is not a Happy Ghast returns here untagged.
        if (ONLY_HAPPY_GHAST && !isHappyGhast) return;

        // The tag is added before the effects run, so it is in place even if the effect code is
        // skipped.
        living.addTag(HAPPY_GHAST_TAG);

        // While ONLY_HAPPY_GHAST is true this test always passes, but with the flag false, other
        // living targets would be tagged without getting any effects.
        if (entity.getType() == EntityTypes.HAPPY_GHAST) {
            Vec3 pos = hit.getLocation();
            Vec3 movement = this.getDeltaMovement();
            // Near-zero motion is not normalized, so the zero direction puts the effect on the hit
            // point instead of 0.35 blocks ahead.
            Vec3 dir = movement.lengthSqr() > 1.0E-6D ? movement.normalize() : Vec3.ZERO;
            Vec3 fx = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
            spawnImpactFX(fx.x, fx.y, fx.z);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = this.level();
        // This repeats the caller's server check, so the method does nothing when it is given a
        // client level.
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
                // The offsets span [-0.25, 0.25) sideways and [0, 0.5) upward and act as the
                // spread of one zero-speed particle, centred 0.1 above the impact.
                double ox = (serverLevel.getRandom().nextDouble() - 0.5D) * 0.5D;
                double oy = serverLevel.getRandom().nextDouble() * 0.5D;
                double oz = (serverLevel.getRandom().nextDouble() - 0.5D) * 0.5D;
                serverLevel.sendParticles(
                        ParticleTypes.SNOWFLAKE,
                        x,
                        y + 0.1D,
                        z,
                        1,
                        ox, oy, oz,
                        0.0D
                );
            }
        }
    }

    @Override
    protected Item getDefaultItem() {
        // This is the item the projectile shows when none was set on it.
        return ModItems.SULFUR_CUBE_HAPPY_GHAST_UPGRADE;
    }
}
