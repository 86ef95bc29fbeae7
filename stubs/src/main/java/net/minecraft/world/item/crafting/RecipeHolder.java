// Stand-in for Minecraft's RecipeHolder: written from this project's calls, not the real class.
package net.minecraft.world.item.crafting;

/** A loaded recipe. */
public record RecipeHolder<T extends Recipe<?>>(T value) {
}
