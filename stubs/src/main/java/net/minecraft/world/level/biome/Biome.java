// Stand-in for Minecraft's Biome: written from this project's calls, not the real class.
package net.minecraft.world.level.biome;

/** A biome; the stand-in knows biomes only by key (see ServerLevel.placeBiome). */
public class Biome {
}
