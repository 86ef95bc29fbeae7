// Stand-in for Mojang's DataFixerUpper DynamicOps: written from this project's calls, not the real class.
package com.mojang.serialization;

import java.util.stream.Stream;

/** Reads values of one encoded form (see JsonOps). Only reading: nothing here encodes. */
public interface DynamicOps<T> {
    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<MapLike<T>> getMap(T input);

    DataResult<Stream<T>> getStream(T input);
}
