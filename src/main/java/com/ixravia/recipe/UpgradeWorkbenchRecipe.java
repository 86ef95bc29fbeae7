package com.ixravia.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;

/**
 * A dried ghast workbench recipe: one base item and one addition (an amethyst shard in every
 * shipped recipe) give the result. The workbench has no template slot, so a recipe only matches an
 * input whose template is empty.
 *
 * <p>Data file form ({@code data/happy_ghast/recipe/*.json}):
 * {@code {"type": "happy_ghast:dried_ghast_workbench", "base": "<item id>", "addition": "<item id>",
 * "result": {"id": "<item id>"}}}
 */
public class UpgradeWorkbenchRecipe implements SmithingRecipe {
	public static final RecipeSerializer<UpgradeWorkbenchRecipe> SERIALIZER = new Serializer();

	private final Ingredient base;
	private final Ingredient addition;
	private final ItemStack result;

	public UpgradeWorkbenchRecipe(Ingredient base, Ingredient addition, ItemStack result) {
		this.base = base;
		this.addition = addition;
		this.result = result;
	}

	@Override
	public boolean matches(SmithingRecipeInput input, Level level) {
		return input.template().isEmpty() && this.base.test(input.base()) && this.addition.test(input.addition());
	}

	/**
	 * A fresh copy each time, so taking the result never changes the recipe's own stack.
	 */
	@Override
	public ItemStack assemble(SmithingRecipeInput input, HolderLookup.Provider registries) {
		return this.result.copy();
	}

	@Override
	public RecipeSerializer<UpgradeWorkbenchRecipe> getSerializer() {
		return SERIALIZER;
	}

	@Override
	public RecipeType<SmithingRecipe> getType() {
		return ModRecipes.UPGRADE_WORKBENCH_RECIPE_TYPE;
	}

	@Override
	public Optional<Ingredient> templateIngredient() {
		return Optional.empty();
	}

	@Override
	public Ingredient baseIngredient() {
		return this.base;
	}

	@Override
	public Optional<Ingredient> additionIngredient() {
		return Optional.of(this.addition);
	}

	private static final class Serializer implements RecipeSerializer<UpgradeWorkbenchRecipe> {
		private static final MapCodec<UpgradeWorkbenchRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
				Ingredient.CODEC.fieldOf("base").forGetter(recipe -> recipe.base),
				Ingredient.CODEC.fieldOf("addition").forGetter(recipe -> recipe.addition),
				ItemStack.CODEC.fieldOf("result").forGetter(recipe -> recipe.result)
		).apply(instance, UpgradeWorkbenchRecipe::new));

		private static final StreamCodec<RegistryFriendlyByteBuf, UpgradeWorkbenchRecipe> STREAM_CODEC = StreamCodec.composite(
				Ingredient.CONTENTS_STREAM_CODEC, recipe -> recipe.base,
				Ingredient.CONTENTS_STREAM_CODEC, recipe -> recipe.addition,
				ItemStack.STREAM_CODEC, recipe -> recipe.result,
				UpgradeWorkbenchRecipe::new
		);

		@Override
		public MapCodec<UpgradeWorkbenchRecipe> codec() {
			return CODEC;
		}

		@Override
		public StreamCodec<RegistryFriendlyByteBuf, UpgradeWorkbenchRecipe> streamCodec() {
			return STREAM_CODEC;
		}
	}
}
