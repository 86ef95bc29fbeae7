// Stand-in for Minecraft's Font: written from this project's calls, not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;

/** A fixed-width font: every character is CHAR_WIDTH pixels wide, lines are 9 high. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(plain(text));
    }

    /** The longest start of text that fits in maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        int count = text.codePointCount(0, text.length());
        if (count <= chars) {
            return text;
        }
        return text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Word wrap at maxWidth; explicit line breaks are kept. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        Style style = text instanceof Component component ? component.getStyle() : Style.EMPTY;
        for (String line : splitToStrings(plain(text), maxWidth)) {
            lines.add(new Line(line, style));
        }
        return lines;
    }

    public List<String> splitToStrings(String text, int maxWidth) {
        List<String> out = new ArrayList<>();
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder current = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = current.length() == 0 ? word : current + " " + word;
                if (candidate.codePointCount(0, candidate.length()) <= maxChars || current.length() == 0) {
                    current = new StringBuilder(candidate);
                } else {
                    out.add(current.toString());
                    current = new StringBuilder(word);
                }
                // A single word longer than a line is cut into pieces.
                while (current.codePointCount(0, current.length()) > maxChars) {
                    int cut = current.offsetByCodePoints(0, maxChars);
                    out.add(current.substring(0, cut));
                    current = new StringBuilder(current.substring(cut));
                }
            }
            out.add(current.toString());
        }
        return out;
    }

    /** The plain string of any text form the GUI accepts. */
    public static String plain(Object text) {
        if (text == null) {
            return "";
        }
        if (text instanceof String s) {
            return s;
        }
        if (text instanceof Line line) {
            return line.text();
        }
        if (text instanceof FormattedText formatted) {
            return formatted.getString();
        }
        if (text instanceof FormattedCharSequence sequence) {
            return FormattedCharSequence.plainText(sequence);
        }
        return text.toString();
    }

    /** One wrapped line: its text in one style. */
    public record Line(String text, Style style) implements FormattedCharSequence {
        @Override
        public boolean accept(FormattedCharSink sink) {
            return FormattedCharSequence.forward(text, style).accept(sink);
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
