package com.ixravia.handbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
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

        GuiGraphicsExtractor.Drawn row = items(minecraft.renderScreen()).stream()
                .filter(d -> ((ItemStack) d.subject()).is(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()))
                .findFirst().orElseThrow();
        rightClick(minecraft, row.x() + row.width() / 2, row.y() + row.height() / 2);
        assertInstanceOf(TutorialBookWorkbenchScreen.class, minecraft.screen);

        GuiGraphicsExtractor frame = minecraft.renderScreen();
        List<ItemStack> drawn = items(frame).stream().map(d -> (ItemStack) d.subject()).toList();
        assertTrue(drawn.stream().anyMatch(s -> s.is(ModItems.LEGENDARY_MAGNET_HAPPY_GHAST_UPGRADE)));
        assertTrue(drawn.stream().anyMatch(s -> s.is(ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE)));
        assertTrue(drawn.stream().anyMatch(s -> s.is(ModItems.RINGING_GOAT_HORN)));
        assertEquals(12, drawn.stream().filter(s -> s.is(Items.AMETHYST_SHARD)).count());

        GuiGraphicsExtractor.Drawn back = frame.drawn("blit").stream()
                .filter(d -> d.text().contains("page_backward"))
                .findFirst().orElseThrow();
        rightClick(minecraft, back.x() + 2, back.y() + 2);
        assertSame(features, minecraft.screen);
    }

    private static List<GuiGraphicsExtractor.Drawn> items(GuiGraphicsExtractor frame) {
        return frame.drawn("item");
    }

    private static void rightClick(Minecraft minecraft, int x, int y) {
        minecraft.screen.mouseClicked(new MouseButtonEvent(x, y, new MouseButtonInfo(1, 0)), false);
    }
}
