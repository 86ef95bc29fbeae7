// Stand-in for Minecraft's LightningBolt: written from this project's calls, not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Strikes where it is placed (the level records the strike when it is added) and is gone after a few ticks. */
public class LightningBolt extends Entity {
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        baseTick();
        if (--life < 0) {
            discard();
        }
    }
}
