// Stand-in for Minecraft's DefaultAttributes: written from this project's calls, not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

/** The species defaults each living entity type starts from. */
public final class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityTypes.HAPPY_GHAST, HappyGhast.createAttributes().build());
        SUPPLIERS.put(EntityTypes.SULFUR_CUBE, Monster.createMonsterAttributes().build());
        // Zombies get the bare monster defaults here; Minecraft builds theirs with
        // Zombie.createAttributes, which also sets armor, follow range and movement speed.
        SUPPLIERS.put(EntityTypes.ZOMBIE, Monster.createMonsterAttributes().build());
        SUPPLIERS.put(EntityTypes.PLAYER, Player.createAttributes().build());
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        return SUPPLIERS.get(type);
    }

}
