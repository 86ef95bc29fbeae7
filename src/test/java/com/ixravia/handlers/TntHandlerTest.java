/*
 * Places a TNT ghast at height 20, 8.2 blocks along X from the player, then drops TNT items 3
 * blocks from it along Z. It reads back the primed TNT within 4 blocks of the ghast's box. First a
 * single item must turn into one primed TNT at a fixed spot under the ghast. Then a stack of three
 * must be used up over three ticks.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J13: TNT dropped next to a TNT ghast near a player becomes primed TNT under the ghast, one item a tick. */
class TntHandlerTest {
    @TempDir
    Path saveDir;

    @Test
    void tntNearTheGhastIsPrimedUnderIt() {
        ServerPlayer player = Play.join(saveDir, "Bomber");
        StandInHost host = StandInHost.get();
        ServerLevel level = player.serverLevel();
        HappyGhast ghast = Play.ghastAt(level, player.getX() + 8.2, 20, player.getZ(), "tnt_upgrade");
        ItemEntity tnt = new ItemEntity(level, ghast.getX(), ghast.getY(), ghast.getZ() + 3, new ItemStack(Items.TNT));
        level.addFreshEntity(tnt);

        host.tick(1);
        assertTrue(tnt.isRemoved());
        List<PrimedTnt> primed = level.getEntitiesOfClass(PrimedTnt.class, ghast.getBoundingBox().inflate(4));
        assertEquals(1, primed.size());
        // 8.5 is the centre of block 8, so the assertion needs player x + 8.2 to fall in that
        // block. 19.5 is the centre of the block just below the ghast's y of 20.
        assertEquals(8.5, primed.get(0).getX(), 1e-9);
        assertEquals(19.5, primed.get(0).getY(), 1e-9);

        // A dropped stack is primed one TNT a tick until it is used up.
        ItemEntity stack = new ItemEntity(level, ghast.getX(), ghast.getY(), ghast.getZ() + 3, new ItemStack(Items.TNT, 3));
        level.addFreshEntity(stack);
        host.tick(1);
        // After one tick, 3 - 1 = 2 items are left on the ground.
        assertEquals(2, stack.getItem().getCount());
        host.tick(2);
        // Two more ticks take the last 2 items, so the item entity is removed.
        assertTrue(stack.isRemoved());
        // The single earlier primed TNT plus the stack's three gives 4.
        assertEquals(4, level.getEntitiesOfClass(PrimedTnt.class, ghast.getBoundingBox().inflate(4)).size());
    }
}
