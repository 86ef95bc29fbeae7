/*
 * Walks the handbook by clicks. Using the handbook item opens the home screen, then each row label
 * is clicked, the page class and title are checked, and the back arrow must return to the very
 * same home instance. The potion page also checks that picking items shows their recipes. The
 * features page checks that the autopilot entry opens its page, whose back arrow returns to the
 * same features instance. Last, the trophy icon opens the trophy page and Done closes the book.
 * Every click position comes from a freshly rendered frame.
 */
package com.ixravia.handbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;
import com.ixravia.items.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J28, J39: from the handbook's home each row opens its page and the page's back arrow returns home;
 * picking an item on a catalogue page shows its name and recipe, an entry of the features page opens
 * its page; the trophy icon opens the trophy page; Done closes the book.
 */
class TutorialBookHomeScreenTest {
    @TempDir
    Path saveDir;

    private final Minecraft minecraft = Minecraft.getInstance();

    @Test
    void homeRowsIconAndPagesNavigate() {
        ServerPlayer player = Play.join(saveDir, "Browser");
        // Using the handbook item opens its screen, and the returned instance is kept as home so
        // that later back clicks can be compared by identity.
        Play.use(player, new ItemStack(ModItems.UPGRADE_SNOWBALL_HANDBOOK));
        Screen home = assertInstanceOf(TutorialBookHomeScreen.class, minecraft.screen);

        // Pairs a row's label with the exact page class it must open and a title that page must
        // draw.
        record Row(String label, Class<?> page, String title) {
        }
        for (Row row : List.of(
                new Row("Speed", TutorialBookSpeedScreen.class, "Speed Upgrades"),
                new Row("Health", TutorialBookHealthScreen.class, "Health Upgrades"),
                new Row("Potion Effects", TutorialBookPotionScreen.class, "Potion Upgrades"),
                new Row("Siege & Utility", TutorialBookSiegeScreen.class, "Siege Upgrades"),
                new Row("Upgrades Screen", TutorialBookScreenScreen.class, "Upgrades Screen"),
                new Row("Features", TutorialBookFeatureScreen.class, "Features"))) {
            // The label is looked up in a new render, because the last frame belonged to the
            // previous page.
            Play.clickMiddle(minecraft.renderScreen().findText(row.label()), 0);
            // This compares classes exactly rather than with instanceof, so a subclass of the
            // expected page would fail.
            assertEquals(row.page(), minecraft.screen.getClass(), row.label());
            assertTrue(minecraft.renderScreen().hasText(row.title()), row.title());
            if (row.page() == TutorialBookPotionScreen.class) {
                // One ordinary and one legendary upgrade are picked in turn, each expected to show
                // its name and an ingredient from its recipe.
                selectShowsRecipe(ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE, "Night Vision", Items.SOUL_LANTERN);
                selectShowsRecipe(ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE, "Legendary Jump", Items.AMETHYST_SHARD);
            }
            if (row.page() == TutorialBookFeatureScreen.class) {
                // Kept so the autopilot page's back arrow can be checked to return this instance
                // and not a new features page.
                Screen features = minecraft.screen;
                Play.clickMiddle(Play.drawnItem(minecraft.renderScreen(), ModItems.AUTOPILOT), 0);
                assertInstanceOf(TutorialBookAutopilotScreen.class, minecraft.screen);
                clickBlit("page_backward", 0);
                assertSame(features, minecraft.screen);
            }
            // Every page, including those with extra checks, must go back to the same home
            // instance, so the walk never rebuilds home.
            clickBlit("page_backward", 0);
            assertSame(home, minecraft.screen, row.label());
        }

        clickBlit("icon_trophy", 0);
        assertInstanceOf(TutorialBookTrophyScreen.class, minecraft.screen);
        clickBlit("page_backward", 0);
        assertSame(home, minecraft.screen);
        // Done is found by its label, and once it is clicked no screen is left open.
        minecraft.clickWidget("Done");
        assertNull(minecraft.screen);
    }

    /** Clicks the item in the left page's grid; the right page then names it and draws its recipe. */
    private void selectShowsRecipe(Item item, String name, Item ingredient) {
        // A left click in the middle of the grid item selects it, and the frame is then drawn
        // again to read the right page.
        Play.clickMiddle(Play.drawnItem(minecraft.renderScreen(), item), 0);
        GuiGraphicsExtractor frame = minecraft.renderScreen();
        assertTrue(frame.hasText(name), name);
        assertTrue(frame.hasText("How to get"), name);
        // Passes if any item stack drawn anywhere in the frame is of the ingredient's type.
        assertTrue(frame.items().stream().anyMatch(s -> s.is(ingredient)), name);
    }

    private void clickBlit(String texture, int button) {
        Play.clickMiddle(Play.blit(minecraft.renderScreen(), texture), button);
    }
}
