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

/** Entity fired by the Invisibility Upgrade item. */
public class InvisibilityEntity extends Snowball {
    /** Tag that will be added to the hit entity. */
    public static final String HAPPY_GHAST_TAG = "invisibility_upgrade";

    // Whether we only apply the tag to the Happy Ghast entity type
    private static final boolean ONLY_HAPPY_GHAST = true;

    // Impact sound and particle settings
    private static final float  IMPACT_VOLUME          = 1.3f;
    private static final float  IMPACT_PITCH           = 1.0f;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int    PARTICLE_COUNT         = 16;

    public InvisibilityEntity(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        // Server-side only
        Level w = this.level();
        // Returning before the tag step means only the server copy of the entity ever receives the
        // tag.
        if (w.isClientSide()) return;

        Entity target = hit.getEntity();

        // Must be a living entity
        if (!(target instanceof LivingEntity living)) return;

        // If restricted, only Happy Ghast receives the tag
        if (ONLY_HAPPY_GHAST && target.getType() != EntityTypes.HAPPY_GHAST) return;

        // Apply the tag (no-op if already present)
        living.addTag(HAPPY_GHAST_TAG);

        // While ONLY_HAPPY_GHAST is true this always holds here; with it false, other living
        // entities would get the tag but no effect.
        if (target.getType() == EntityTypes.HAPPY_GHAST) {
            // Spawn the FX slightly in front of the contact point
            Vec3 pos = hit.getLocation();
            Vec3 dir = this.getDeltaMovement();
            // Near-zero motion is not normalized; the effect then sits right at the contact point.
            if (dir.lengthSqr() > 1.0e-6) dir = dir.normalize(); else dir = Vec3.ZERO;
            // Motion (0, 0, 2) gives direction (0, 0, 1), placing the effect 0.35 blocks further
            // along the flight path.
            Vec3 fx = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
            spawnImpactFX(fx.x, fx.y, fx.z);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = this.level();
        if (world.isClientSide()) return;

        // A null player means no nearby player, the thrower included, is left out of hearing the
        // sound.
        world.playSound(null, x, y, z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        if (world instanceof ServerLevel sw) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // ox and oz fall in [-0.25, 0.25) and oy in [0, 0.5), so the spread is centred
                // sideways and biased upward.
                double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                double oy = sw.getRandom().nextDouble() * 0.5;
                double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                sw.sendParticles(ParticleTypes.SNOWFLAKE, x, y + 0.1, z, 1, ox, oy, oz, 0.0);
            }
        }
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.INVISIBILITY_HAPPY_GHAST_UPGRADE;
    }
}
