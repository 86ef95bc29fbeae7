// Stand-in for Minecraft's HolderLookup: written from this project's calls, not the real class.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** The registries (RegistryAccess is the one implementation). */
    interface Provider {
    }
}
