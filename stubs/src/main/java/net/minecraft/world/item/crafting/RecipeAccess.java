// Stand-in for Minecraft's RecipeAccess: written from this project's calls, not the real class.
package net.minecraft.world.item.crafting;

/** What a level offers about recipes (RecipeManager on the server). */
public interface RecipeAccess {
}
