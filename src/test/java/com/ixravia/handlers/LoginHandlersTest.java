package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixravia.Play;

import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.web.StandInWebServer;

/** J38: a player's first join of a UTC day sends one hit to each daily-login counter; a second join that day none. */
class LoginHandlersTest {
    @TempDir
    Path saveDir;

    @Test
    void firstJoinOfTheDayCountsOncePerHandler() throws InterruptedException {
        try (StandInWebServer web = StandInWebServer.start().pointProjectHere()) {
            Play.join(saveDir, "Regular");
            Play.awaitTrue(() -> logins(web).equals(List.of(1L, 1L)), "one hit per login handler");
            StandInHost.get().join("Regular");
            // Another player's first join: its hits follow any the second join would have sent.
            StandInHost.get().join("Newcomer");
            Play.awaitTrue(() -> logins(web).stream().allMatch(n -> n >= 2), "the other player's hits");
            assertEquals(List.of(2L, 2L), logins(web));
        }
    }

    /** LoginHandler's and NewLoginHandler's counters. */
    private static List<Long> logins(StandInWebServer web) {
        return List.of(web.count("happyghastupgrades", "dailylogin"), web.count("happyghastupgrades", "dailylogin190"));
    }
}
