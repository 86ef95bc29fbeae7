// Stand-in for Minecraft's FireworkRocketEntity: written from this project's calls, not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** Flies along its motion for its lifetime, then (or on a hit) is gone. */
public class FireworkRocketEntity extends Projectile {
    private boolean shotAtAngle;
    private int life;
    /**
     * Fixed here, and the stack passed to the constructors is ignored; Minecraft derives the
     * lifetime from the stack's flight duration plus random ticks.
     */
    private int lifetime = 30;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public FireworkRocketEntity(Level level, ItemStack stack, Entity shooter, double x, double y, double z,
                                boolean shotAtAngle) {
        this(EntityTypes.FIREWORK_ROCKET, level);
        setOwner(shooter);
        setPos(x, y, z);
        this.shotAtAngle = shotAtAngle;
    }

    public FireworkRocketEntity(Level level, ItemStack stack, double x, double y, double z, boolean shotAtAngle) {
        this(level, stack, null, x, y, z, shotAtAngle);
    }

    @Override
    public void tick() {
        baseTick();
        if (!shotAtAngle) {
            setDeltaMovement(getDeltaMovement().multiply(1.15, 1.0, 1.15).add(0.0, 0.04, 0.0));
        }
        flightStep(0.0, 1.0);
        if (!isRemoved() && ++life > lifetime) {
            explode();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (level() instanceof net.minecraft.server.level.ServerLevel level) {
            // A fixed 5 fireball damage on any hit; Minecraft's rocket hurts only when it bursts
            // with explosion effects, as fireworks damage.
            result.getEntity().hurtServer(level, damageSources().fireball(this, getOwner()), 5.0F);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        explode();
    }

    private void explode() {
        if (!level().isClientSide() && !isRemoved()) {
            discard();
        }
    }
}
