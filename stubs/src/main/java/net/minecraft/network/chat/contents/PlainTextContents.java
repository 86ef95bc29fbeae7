// Stand-in for Minecraft's PlainTextContents: written from this project's calls, not the real class.
package net.minecraft.network.chat.contents;

import java.util.Optional;

import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public record PlainTextContents(String text) implements ComponentContents {
    public static ComponentContents create(String text) {
        return text.isEmpty() ? ComponentContents.EMPTY : new PlainTextContents(text);
    }

    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        return consumer.accept(style, text);
    }
}
