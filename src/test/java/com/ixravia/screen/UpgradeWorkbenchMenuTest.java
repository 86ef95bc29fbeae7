/*
 * Checks the upgrade workbench in three ways: the number of recipes of its type, the results its
 * menu builds from a base slot and an addition slot, and the menu opening when the block is used.
 * One menu is reused through the steps, so each step starts from the slots the previous step left.
 * The helper assertResult checks that the result slot holds exactly one of the expected item.
 */
package com.ixravia.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;
import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;
import com.ixravia.recipe.ModRecipes;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J31: a base upgrade + amethyst shard gives its legendary; goat horn + shard gives the ringing horn. */
class UpgradeWorkbenchMenuTest {
    @TempDir
    Path saveDir;

    @Test
    void workbenchMakesTheRecipesTheHandbookDraws() {
        ServerPlayer player = Play.join(saveDir, "Crafter");
        MinecraftServer server = player.getServer();

        // Counts only recipes of the workbench's own type. The total must be 12.
        long workbenchRecipes = server.getRecipeManager().getRecipes().stream()
                .filter(holder -> holder.value().getType() == ModRecipes.UPGRADE_WORKBENCH_RECIPE_TYPE)
                .count();
        assertEquals(12, workbenchRecipes);

        // The menu is built with no block position, so it runs outside any placed block.
        UpgradeWorkbenchMenu menu = new UpgradeWorkbenchMenu(1, player.getInventory(), ContainerLevelAccess.NULL);
        // Two in the base slot, so one is left after a single craft.
        menu.getSlot(UpgradeWorkbenchMenu.BASE_SLOT).set(new ItemStack(ModItems.FIREWORK_HAPPY_GHAST_UPGRADE, 2));
        menu.getSlot(UpgradeWorkbenchMenu.ADDITION_SLOT).set(new ItemStack(Items.AMETHYST_SHARD));
        assertResult(menu, ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE);

        // Taking the result uses one of each input; with no shard left there is no result.
        menu.clicked(UpgradeWorkbenchMenu.RESULT_SLOT, 0, ClickType.PICKUP, player);
        assertTrue(menu.getCarried().is(ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE));
        assertEquals(1, menu.getSlot(UpgradeWorkbenchMenu.BASE_SLOT).getItem().getCount());
        assertTrue(menu.getSlot(UpgradeWorkbenchMenu.ADDITION_SLOT).getItem().isEmpty());
        assertTrue(menu.getSlot(UpgradeWorkbenchMenu.RESULT_SLOT).getItem().isEmpty());
        // Clears the cursor so the carried item does not linger into the next checks.
        menu.setCarried(ItemStack.EMPTY);

        menu.getSlot(UpgradeWorkbenchMenu.BASE_SLOT).set(new ItemStack(Items.GOAT_HORN));
        menu.getSlot(UpgradeWorkbenchMenu.ADDITION_SLOT).set(new ItemStack(Items.AMETHYST_SHARD));
        assertResult(menu, ModItems.RINGING_GOAT_HORN);

        // The shard stays in the addition slot. A snowball is no valid base, so replacing the horn
        // clears the result.
        menu.getSlot(UpgradeWorkbenchMenu.BASE_SLOT).set(new ItemStack(Items.SNOWBALL));
        assertTrue(menu.getSlot(UpgradeWorkbenchMenu.RESULT_SLOT).getItem().isEmpty());

        // Right-clicking the block opens the workbench menu.
        BlockPos pos = BlockPos.ZERO;
        server.overworld().setBlockAndUpdate(pos, ModBlocks.DRIED_GHAST_WORKBENCH.defaultBlockState());
        // Using the placed block with an empty hand must open a workbench menu for the player.
        ModBlocks.DRIED_GHAST_WORKBENCH.callUseWithoutItem(ModBlocks.DRIED_GHAST_WORKBENCH.defaultBlockState(), server.overworld(), pos, player, null);
        assertInstanceOf(UpgradeWorkbenchMenu.class, player.containerMenu);
    }

    /**
     * Results are always one item, whatever the input counts.
     */
    private static void assertResult(UpgradeWorkbenchMenu menu, Item expected) {
        ItemStack result = menu.getSlot(UpgradeWorkbenchMenu.RESULT_SLOT).getItem();
        assertTrue(result.is(expected), "result was " + result);
        assertEquals(1, result.getCount());
    }
}
