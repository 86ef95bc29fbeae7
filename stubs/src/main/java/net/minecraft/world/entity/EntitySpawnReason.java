// Stand-in for Minecraft's EntitySpawnReason: written from this project's calls, not the real class.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    COMMAND,
    SPAWN_ITEM_USE,
    TRIGGERED
}
