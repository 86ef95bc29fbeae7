/*
 * After one server tick next to a fire-charge-upgraded ghast, one of two dropped fire charges must
 * become a LargeFireball owned by that ghast, and one charge must be left in the stack.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixravia.Play;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J12: a fire charge dropped next to a fire charge ghast near a player is shot by the ghast as a fireball, one per tick. */
class FireChargeHandlerTest {
    @TempDir
    Path saveDir;

    @Test
    void fireChargesNearTheGhastAreShotAsFireballs() {
        ServerPlayer player = Play.join(saveDir, "Stoker");
        StandInHost host = StandInHost.get();
        ServerLevel level = player.serverLevel();
        // The ghast is 8 blocks from the player, and the charges lie 3 blocks from the ghast along
        // Z.
        HappyGhast ghast = Play.ghastNear(player, 8, 0, 0, "fire_charge_upgrade");
        ItemEntity charges = new ItemEntity(level, ghast.getX(), ghast.getY(), ghast.getZ() + 3, new ItemStack(Items.FIRE_CHARGE, 2));
        level.addFreshEntity(charges);

        // With a stack of 2, one tick must give exactly one fireball and leave a count of 1: one
        // charge per tick, not the whole stack.
        host.tick(1);
        // The search box is the ghast's bounding box grown by 8 in every direction.
        List<LargeFireball> fireballs = level.getEntitiesOfClass(LargeFireball.class, ghast.getBoundingBox().inflate(8));
        assertEquals(1, fireballs.size());
        assertSame(ghast, fireballs.get(0).getOwner());
        assertEquals(1, charges.getItem().getCount());
    }
}
