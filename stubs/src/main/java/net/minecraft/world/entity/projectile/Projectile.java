// Stand-in for Minecraft's Projectile: written from this project's calls, not the real class.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Something shot or thrown: it has an owner, and each flight step looks for the first thing in its
 * path (the nearest pickable entity whose box the step crosses, else a solid block) and calls onHit.
 */
public abstract class Projectile extends Entity {
    private Entity owner;
    private UUID ownerUUID;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    public Entity getOwner() {
        if (owner == null && ownerUUID != null && level() != null) {
            owner = level().getEntity(ownerUUID);
        }
        return owner;
    }

    /** Sets the motion along (x, y, z) with the given speed; inaccuracy adds random spread. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize();
        if (inaccuracy > 0) {
            dir = dir.add(random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy);
        }
        Vec3 motion = dir.scale(velocity);
        setDeltaMovement(motion);
        setYRot((float) Math.toDegrees(Math.atan2(motion.x, motion.z)));
        setXRot((float) Math.toDegrees(Math.atan2(motion.y, motion.horizontalDistance())));
    }

    protected boolean canHitEntity(Entity target) {
        if (!target.isPickable() || target.isSpectator() || target == this) {
            return false;
        }
        Entity own = getOwner();
        // Not the thrower, nor anything in the thrower's vehicle stack.
        return own == null || (target != own && target.getRootVehicle() != own.getRootVehicle());
    }

    /** The first hit along the segment from..to, or null. */
    protected HitResult findHit(Vec3 from, Vec3 to) {
        EntityHitResult entityHit = null;
        double best = Double.MAX_VALUE;
        AABB sweep = getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0);
        for (Entity e : level().getEntities(this, sweep, this::canHitEntity)) {
            var clip = e.getBoundingBox().inflate(0.3).clip(from, to);
            if (clip.isPresent()) {
                double d = from.distanceToSqr(clip.get());
                if (d < best) {
                    best = d;
                    entityHit = new EntityHitResult(e, clip.get());
                }
            }
        }
        Vec3 step = to.subtract(from);
        double length = step.length();
        int samples = Math.max(1, (int) Math.ceil(length / 0.1));
        for (int i = 1; i <= samples; i++) {
            Vec3 p = from.add(step.scale((double) i / samples));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (level().isSolidAt(pos)) {
                if (entityHit != null && best <= from.distanceToSqr(p)) {
                    return entityHit;
                }
                return new BlockHitResult(p, Direction.UP, pos, false);
            }
        }
        return entityHit;
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) {
            onHitEntity(entityHit);
        } else if (result instanceof BlockHitResult blockHit && result.getType() == HitResult.Type.BLOCK) {
            onHitBlock(blockHit);
        }
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    /** One flight step with gravity and drag; returns the hit, if any (already handled). */
    protected HitResult flightStep(double gravity, double drag) {
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        HitResult hit = findHit(from, to);
        if (hit != null) {
            setPos(hit.getLocation());
            onHit(hit);
        } else {
            setPos(to);
            setDeltaMovement(getDeltaMovement().scale(drag).add(0.0, -gravity, 0.0));
        }
        if (!isRemoved() && (getY() < level().getMinY() - 64 || tickCount > 1200)) {
            discard();
        }
        return hit;
    }
}
