package net.fabricmc.fabric.api.event.player;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UseEntityCallbackTest {
    @TempDir
    Path saveDir;

    @Test
    void nonPassAnswerCancelsTheInteraction() {
        StandInHost host = StandInHost.get();
        MinecraftServer server = host.startServer(saveDir);
        ServerPlayer player = host.join("Clicker");
        ServerPlayer guarded = new ServerPlayer(server, server.overworld(), "Guarded");
        ServerPlayer other = new ServerPlayer(server, server.overworld(), "Other");
        server.overworld().addFreshEntity(guarded);
        server.overworld().addFreshEntity(other);
        UseEntityCallback.EVENT.register((clicker, world, hand, entity, hit) ->
                entity == guarded ? InteractionResult.SUCCESS : InteractionResult.PASS);

        assertEquals(InteractionResult.SUCCESS, player.interactOn(guarded, InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.PASS, player.interactOn(other, InteractionHand.MAIN_HAND));
    }
}
