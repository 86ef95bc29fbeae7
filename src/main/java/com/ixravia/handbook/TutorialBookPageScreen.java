/*
 * Lays out and draws a scaled book frame for handbook pages and handles back-arrow clicks.
 * layout() derives scale, left and top from the screen size. init, both render methods and
 * mouseClicked all read those three fields, and render recomputes them before drawing each frame.
 * Drawing happens under a pose translated to (left, top) and scaled, so a subclass's drawContents
 * works in unscaled book pixels. Mouse positions are mapped back into the same space by
 * subtracting the offset and dividing by scale.
 */
package com.ixravia.handbook;

import com.ixravia.screen.LegacyScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;

/**
 * The book around a one-screen handbook page: the scaled book, the title centred on the left page,
 * the back arrow and the Done button. The page draws the rest in book pixels. Left-clicking the
 * back arrow returns to the parent screen.
 */
@Environment(EnvType.CLIENT)
abstract class TutorialBookPageScreen extends LegacyScreen {

    private static final Identifier BOOK       = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier BACK       = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");

    // Book pixels, as on the other pages.
    private static final int BOOK_W = 293, BOOK_H = 180, PAGE_W = 146;
    /**
     * X where the right page starts, for subclasses to offset their right-page drawing.
     */
    protected static final int RIGHT_X = 147;
    private static final int ARROW_X = 16, ARROW_Y = 153, ARROW_W = 23, ARROW_H = 13;

    /**
     * Opaque ARGB text colours shared with subclasses; the FF alpha keeps the text from being
     * drawn transparent.
     */
    protected static final int BASE  = 0xFF404040;
    protected static final int MUTED = 0xFF909090;

    private final Screen parent;
    private int left, top;
    private float scale;
    private boolean backHovered;

    protected TutorialBookPageScreen(Component title, Screen parent) {
        super(title);
        this.parent = parent;
    }

    /**
     * Draws the page below its title, in book pixels.
     */
    protected abstract void drawContents(GuiGraphics graphics);

    @Override
    protected void init() {
        layout();
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> this.onClose())
                .pos((this.width - 200) / 2, this.top + Math.round(BOOK_H * scale) + 6)
                .width(200).build());
    }

    private void layout() {
        // Shrinks only, never enlarges: a 250x200 screen gives min(230/293 ≈ 0.785, 152/180 ≈
        // 0.844) = 0.785, while a screen with room to spare keeps 1.
        scale = Math.min(1f, Math.min((float) (this.width - 20) / BOOK_W, (float) (this.height - 48) / BOOK_H));
        left = (this.width - Math.round(BOOK_W * scale)) / 2;
        // Centres the book together with 28 pixels below it for the Done button, but never places
        // it above y = 2.
        top = Math.max(2, (this.height - Math.round(BOOK_H * scale) - 28) / 2);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, this.width, this.height, 0xB0000000);
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(left, top);
        pose.scale(scale, scale);
        // Takes the 293x180 book from (19, 1) of a 512x265 texture.
        graphics.blit(RenderPipelines.GUI_TEXTURED, BOOK, 0, 0, 19.0f, 1.0f, BOOK_W, BOOK_H, 512, 265);
        pose.popMatrix();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        layout();
        super.render(graphics, mouseX, mouseY, delta);
        // Mouse to book pixels: with left 30, scale 0.5 and mouseX 40, bx is 20.
        float bx = (mouseX - left) / scale;
        float by = (mouseY - top) / scale;
        backHovered = isOverBackArrow(bx, by);
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(left, top);
        pose.scale(scale, scale);
        // Centred within the left page's 146 pixels.
        graphics.drawString(this.font, this.title, (PAGE_W - this.font.width(this.title)) / 2, 18, BASE, false);
        drawContents(graphics);
        graphics.blit(RenderPipelines.GUI_TEXTURED, backHovered ? BACK_HOVER : BACK, ARROW_X, ARROW_Y, 0f, 0f, ARROW_W, ARROW_H, ARROW_W, ARROW_H);
        pose.popMatrix();
    }

    private boolean isOverBackArrow(float bx, float by) {
        // Bounds are inclusive, so the hit area spans 24x14 book pixels.
        return bx >= ARROW_X && bx <= ARROW_X + ARROW_W && by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        float bx = ((float) click.x() - left) / scale;
        float by = ((float) click.y() - top) / scale;
        // Button 0 on the arrow goes back, as on the other handbook pages.
        if (click.button() == 0 && isOverBackArrow(bx, by)) {
            if (minecraft != null) minecraft.gui.setScreen(parent);
            return true;
        }
        // Other buttons, and clicks off the arrow, reach the Done button and the other widgets.
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
