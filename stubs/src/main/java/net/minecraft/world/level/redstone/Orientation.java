// Stand-in for Minecraft's Orientation: written from this project's calls, not the real class.
package net.minecraft.world.level.redstone;

/** Direction info of a neighbour update; the stand-in carries none. */
public final class Orientation {
}
