// Stand-in for Minecraft's WeatheringCopperItems: written from this project's calls, not the real class.
package net.minecraft.world.item;

/** One copper item's weathering stages (only the unaffected one is needed here). */
public record WeatheringCopperItems(Item unaffected) {
}
