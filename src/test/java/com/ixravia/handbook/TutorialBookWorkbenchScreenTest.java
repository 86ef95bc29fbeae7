/*
 * Opens the features page directly, clicks the drawn workbench item and checks the items the
 * workbench page draws. These are three named outputs and exactly twelve amethyst shard stacks.
 * The back arrow must return to the same features instance. The host is obtained before any screen
 * is built, its result unused, and no server or player is joined.
 */
package com.ixravia.handbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;
import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;

/** The features page opens the workbench page, which draws every workbench recipe and goes back. */
class TutorialBookWorkbenchScreenTest {
    @Test
    void featurePageOpensWorkbenchPageWithItsRecipes() {
        StandInHost.get();
        Minecraft minecraft = Minecraft.getInstance();
        TutorialBookFeatureScreen features = new TutorialBookFeatureScreen(null);
        minecraft.setScreen(features);

        Play.clickMiddle(Play.drawnItem(minecraft.renderScreen(), ModBlocks.DRIED_GHAST_WORKBENCH.asItem()), 0);
        assertInstanceOf(TutorialBookWorkbenchScreen.class, minecraft.screen);

        GuiGraphicsExtractor frame = minecraft.renderScreen();
        // Each drawn item's subject is cast to ItemStack, so a subject of another type would throw
        // ClassCastException.
        List<ItemStack> drawn = frame.drawn("item").stream().map(d -> (ItemStack) d.subject()).toList();
        assertTrue(drawn.stream().anyMatch(s -> s.is(ModItems.LEGENDARY_MAGNET_HAPPY_GHAST_UPGRADE)));
        assertTrue(drawn.stream().anyMatch(s -> s.is(ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE)));
        assertTrue(drawn.stream().anyMatch(s -> s.is(ModItems.RINGING_GOAT_HORN)));
        // This counts drawn stacks, not item amounts, so one stack of twelve shards would fail.
        assertEquals(12, drawn.stream().filter(s -> s.is(Items.AMETHYST_SHARD)).count());

        // The back arrow is taken from the same frame as the items, and the screen has not changed
        // since it was drawn.
        Play.clickMiddle(Play.blit(frame, "page_backward"), 0);
        assertSame(features, minecraft.screen);
    }
}
