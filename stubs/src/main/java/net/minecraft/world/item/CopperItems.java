// Stand-in for Minecraft's CopperItems: written from this project's calls, not the real class.
package net.minecraft.world.item;

/** A copper item family: its weathering stages (the waxed forms are not needed here). */
public record CopperItems(WeatheringCopperItems weathering) {
}
