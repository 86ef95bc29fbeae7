// Stand-in for Minecraft's ExperienceOrb: written from this project's calls, not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Experience lying in the world; a touching player gets its value and it is gone. */
public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityTypes.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    public void playerTouch(Player player) {
        if (level().isClientSide() || isRemoved()) {
            return;
        }
        player.giveExperiencePoints(value);
        discard();
    }
}
