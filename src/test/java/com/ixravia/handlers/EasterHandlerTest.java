package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixravia.Play;
import com.ixravia.items.ModItems;

import java.nio.file.Path;
import java.time.LocalDate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.web.StandInWebServer;

/**
 * J36: riding a happy ghast 300 blocks inside Apr 3 .. Apr 17 earns a bell flower and one counter hit, sent again by
 * the periodic flush if it failed (only the hits that failed); outside, nothing.
 */
class EasterHandlerTest {
    @TempDir
    Path saveDir;

    @Test
    void ridingFarInsideTheWindowEarnsABellFlower() throws InterruptedException {
        try (StandInWebServer web = StandInWebServer.start().pointProjectHere()) {
            try {
                Play.serveDate(web, LocalDate.of(2027, 6, 1));
                ServerPlayer player = Play.join(saveDir, "EggHunter");
                HappyGhast ghast = Play.ghastNear(player, 0, 0, 0);
                player.startRiding(ghast);
                fly(ghast);
                assertEquals(0, player.getInventory().countItem(ModItems.BELL_FLOWER));

                Play.serveDate(web, LocalDate.of(2027, 4, 5));
                // The counter service is down at the grant, so its hit fails and waits in the queue.
                System.setProperty(StandInWebServer.COUNTER_BASE_PROPERTY, "http://127.0.0.1:1/v1/");
                fly(ghast);
                assertEquals(1, player.getInventory().countItem(ModItems.BELL_FLOWER));

                // Back up: the server's periodic flush sends the hit once, and not again on later ticks.
                web.pointProjectHere();
                flushUntilCounted(web, "bellflowergranted", 1);
                Thread.sleep(200);
                assertEquals(1, web.count("happyghastupgrades", "bellflowergranted"));

                // The next grant's event hit goes through and its item hit fails: only the item hit is sent again.
                web.failCounter("happyghastbellflower");
                fly(ghast);
                assertEquals(2, player.getInventory().countItem(ModItems.BELL_FLOWER));
                Play.awaitTrue(() -> web.requests().stream().filter(r -> r.endsWith("/happyghastbellflower/up")).count() == 2,
                        "the failed item hit");
                web.failCounter(null);
                flushUntilCounted(web, "happyghastbellflower", 2);
                Thread.sleep(200);
                assertEquals(2, web.count("happyghastupgrades", "bellflowergranted"));
            } finally {
                Play.serveDate(web, null);
            }
        }
    }

    /** Ticks the server in flush intervals (200 ticks) until the stand-in counted the counter that often, then 400 more. */
    private static void flushUntilCounted(StandInWebServer web, String counter, long count) throws InterruptedException {
        Play.awaitTrue(() -> {
            tick(200);
            return web.count("happyghastupgrades", counter) == count;
        }, counter + " counted " + count);
        tick(400);
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            StandInHost.get().tickServer();
        }
    }

    /** The ghast flies 15 blocks a tick for 25 ticks: 360 blocks after the first tick. */
    private static void fly(HappyGhast ghast) {
        for (int i = 0; i < 25; i++) {
            ghast.setPos(ghast.getX() + 15, ghast.getY(), ghast.getZ());
            StandInHost.get().tickServer();
        }
    }
}
