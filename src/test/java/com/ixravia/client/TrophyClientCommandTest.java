/*
 * Tests the /trophy client command, where player tags starting with happy_ghast: are counted and
 * listed on the trophy page and other tags are not. The page's back arrow must lead to the
 * handbook home. A second test covers an empty list and a list longer than the page holds. Each
 * test joins a fresh server with its own temporary save and ticks the host once before the command
 * or a redraw, after tags change.
 */
package com.ixravia.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;
import com.ixravia.handbook.TutorialBookHomeScreen;
import com.ixravia.handbook.TutorialBookTrophyScreen;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J29: the client command /trophy opens the trophy page over the handbook home, listing the player's trophies. */
class TrophyClientCommandTest {
    @TempDir
    Path saveDir;

    private StandInHost host;
    private ServerPlayer player;
    private final Minecraft minecraft = Minecraft.getInstance();

    @BeforeEach
    void join() {
        player = Play.join(saveDir, "Collector");
        host = StandInHost.get();
    }

    @Test
    void trophyCommandListsTheTrophyTags() throws Exception {
        // Both namespaced tags count as trophies and are drawn by display name, while the third
        // has no happy_ghast: prefix, so the expected count is 2, not 3.
        player.addTag("happy_ghast:bell_flower_granted");
        player.addTag("happy_ghast:daily_login");
        player.addTag("chroma_mod_seen");
        host.tick();

        host.runClientCommand("trophy");
        assertInstanceOf(TutorialBookTrophyScreen.class, minecraft.screen);
        GuiGraphicsExtractor frame = minecraft.renderScreen();
        assertTrue(frame.hasText("Spring Bell Flower"));
        assertTrue(frame.hasText("Daily Visitor"));
        assertTrue(frame.hasText("Trophies: 2"));
        assertFalse(frame.hasTextContaining("chroma_mod_seen"));

        // The back arrow is located by its texture name in the frame just drawn and clicked in its
        // middle with the left button.
        Play.clickMiddle(Play.blit(frame, "page_backward"), 0);
        assertInstanceOf(TutorialBookHomeScreen.class, minecraft.screen);
    }

    /** No trophy: the page says so; more than the page holds: the rest are counted as "more". */
    @Test
    void emptyAndOverfullTrophyLists() throws Exception {
        host.tick();
        host.runClientCommand("trophy");
        GuiGraphicsExtractor frame = minecraft.renderScreen();
        assertTrue(frame.hasText("Trophies: 0"));
        assertTrue(frame.hasTextContaining("No trophies yet."));

        // Ten tags, event_0 to event_9, are added: the page lists up to event_7 and sums up the
        // other two as more, so 10 - 8 = 2.
        for (int i = 0; i < 10; i++) {
            player.addTag("happy_ghast:event_" + i);
        }
        host.tick();
        // The trophy screen that is already open is drawn again without rerunning the command, so
        // it must reflect tags added after it opened.
        frame = minecraft.renderScreen();
        assertTrue(frame.hasText("Trophies: 10"));
        assertTrue(frame.hasText("event_7"));
        assertFalse(frame.hasText("event_8"));
        assertTrue(frame.hasText("...and 2 more"));
    }
}
