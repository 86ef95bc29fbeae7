// Stand-in for Minecraft's ValueInput: written from this project's calls, not the real class.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

/** Where an entity reads its saved data; see ValueStore for the plain map-backed one. */
public interface ValueInput {
    Optional<String> getString(String key);

    String getStringOr(String key, String fallback);

    int getIntOr(String key, int fallback);

    float getFloatOr(String key, float fallback);

    double getDoubleOr(String key, double fallback);

    boolean getBooleanOr(String key, boolean fallback);

    Optional<ValueInput> child(String key);

    ValueInput childOrEmpty(String key);

    <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec);

    interface TypedInputList<T> extends Iterable<T> {
    }
}
