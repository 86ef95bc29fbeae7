// Stand-in for Minecraft's LevelResource: written from this project's calls, not the real class.
package net.minecraft.world.level.storage;

/** A folder or file inside the save directory. */
public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
