// Stand-in for Minecraft's HolderLookup: written from this project's calls, not the real class.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    /** Gives the registries by key (RegistryAccess is the one implementation). */
    interface Provider {
        <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key);
    }
}
