// Stand-in for Minecraft's FormattedCharSink: written from this project's calls, not the real class.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** One code point at its index with its style; false stops the walk. */
    boolean accept(int index, Style style, int codePoint);
}
