/*
 * Drives the magnet upgrade through two 60-tick pulses on one ridden ghast and one dropped stack
 * of 20 dirt. The counts on the ground and in the rider's inventory must always add up to 20.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixravia.Play;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J10: every 60 ticks a magnet ghast moves one dropped item near it to its rider (16 with the legendary tag). */
class MagnetHandlerTest {
    @TempDir
    Path saveDir;

    @Test
    void itemsNearTheGhastArePulledToTheRider() {
        ServerPlayer rider = Play.join(saveDir, "Magnetic");
        StandInHost host = StandInHost.get();
        ServerLevel level = rider.serverLevel();
        HappyGhast ghast = Play.ghastAt(level, 0, 0, 0, "magnet_upgrade");
        rider.startRiding(ghast);
        // The stack is placed 10 blocks along X from the ghast, and both pulses below rely on that
        // distance being inside the pull range.
        ItemEntity dropped = new ItemEntity(level, ghast.getX() + 10, ghast.getY(), ghast.getZ(), new ItemStack(Items.DIRT, 20));
        level.addFreshEntity(dropped);

        // One 60-tick pulse moves a single item, so the 20 dirt become 19 on the ground and 1
        // held.
        host.tick(60);
        assertEquals(1, rider.getInventory().countItem(Items.DIRT));
        assertEquals(19, dropped.getItem().getCount());

        // The legendary tag is added mid-test, so the next pulse moves 16 items: 19 - 16 leaves 3,
        // and 1 + 16 gives 17 held.
        ghast.addTag("legendary_magnet_upgrade");
        host.tick(60);
        assertEquals(17, rider.getInventory().countItem(Items.DIRT));
        assertEquals(3, dropped.getItem().getCount());
    }
}
