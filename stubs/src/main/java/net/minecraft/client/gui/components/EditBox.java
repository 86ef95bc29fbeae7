// Stand-in for Minecraft's EditBox: written from this project's calls, not the real class.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** A one-line text field with a cursor, a length limit and a filter. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private Component hint;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    /** Replaces the text (cut to the limit); a value the filter refuses is ignored. */
    public void setValue(String text) {
        if (!filter.test(text)) {
            return;
        }
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            cursor = Math.min(cursor, value.length());
        }
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setCursorPosition(int position) {
        cursor = Math.max(0, Math.min(value.length(), position));
    }

    public void moveCursorToEnd() {
        cursor = value.length();
    }

    /** Inserts at the cursor, as typing does; text past the limit is dropped. */
    public void insertText(String text) {
        if (!editable) {
            return;
        }
        int room = maxLength - value.length();
        if (room <= 0) {
            return;
        }
        String insert = text.length() > room ? text.substring(0, room) : text;
        String next = value.substring(0, cursor) + insert + value.substring(cursor);
        if (!filter.test(next)) {
            return;
        }
        value = next;
        cursor += insert.length();
    }

    public void deleteChars(int count) {
        if (!editable || value.isEmpty()) {
            return;
        }
        int from = Math.max(0, Math.min(cursor, cursor + count));
        int to = Math.min(value.length(), Math.max(cursor, cursor + count));
        if (from == to) {
            return;
        }
        String next = value.substring(0, from) + value.substring(to);
        if (!filter.test(next)) {
            return;
        }
        value = next;
        cursor = from;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isFocused() || !editable || Character.isISOControl(event.codepoint())) {
            return false;
        }
        insertText(event.codepointAsString());
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused()) {
            return false;
        }
        // Only these keys are handled in this stub; Minecraft's EditBox also handles text
        // selection with Shift, word jumps with Ctrl, and the Ctrl clipboard shortcuts.
        switch (event.key()) {
            case GLFW.GLFW_KEY_BACKSPACE -> deleteChars(-1);
            case GLFW.GLFW_KEY_DELETE -> deleteChars(1);
            case GLFW.GLFW_KEY_LEFT -> setCursorPosition(cursor - 1);
            case GLFW.GLFW_KEY_RIGHT -> setCursorPosition(cursor + 1);
            case GLFW.GLFW_KEY_HOME -> setCursorPosition(0);
            case GLFW.GLFW_KEY_END -> moveCursorToEnd();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A click only changes focus here; Minecraft also moves the cursor to the clicked
        // position.
        boolean inside = isActive() && isMouseOver(event.x(), event.y());
        setFocused(inside);
        return inside;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        Font drawFont = font != null ? font : Minecraft.getInstance().font;
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.text(drawFont, hint, x + 4, y + (height - 8) / 2, 0xFF808080, true);
        } else {
            // The whole value is drawn, with no cursor and no scrolling, unlike Minecraft, which
            // shows only the part that fits and draws a blinking cursor.
            graphics.text(drawFont, value, x + 4, y + (height - 8) / 2, editable ? 0xFFE0E0E0 : 0xFF707070, true);
        }
    }
}
