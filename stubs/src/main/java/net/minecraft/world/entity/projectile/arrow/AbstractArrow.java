// Stand-in for Minecraft's AbstractArrow: written from this project's calls, not the real class.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Flies with gravity; hurts the first entity it hits (and is gone), or sticks in the block it hits. */
public abstract class AbstractArrow extends Projectile {
    private boolean inGround;
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level) {
        this(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
    }

    @Override
    public void tick() {
        baseTick();
        // Once in ground this stub does nothing more each tick, unlike Minecraft, whose arrow
        // counts its time there and despawns.
        if (inGround) {
            return;
        }
        flightStep(0.05, 0.99);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (level() instanceof ServerLevel level) {
            // No extra is added for a critical arrow here, unlike Minecraft, which adds a random
            // bonus.
            float damage = (float) Math.ceil(getDeltaMovement().length() * baseDamage);
            result.getEntity().hurtServer(level, damageSources().arrow(this, getOwner()), damage);
            discard();
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        inGround = true;
        setDeltaMovement(Vec3.ZERO);
    }
}
