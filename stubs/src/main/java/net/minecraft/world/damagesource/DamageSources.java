// Stand-in for Minecraft's DamageSources: written from this project's calls, not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource generic() {
        return new DamageSource("generic");
    }

    public DamageSource genericKill() {
        return new DamageSource("genericKill");
    }

    public DamageSource magic() {
        return new DamageSource("magic");
    }

    public DamageSource indirectMagic(Entity source, Entity cause) {
        return new DamageSource("indirectMagic", source, cause);
    }

    public DamageSource freeze() {
        return new DamageSource("freeze");
    }

    public DamageSource fall() {
        return new DamageSource("fall");
    }

    public DamageSource inFire() {
        return new DamageSource("inFire");
    }

    public DamageSource onFire() {
        return new DamageSource("onFire");
    }

    public DamageSource lightningBolt() {
        return new DamageSource("lightningBolt");
    }

    public DamageSource explosion(Entity source, Entity cause) {
        return new DamageSource("explosion", source, cause);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player, player);
    }

    public DamageSource thrown(Entity projectile, Entity thrower) {
        return new DamageSource("thrown", projectile, thrower);
    }

    public DamageSource fireball(Entity fireball, Entity thrower) {
        return new DamageSource("fireball", fireball, thrower);
    }

    public DamageSource arrow(Entity arrow, Entity shooter) {
        return new DamageSource("arrow", arrow, shooter);
    }
}
