/*
 * Gives package code the local player from the Minecraft singleton, which may be null.
 */
package com.ixravia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

final class MinecraftClientAccess {
    private MinecraftClientAccess() {
    }

    static LocalPlayer player() {
        return Minecraft.getInstance().player;
    }
}
