// Stand-in for Minecraft's TranslatableContents: written from this project's calls, not the real class.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/**
 * A language key with arguments, resolved through Language when walked: "%s" and "%1$s" take the
 * next / the numbered argument (a component keeps its style), "%d" and "%f"/"%.2f" format a number, "%%" is a percent sign. An unknown key shows the fallback, or the key itself.
 */
public final class TranslatableContents implements ComponentContents {
    /**
     * This stub formats %d as a whole number and %f with an optional precision such as %.2f; the
     * game's class accepts only %s, %n$s and %%, and shows the raw pattern for any other
     * conversion.
     */
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?((?:\\.\\d+)?)([sdf%])");

    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /** The translated text split into pieces: Strings and argument components. */
    private List<FormattedText> decompose() {
        Language language = Language.getInstance();
        String pattern = fallback != null ? language.getOrDefault(key, fallback) : language.getOrDefault(key);
        List<FormattedText> parts = new ArrayList<>();
        Matcher m = FORMAT.matcher(pattern);
        int last = 0;
        int next = 0;
        try {
            while (m.find()) {
                if (m.start() > last) {
                    parts.add(FormattedText.of(pattern.substring(last, m.start())));
                }
                last = m.end();
                String conv = m.group(3);
                if (conv.equals("%")) {
                    parts.add(FormattedText.of("%"));
                    continue;
                }
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index outside the arguments yields null here, so the piece reads "null"; the
                // game's class treats it as a format error and shows the whole untranslated
                // pattern instead.
                Object arg = index >= 0 && index < args.length ? args[index] : null;
                if (conv.equals("s")) {
                    if (arg instanceof Component c) {
                        parts.add(c);
                    } else {
                        parts.add(FormattedText.of(String.valueOf(arg)));
                    }
                } else if (arg instanceof Number number) {
                    parts.add(FormattedText.of(conv.equals("d")
                            ? String.valueOf(number.longValue())
                            : String.format(java.util.Locale.ROOT, "%" + m.group(2) + "f", number.doubleValue())));
                } else {
                    parts.add(FormattedText.of(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
                }
            }
        } catch (RuntimeException e) {
            return List.of(FormattedText.of(pattern));
        }
        if (last < pattern.length()) {
            parts.add(FormattedText.of(pattern.substring(last)));
        }
        return parts;
    }

    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        // The pieces are rebuilt on every walk; the game's class caches them until the language
        // changes.
        for (FormattedText part : decompose()) {
            Optional<T> r = part.visit(consumer, style);
            if (r.isPresent()) {
                return r;
            }
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof TranslatableContents t && key.equals(t.key)
                && java.util.Objects.equals(fallback, t.fallback) && java.util.Arrays.equals(args, t.args));
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(key, fallback, java.util.Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + java.util.Arrays.toString(args) + "}";
    }
}
