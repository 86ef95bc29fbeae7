// Stand-in for Minecraft's BuiltInRegistries: written from this project's calls, not the real class.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;

/** The game's registries, each a real id <-> value map (see MappedRegistry). */
public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
    public static final Registry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(Registries.ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = new MappedRegistry<>(Registries.MENU);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = new MappedRegistry<>(Registries.RECIPE_TYPE);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = new MappedRegistry<>(Registries.RECIPE_SERIALIZER);
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new MappedRegistry<>(Registries.PARTICLE_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>(Registries.CREATIVE_MODE_TAB);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE);

    /** Every registry above. */
    public static final List<Registry<?>> REGISTRIES = List.of(ITEM, BLOCK, ENTITY_TYPE, MENU, RECIPE_TYPE,
            RECIPE_SERIALIZER, SOUND_EVENT, PARTICLE_TYPE, CREATIVE_MODE_TAB, DATA_COMPONENT_TYPE);

    /** Loads the game's classes that hold registered entries (which fills the registries), then freezes them. */
    public static void bootStrap() {
        // Only these six holder classes are loaded, so blocks, entity types, serializers and tabs
        // stay empty unless other code registers them; the game's bootstrap fills every built-in
        // registry.
        for (Class<?> holder : List.of(Items.class, MenuType.class, RecipeType.class, SoundEvents.class,
                ParticleTypes.class, DataComponents.class)) {
            try {
                Class.forName(holder.getName(), true, holder.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        setFrozen(true);
    }

    /** Closes (true) or opens (false) every registry above to new entries. */
    public static void setFrozen(boolean frozen) {
        REGISTRIES.forEach(registry -> ((MappedRegistry<?>) registry).setFrozen(frozen));
    }
}
