// Stand-in for Mojang's DataFixerUpper Codec: written from this project's calls, not the real class.
package com.mojang.serialization;

/** Decodes one value from an encoded form. Only decoding: no caller encodes. */
@FunctionalInterface
public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /** This codec read from one field of a map; a missing field is an error. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.error(() -> "No key " + name);
                }
                return self.parse(ops, value);
            }
        };
    }
}
