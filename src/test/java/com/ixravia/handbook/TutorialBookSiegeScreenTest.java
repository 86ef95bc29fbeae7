package com.ixravia.handbook;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;
import com.ixravia.items.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;

/**
 * The siege page's grid scrolls: its last row lies below the page until the list is scrolled, and
 * a left click on a scrolled-in item selects that item.
 */
class TutorialBookSiegeScreenTest {
    private final Minecraft minecraft = Minecraft.getInstance();

    @Test
    void lastRowIsReachedByScrolling() {
        StandInHost.get();
        minecraft.setScreen(new TutorialBookSiegeScreen(new TutorialBookHomeScreen()));
        GuiGraphicsExtractor.Drawn xp = legendaryXp();
        assertFalse(xp.visible());
        // Hidden below the page, the item lies under Done: the click closes the book, selecting nothing.
        Play.clickMiddle(xp, 0);
        assertNull(minecraft.screen);
        minecraft.setScreen(new TutorialBookSiegeScreen(new TutorialBookHomeScreen()));

        GuiGraphicsExtractor.Drawn first = minecraft.renderScreen().drawn("item").get(0);
        for (int i = 0; i < 4; i++) {
            minecraft.screen.mouseScrolled(first.x() + 4, first.y() + 4, 0, -1);
        }
        xp = legendaryXp();
        assertTrue(xp.visible());
        Play.clickMiddle(xp, 0);
        assertTrue(minecraft.renderScreen().hasText("Legendary XP"));
    }

    private GuiGraphicsExtractor.Drawn legendaryXp() {
        return Play.drawnItem(minecraft.renderScreen(), ModItems.LEGENDARY_XP_HAPPY_GHAST_UPGRADE);
    }
}
