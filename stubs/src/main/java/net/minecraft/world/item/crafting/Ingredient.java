// Stand-in for Minecraft's Ingredient: written from this project's calls, not the real class.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/** A set of items a recipe slot accepts. */
public final class Ingredient implements Predicate<ItemStack> {
    /** Reads "ns:item" or a list of them. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
            // Only plain item ids and lists of them are read; unlike the game's ingredient codec,
            // a "#namespace:tag" string is not accepted and fails here as an unknown item.
            DataResult<String> single = ops.getStringValue(input);
            if (single.isSuccess()) {
                return item(single.getOrThrow()).map(Ingredient::of);
            }
            return ops.getStream(input).flatMap(stream -> {
                List<Item> items = new ArrayList<>();
                for (T element : (Iterable<T>) stream::iterator) {
                    DataResult<Item> item = ops.getStringValue(element).flatMap(Ingredient::item);
                    if (item.isError()) {
                        return DataResult.error(() -> item.errorMessage().orElse("bad ingredient"));
                    }
                    items.add(item.getOrThrow());
                }
                return items.isEmpty() ? DataResult.error(() -> "Empty ingredient") : DataResult.success(new Ingredient(items));
            });
        }
    };
    /** The item ids, counted. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                // Items go out as their id text, whereas the game's stream codec sends the
                // ingredient's set of item registry entries.
                buf.writeVarInt(ingredient.items.size());
                for (Item item : ingredient.items) {
                    buf.writeUtf(BuiltInRegistries.ITEM.getKey(item).toString());
                }
            },
            buf -> {
                int n = buf.readVarInt();
                List<Item> items = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    items.add(BuiltInRegistries.ITEM.getValue(Identifier.parse(buf.readUtf())));
                }
                return new Ingredient(items);
            });

    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = List.copyOf(items);
    }

    private static DataResult<Item> item(String id) {
        Identifier parsed = Identifier.tryParse(id);
        Item item = parsed == null ? null : BuiltInRegistries.ITEM.getValue(parsed);
        return item == null || item == Items.AIR ? DataResult.error(() -> "Unknown item: " + id) : DataResult.success(item);
    }

    public static Ingredient of(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) {
            list.add(item.asItem());
        }
        return new Ingredient(list);
    }

    public static boolean testOptionalIngredient(Optional<Ingredient> ingredient, ItemStack stack) {
        return ingredient.map(i -> i.test(stack)).orElse(stack.isEmpty());
    }

    @Override
    public boolean test(ItemStack stack) {
        return stack != null && !stack.isEmpty() && items.contains(stack.getItem());
    }

    @Override
    public String toString() {
        return "Ingredient" + items;
    }
}
