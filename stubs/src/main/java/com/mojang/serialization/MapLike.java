// Stand-in for Mojang's DataFixerUpper MapLike: written from this project's calls, not the real class.
package com.mojang.serialization;

/** The fields of one encoded map: the value under a key, or null. */
public interface MapLike<T> {
    T get(String key);
}
