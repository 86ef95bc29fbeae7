/*
 * Checks the hidden counter screen. A recorded bell flower grant must raise the web service's
 * counter to 1, then 20 left clicks on the handbook logo must swap the home screen for the global
 * event counter screen. That screen must show the count once its request answers. The web server
 * is opened with try-with-resources, so it is closed when the test ends, even on failure.
 */
package com.ixravia.handbook;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;
import com.ixravia.handlers.CountUtil;
import com.ixravia.screen.GlobalEventCounterScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.web.StandInWebServer;

/** J35: 20 clicks on the handbook logo open the global event counter, read from the counter service. */
class TutorialBookHomeScreenSecretTest {
    @TempDir
    Path saveDir;

    @Test
    void twentyLogoClicksShowTheGlobalEventCount() throws InterruptedException {
        try (StandInWebServer web = StandInWebServer.start().pointProjectHere()) {
            ServerPlayer player = Play.join(saveDir, "Finder");
            // What a bell flower grant records (EasterHandler's tag); the screen must read that counter.
            CountUtil.recordEventTrigger(player, "happy_ghast:bell_flower_granted", List.of());
            // The recording reaches the service on another thread, so the test polls for up to 10
            // seconds before opening the screen; without this wait the screen could read a count
            // of 0.
            Play.awaitTrue(() -> web.count("happyghastupgrades", "bellflowergranted") == 1, "the recorded grant");

            Minecraft minecraft = Minecraft.getInstance();
            TutorialBookHomeScreen home = new TutorialBookHomeScreen();
            minecraft.setScreen(home);
            // The logo's position is taken from one rendered frame and reused for every click that
            // follows.
            GuiGraphicsExtractor.Drawn logo = Play.blit(minecraft.renderScreen(), "logo_main");
            // Nineteen clicks must leave the same home instance in place, and only the twentieth
            // opens the counter.
            for (int i = 0; i < 19; i++) {
                Play.clickMiddle(logo, 0);
            }
            assertSame(home, minecraft.screen);
            Play.clickMiddle(logo, 0);

            assertInstanceOf(GlobalEventCounterScreen.class, minecraft.screen);
            // The screen draws Loading... until the service answers on another thread, and waiting
            // for that text to go avoids reading the count too early.
            Play.awaitTrue(() -> !drawnTexts(minecraft).contains("Loading..."), "the counter service's answer");
            List<String> texts = drawnTexts(minecraft);
            assertTrue(texts.contains("Bell flowers granted so far: 1"), texts.toString());
        }
    }

    /**
     * Renders the current screen again and returns the strings of every drawn text entry.
     */
    private static List<String> drawnTexts(Minecraft minecraft) {
        return minecraft.renderScreen().drawn("text").stream().map(GuiGraphicsExtractor.Drawn::text).toList();
    }
}
