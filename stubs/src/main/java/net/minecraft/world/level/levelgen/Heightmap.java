// Stand-in for Minecraft's Heightmap: written from this project's calls, not the real class.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING
    }
}
