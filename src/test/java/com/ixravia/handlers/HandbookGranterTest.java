/*
 * Starts a server in the test's directory and counts handbook items after each host.join. Only the
 * first join of a name gets one, also after startServer runs again on the same directory, and a
 * stored first_join_reward received flag decides too.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixravia.items.ModItems;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HandbookGranterTest {
    @TempDir
    Path saveDir;
    StandInHost host;

    @BeforeEach
    void startServer() {
        host = StandInHost.get();
        // Restarting later with the same saveDir keeps whatever the first run stored about earlier
        // joins.
        host.startServer(saveDir);
    }

    @Test
    void theHandbookIsGivenAtTheFirstJoinOnlyAlsoAfterARestart() {
        assertEquals(1, handbooks(host.join("Newcomer")));
        assertEquals(0, handbooks(host.join("Newcomer")));
        host.startServer(saveDir);
        assertEquals(0, handbooks(host.join("Newcomer")));
        assertEquals(1, handbooks(host.join("Second")));
    }

    @Test
    void onlyAYesLikeStoredFlagCountsAsReceived() {
        ServerPlayer player = host.join("Flagged");
        // A padded " JA " still counts as received, so no handbook is given. Storing "no" makes
        // the next join grant one.
        FileUtil.put(player, "first_join_reward", "received", " JA ");
        assertEquals(0, handbooks(host.join("Flagged")));
        FileUtil.put(player, "first_join_reward", "received", "no");
        assertEquals(1, handbooks(host.join("Flagged")));
    }

    private static int handbooks(ServerPlayer player) {
        return player.getInventory().countItem(ModItems.UPGRADE_SNOWBALL_HANDBOOK);
    }
}
