package net.fabricmc.fabric.api.event.lifecycle.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerTickEventsTest {
    @TempDir
    Path saveDir;

    @Test
    void endTickListenerRunsOnEachServerTick() {
        StandInHost host = StandInHost.get();
        MinecraftServer server = host.startServer(saveDir);
        List<MinecraftServer> ticked = new ArrayList<>();
        ServerTickEvents.END_SERVER_TICK.register(tickedServer -> {
            if (tickedServer == server) {
                ticked.add(tickedServer);
            }
        });

        host.tickServer();
        host.tickServer();

        assertEquals(List.of(server, server), ticked);
    }
}
