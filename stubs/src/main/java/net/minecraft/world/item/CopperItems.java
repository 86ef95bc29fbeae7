// Stand-in for Minecraft's CopperItems: written from this project's calls, not the real class.
package net.minecraft.world.item;

/** A copper item family: the weathering stages and their waxed forms. */
public record CopperItems(WeatheringCopperItems weathering, WeatheringCopperItems waxed) {
}
