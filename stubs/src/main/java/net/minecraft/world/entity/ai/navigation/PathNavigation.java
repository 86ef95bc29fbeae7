// Stand-in for Minecraft's PathNavigation: written from this project's calls, not the real class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Walks (or flies) the mob in a straight line toward a target, one step per tick. */
public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void stop() {
        this.target = null;
    }

    public boolean isDone() {
        return target == null;
    }

    public boolean isInProgress() {
        return target != null;
    }

    public Vec3 getTargetPos() {
        return target;
    }

    public void tick() {
        if (target == null) {
            return;
        }
        Vec3 to = target.subtract(mob.position());
        double step = Math.max(0.05, speed * 0.1);
        if (to.length() <= step) {
            mob.setPos(target);
            target = null;
        } else {
            mob.setPos(mob.position().add(to.normalize().scale(step)));
        }
    }
}
