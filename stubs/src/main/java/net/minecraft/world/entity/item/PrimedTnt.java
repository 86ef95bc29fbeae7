// Stand-in for Minecraft's PrimedTnt: written from this project's calls, not the real class.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Counts its fuse down each tick, then is gone (no terrain to break). */
public class PrimedTnt extends Entity {
    public static final int DEFAULT_FUSE = 80;

    private int fuse = DEFAULT_FUSE;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityTypes.TNT, level);
        setPos(x, y, z);
    }

    public void setFuse(int fuse) {
        this.fuse = fuse;
    }

    @Override
    public void tick() {
        super.tick();
        if (--fuse <= 0) {
            discard();
        }
    }
}
