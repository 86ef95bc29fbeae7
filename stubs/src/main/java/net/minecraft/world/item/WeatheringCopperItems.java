// Stand-in for Minecraft's WeatheringCopperItems: written from this project's calls, not the real class.
package net.minecraft.world.item;

/** One copper item in its four weathering stages. */
public record WeatheringCopperItems(Item unaffected, Item exposed, Item weathered, Item oxidized) {
}
