// Stand-in for Minecraft's ValueOutput: written from this project's calls, not the real class.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

/** Where an entity writes its saved data; see ValueStore for the plain map-backed one. */
public interface ValueOutput {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putFloat(String key, float value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);

    ValueOutput child(String key);

    <T> TypedOutputList<T> list(String key, Codec<T> codec);

    interface TypedOutputList<T> {
        void add(T value);
    }
}
