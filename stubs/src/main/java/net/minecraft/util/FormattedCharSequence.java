// Stand-in for Minecraft's FormattedCharSequence: written from this project's calls, not the real class.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** A line of styled characters, walked code point by code point. */
@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                if (!sink.accept(i, style, cp)) {
                    return false;
                }
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    /** The plain characters of a sequence (a stand-in helper for recorders). */
    static String plainText(FormattedCharSequence sequence) {
        StringBuilder sb = new StringBuilder();
        sequence.accept((index, style, cp) -> {
            sb.appendCodePoint(cp);
            return true;
        });
        return sb.toString();
    }
}
