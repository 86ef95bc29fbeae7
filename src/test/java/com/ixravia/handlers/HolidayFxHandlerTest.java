/*
 * Serves a fixed date inside the holiday window, joins a player with a ghast 10 blocks away, ticks
 * once and expects a firework rocket entity within 6 blocks of the ghast. The finally block clears
 * the served date even if the assertion fails.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.stream.StreamSupport;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.web.StandInWebServer;

/** J37: inside Dec 30 .. Jan 2 a firework rocket is launched next to a ghast near a player. */
class HolidayFxHandlerTest {
    @TempDir
    Path saveDir;

    @Test
    void newYearLaunchesARocketNextToTheGhast() throws InterruptedException {
        try (StandInWebServer web = StandInWebServer.start().pointProjectHere()) {
            try {
                Play.serveDate(web, LocalDate.of(2026, 12, 31));
                ServerPlayer player = Play.join(saveDir, "Reveller");
                HappyGhast ghast = Play.ghastNear(player, 10, 4, 0);
                // A single tick must be enough for the launch.
                StandInHost.get().tickServer();
                // Any rocket counts here; unlike the firework upgrade test, the owner is not
                // checked.
                assertTrue(StreamSupport.stream(player.serverLevel().getAllEntities().spliterator(), false)
                        .anyMatch(e -> e instanceof FireworkRocketEntity && e.position().distanceTo(ghast.position()) < 6));
            } finally {
                Play.serveDate(web, null);
            }
        }
    }
}
