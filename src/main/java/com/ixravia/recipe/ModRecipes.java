package com.ixravia.recipe;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;

/** Registers HappyGhast recipe serializers and shared recipe-type tokens. */
public final class ModRecipes {
	/** Recipe-type identifier used by the workbench. */
	public static final RecipeType<SmithingRecipe> UPGRADE_WORKBENCH_RECIPE_TYPE = RecipeType.register("dried_ghast_workbench");

	/** Backing serializer implementation for {@link #UPGRADE_WORKBENCH_RECIPE_TYPE}. */
	public static final RecipeSerializer<UpgradeWorkbenchRecipe>
			UPGRADE_WORKBENCH_RECIPE_SERIALIZER =
			Registry.register(
					BuiltInRegistries.RECIPE_SERIALIZER,
					Identifier.fromNamespaceAndPath("happy_ghast", "dried_ghast_workbench"),
					UpgradeWorkbenchRecipe.SERIALIZER);

	private ModRecipes() {
	}

	/**
	 * Intentionally empty: calling it forces this class to initialize, which runs both static
	 * registrations above. Call it during mod initialization, before the registries are frozen.
	 */
	public static void register() {
	}
}
