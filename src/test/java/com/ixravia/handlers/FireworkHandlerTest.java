/*
 * Drops one firework rocket item at a ghast's position, ticks the server once and counts the
 * rocket entities owned by that ghast. The basic upgrade must fire one rocket and use up the item;
 * the legendary tag must fire three from the same one-item stack.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixravia.Play;

import java.nio.file.Path;
import java.util.stream.StreamSupport;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FireworkHandlerTest {
    @TempDir
    Path saveDir;

    /** The ghast's own rockets (around New Year the holiday handler launches others, with no shooter). */
    private static long rockets(HappyGhast ghast) {
        // Walks every entity in the level and keeps only rockets whose owner is this exact ghast,
        // so rockets with another owner or none are not counted.
        return StreamSupport.stream(ghast.level().getAllEntities().spliterator(), false)
                .filter(e -> e instanceof FireworkRocketEntity rocket && rocket.getOwner() == ghast).count();
    }

    /**
     * Joins a new player each time it is called, puts the ghast 3 east and 2 up from it with the
     * given tag as its only upgrade, and drops the rocket item exactly at the ghast's position.
     */
    private HappyGhast ghastWithRocketNearby(String tag) {
        ServerPlayer player = Play.join(saveDir, "Pilot");
        ServerLevel level = player.serverLevel();
        HappyGhast ghast = Play.ghastNear(player, 3, 2, 0, tag);
        level.addFreshEntity(new ItemEntity(level, ghast.getX(), ghast.getY(), ghast.getZ(), new ItemStack(Items.FIREWORK_ROCKET, 1)));
        return ghast;
    }

    @Test
    void basicUpgradeShootsOneRocketPerRocketItem() {
        HappyGhast ghast = ghastWithRocketNearby("firework_upgrade");
        ServerLevel level = (ServerLevel) ghast.level();
        StandInHost.get().tickServer();
        assertEquals(1, rockets(ghast));
        // Any live ItemEntity anywhere in the level fails this, so the rocket item must be the
        // only dropped item.
        assertFalse(StreamSupport.stream(level.getAllEntities().spliterator(), false)
                .anyMatch(e -> e instanceof ItemEntity && e.isAlive()), "the rocket item is used up");
    }

    @Test
    void legendaryUpgradeShootsAFanOfThree() {
        HappyGhast ghast = ghastWithRocketNearby("firework_legendary_upgrade");
        StandInHost.get().tickServer();
        // Three rockets come from a stack of a single item.
        assertEquals(3, rockets(ghast));
    }
}
