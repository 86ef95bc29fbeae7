package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;

/**
 * The source of a client command: the client it runs on.
 */
public interface FabricClientCommandSource {
    Minecraft getClient();
}
