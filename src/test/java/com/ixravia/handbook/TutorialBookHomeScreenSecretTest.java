package com.ixravia.handbook;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.handlers.CountUtil;
import com.ixravia.screen.GlobalEventCounterScreen;

import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInHost;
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
            StandInHost host = StandInHost.get();
            host.startServer(saveDir);
            ServerPlayer player = host.join("Finder");
            // What a bell flower grant records (EasterHandler's tag); the screen must read that counter.
            CountUtil.recordEventTrigger(player, "happy_ghast:bell_flower_granted", List.of());
            awaitTrue(() -> web.count("happyghastupgrades", "bellflowergranted") == 1);

            Minecraft minecraft = Minecraft.getInstance();
            TutorialBookHomeScreen home = new TutorialBookHomeScreen();
            minecraft.setScreen(home);
            GuiGraphicsExtractor.Drawn logo = minecraft.renderScreen().drawn("blit").stream()
                    .filter(d -> d.text().contains("logo_main")).findFirst().orElseThrow();
            int x = logo.x() + logo.width() / 2;
            int y = logo.y() + logo.height() / 2;
            for (int i = 0; i < 19; i++) {
                minecraft.clickScreen(x, y, 0);
            }
            assertSame(home, minecraft.screen);
            minecraft.clickScreen(x, y, 0);

            GlobalEventCounterScreen counter = assertInstanceOf(GlobalEventCounterScreen.class, minecraft.screen);
            awaitTrue(() -> counter.getCount() != null || counter.getError() != null);
            List<String> texts = minecraft.renderScreen().drawn("text").stream()
                    .map(GuiGraphicsExtractor.Drawn::text).toList();
            assertTrue(texts.contains("Bell flowers granted so far: 1"), texts.toString());
        }
    }

    private static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Thread.sleep(10);
        }
    }
}
