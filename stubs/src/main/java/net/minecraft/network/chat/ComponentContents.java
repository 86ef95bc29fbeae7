// Stand-in for Minecraft's ComponentContents: written from this project's calls, not the real class.
package net.minecraft.network.chat;

import java.util.Optional;

/** What a component itself shows (before its siblings). */
public interface ComponentContents {
    ComponentContents EMPTY = new ComponentContents() {
        @Override
        public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
            return Optional.empty();
        }
    };

    <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style);
}
