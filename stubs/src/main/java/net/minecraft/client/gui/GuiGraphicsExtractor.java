// Stand-in for Minecraft's GuiGraphicsExtractor: written from this project's calls, not the real class.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Collects what a screen draws in one frame instead of drawing it. Positions are recorded in
 * screen space (after the pose transform); {@code visible} is false for what falls outside the
 * active scissor.
 */
public class GuiGraphicsExtractor {
    /** One recorded draw: kind is text, fill, item, blit, sprite or tooltip. */
    public record Drawn(String kind, String text, int x, int y, int width, int height, Object subject,
                        boolean visible) {
    }

    private final Matrix3x2fStack pose = new Matrix3x2fStack(64);
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    // ---- text ----

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        // The color argument is not recorded and nothing is drawn in this stub, unlike Minecraft,
        // which renders the text in that color.
        record("text", text, x, y, font.width(text), font.lineHeight, shadow);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, Font.plain(text), x, y, color, shadow);
    }

    public void centeredText(Font font, String text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int centerX, int y, int color) {
        centeredText(font, Font.plain(text), centerX, y, color);
    }

    // ---- shapes and images ----

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int minX = Math.min(x1, x2);
        int minY = Math.min(y1, y2);
        record("fill", null, minX, minY, Math.abs(x2 - x1), Math.abs(y2 - y1), null);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width,
                     int height, int textureWidth, int textureHeight) {
        // The pipeline, UV offsets and texture size are ignored here; only the texture and the
        // target rectangle are kept, while Minecraft samples that region of the texture.
        record("blit", String.valueOf(texture), x, y, width, height, texture);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width,
                     int height, int textureWidth, int textureHeight, int color) {
        // The tint color is dropped in this stub, whereas Minecraft multiplies the texture by it.
        record("blit", String.valueOf(texture), x, y, width, height, texture);
    }

    public void item(ItemStack stack, int x, int y) {
        record("item", null, x, y, 16, 16, stack);
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        record("tooltip", Font.plain(text), x, y, font.width(text), font.lineHeight, text);
    }

    // ---- clipping ----

    public void enableScissor(int x1, int y1, int x2, int y2) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        int[] box = {Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y))};
        int[] outer = scissors.peek();
        if (outer != null) {
            box = new int[]{Math.max(box[0], outer[0]), Math.max(box[1], outer[1]),
                    Math.min(box[2], outer[2]), Math.min(box[3], outer[3])};
        }
        scissors.push(box);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors.pop();
    }

    public boolean containsPointInScissor(int x, int y) {
        int[] box = scissors.peek();
        return box == null || (x >= box[0] && x < box[2] && y >= box[1] && y < box[3]);
    }

    // ---- reading back ----

    public List<Drawn> drawn(String kind) {
        return drawn.stream().filter(d -> d.kind().equals(kind)).toList();
    }

    /** Every string drawn as text, in draw order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.kind().equals("text")).map(Drawn::text).toList();
    }

    /** Every string drawn as text and not clipped away. */
    public List<String> visibleTexts() {
        return drawn.stream().filter(d -> d.kind().equals("text") && d.visible()).map(Drawn::text).toList();
    }

    /** The first recorded text equal to the string, or null. */
    public Drawn findText(String text) {
        return drawn.stream().filter(d -> d.kind().equals("text") && text.equals(d.text())).findFirst().orElse(null);
    }

    public boolean hasText(String text) {
        return findText(text) != null;
    }

    /** True when some drawn text contains the fragment. */
    public boolean hasTextContaining(String fragment) {
        return drawn.stream().anyMatch(d -> d.kind().equals("text") && d.text() != null && d.text().contains(fragment));
    }

    public List<ItemStack> items() {
        return drawn.stream().filter(d -> d.kind().equals("item")).map(d -> (ItemStack) d.subject()).toList();
    }

    private void record(String kind, String text, int x, int y, int width, int height, Object subject) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        Vector2f end = pose.transformPosition(x + width, y + height, new Vector2f());
        int sx = Math.round(at.x);
        int sy = Math.round(at.y);
        int sw = Math.round(end.x - at.x);
        int sh = Math.round(end.y - at.y);
        boolean visible = containsPointInScissor(sx, sy) || containsPointInScissor(sx + sw - 1, sy + sh - 1);
        drawn.add(new Drawn(kind, text, sx, sy, sw, sh, subject, visible));
    }
}
