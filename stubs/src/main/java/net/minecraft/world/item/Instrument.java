// Stand-in for Minecraft's Instrument: written from this project's calls, not the real class.
package net.minecraft.world.item;

/** A horn sound: how long a use lasts (seconds); the stand-in plays no sound. */
public record Instrument(float useDuration) {
}
