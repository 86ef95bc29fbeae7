// Stand-in for Minecraft's RegistryAccess: written from this project's calls, not the real class.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Instruments;

/**
 * All registries by key. Every MappedRegistry adds itself to BUILT_IN; a key that no registry has
 * yet (data-driven ones such as biomes or structures) gets an empty registry on first lookup, which
 * the world may fill.
 */
public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();

    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    synchronized void add(Registry<?> registry) {
        registries.put(registry.key(), registry);
    }

    public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        if (Registries.INSTRUMENT.equals(key)) {
            Instruments.bootstrap();
        }
        return lookupOrCreate(key);
    }

    @SuppressWarnings("unchecked")
    private synchronized <E> Registry<E> lookupOrCreate(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<E> registry = (Registry<E>) registries.get(key);
        if (registry == null) {
            registry = new MappedRegistry<>((ResourceKey<? extends Registry<E>>) (ResourceKey<?>) key);
        }
        return registry;
    }
}
