// Stand-in for Minecraft's RecipeInput: written from this project's calls, not the real class.
package net.minecraft.world.item.crafting;

public interface RecipeInput {
}
