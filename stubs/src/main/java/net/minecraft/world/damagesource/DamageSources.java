// Stand-in for Minecraft's DamageSources: written from this project's calls, not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    /**
     * A new source per call; the game's DamageSources hands out one cached source.
     */
    public DamageSource generic() {
        return new DamageSource("generic");
    }

    public DamageSource genericKill() {
        return new DamageSource("genericKill");
    }

    public DamageSource indirectMagic(Entity source, Entity cause) {
        return new DamageSource("indirectMagic", source, cause);
    }

    public DamageSource freeze() {
        return new DamageSource("freeze");
    }

    public DamageSource fireball(Entity fireball, Entity thrower) {
        return new DamageSource("fireball", fireball, thrower);
    }

    public DamageSource arrow(Entity arrow, Entity shooter) {
        return new DamageSource("arrow", arrow, shooter);
    }
}
