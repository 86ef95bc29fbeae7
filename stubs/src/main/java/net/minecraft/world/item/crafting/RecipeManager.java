// Stand-in for Minecraft's RecipeManager: written from this project's calls, not the real class.
package net.minecraft.world.item.crafting;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ClassPathResources;
import net.minecraft.world.level.Level;

/**
 * The recipes of the data files data/NAMESPACE/recipe/PATH.json on the class path, read (once, on
 * first use) with the serializer registered under the file's "type". Files whose type has no
 * registered serializer are skipped.
 */
public class RecipeManager {
    private static final Pattern RECIPE_FILE = Pattern.compile("data/([^/]+)/recipe/(.+)\\.json");

    private List<RecipeHolder<?>> recipes;

    public synchronized Collection<RecipeHolder<?>> getRecipes() {
        if (recipes == null) {
            recipes = load();
        }
        return recipes;
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : getRecipes()) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }

    private List<RecipeHolder<?>> load() {
        List<RecipeHolder<?>> list = new ArrayList<>();
        for (Map.Entry<String, URL> file : ClassPathResources.find(RECIPE_FILE).entrySet()) {
            try {
                JsonElement json = JsonParser.parseString(ClassPathResources.read(file.getValue()));
                JsonObject obj = json.getAsJsonObject();
                String type = obj.has("type") ? obj.get("type").getAsString() : "";
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.tryParse(type));
                if (serializer == null) {
                    continue;
                }
                DataResult<? extends Recipe<?>> result = serializer.codec().codec().parse(JsonOps.INSTANCE, json);
                if (result.isError()) {
                    continue;
                }
                list.add(new RecipeHolder<>(result.getOrThrow()));
            } catch (Exception e) {
                // an unreadable file is skipped as well
            }
        }
        return list;
    }
}
