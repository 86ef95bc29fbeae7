/*
 * Checks that the mod's creative tab is registered in the creative-tab registry under
 * happy_ghast:happy_ghast and lists two mod items and the item forms of two mod blocks, but not a
 * vanilla snowball.
 */
package com.ixravia.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;

class ModItemGroupTest {
    @Test
    void tabListsTheModsItemsAndBlocks() {
        // Runs before any field of ModItemGroup, ModItems or ModBlocks is read, so the checks
        // below see whatever it sets up.
        StandInHost.get();
        assertEquals(Identifier.fromNamespaceAndPath("happy_ghast", "happy_ghast"),
                BuiltInRegistries.CREATIVE_MODE_TAB.getKey(ModItemGroup.HAPPY_GHAST_GROUP));
        assertTrue(ModItemGroup.HAPPY_GHAST_GROUP.contains(new ItemStack(ModItems.UPGRADE_SNOWBALL_HANDBOOK)));
        assertTrue(ModItemGroup.HAPPY_GHAST_GROUP.contains(new ItemStack(ModItems.LEGENDARY_XP_HAPPY_GHAST_UPGRADE)));
        assertTrue(ModItemGroup.HAPPY_GHAST_GROUP.contains(new ItemStack(ModBlocks.DRIED_GHAST_SHOP.asItem())));
        assertTrue(ModItemGroup.HAPPY_GHAST_GROUP.contains(new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem())));
        // A vanilla item that the tab does not list, so this fails if contains accepts any stack.
        assertFalse(ModItemGroup.HAPPY_GHAST_GROUP.contains(new ItemStack(Items.SNOWBALL)));
    }
}
