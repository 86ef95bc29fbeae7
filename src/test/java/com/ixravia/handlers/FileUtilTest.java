package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {
    @TempDir
    Path saveDir;

    @Test
    void entriesAreKeptPerPlayerAcrossARestart() {
        StandInHost host = StandInHost.get();
        host.startServer(saveDir);
        ServerPlayer player = host.join("Keeper");
        assertEquals("NOT_FOUND", FileUtil.query(player, "daily_login/23.09.25"));
        FileUtil.query(player, "daily_login/23.09.25: true");
        FileUtil.put(player, "settings", "particles", "false");

        host.startServer(saveDir);
        ServerPlayer again = host.join("Keeper");
        assertEquals("true", FileUtil.query(again, "daily_login/23.09.25"));
        assertEquals(Optional.of("false"), FileUtil.get(again, "settings", "particles"));
        assertEquals(Optional.empty(), FileUtil.get(host.join("Other"), "settings", "particles"));
    }
}
