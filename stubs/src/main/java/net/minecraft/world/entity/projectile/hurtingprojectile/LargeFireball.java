// Stand-in for Minecraft's LargeFireball: written from this project's calls, not the real class.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Hurts what it hits (6) and is gone (no terrain to break). */
public class LargeFireball extends AbstractHurtingProjectile {
    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }

    public LargeFireball(Level level, LivingEntity owner, Vec3 movement, int explosionPower) {
        this(EntityTypes.FIREBALL, level);
        setOwner(owner);
        if (owner != null) {
            setPos(owner.getX(), owner.getEyeY(), owner.getZ());
        }
        setDeltaMovement(movement);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (level() instanceof ServerLevel level) {
            result.getEntity().hurtServer(level, damageSources().fireball(this, getOwner()), 6.0F);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // explosionPower is ignored, so nothing explodes, unlike Minecraft, whose large fireball
        // explodes with that power on a hit before it is discarded.
        if (!level().isClientSide()) {
            discard();
        }
    }
}
