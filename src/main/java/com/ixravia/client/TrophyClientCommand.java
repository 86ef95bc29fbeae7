/*
 * Registers a client-side "trophy" command that opens the tutorial book's trophy screen, built
 * with a new home screen as its constructor argument. The command exists only after register() has
 * hooked the Fabric client command callback, which then adds it each time client commands are
 * built.
 */
package com.ixravia.client;

import com.ixravia.handbook.TutorialBookHomeScreen;
import com.ixravia.handbook.TutorialBookTrophyScreen;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;

public final class TrophyClientCommand {

    private TrophyClientCommand() {}

    // Register the trophy screen command
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                LiteralArgumentBuilder.<FabricClientCommandSource>literal("trophy")
                        .executes(ctx -> {
                            Minecraft mc = ctx.getSource().getClient();
                            // The screen change is queued with mc.execute so it runs on the client
                            // thread as its own task, not inside the command's execution.
                            mc.execute(() -> mc.gui.setScreen(
                                    new TutorialBookTrophyScreen(new TutorialBookHomeScreen())
                            ));
                            // Returning 1 reports a single success to Brigadier.
                            return 1;
                        })
        ));
    }
}
