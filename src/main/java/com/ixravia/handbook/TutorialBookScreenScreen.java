/*
 * Renders the handbook page about the screen feature. The left page shows a centred title and two
 * header-and-body sections, and the right page shows a scaled logo, a hotkey hint and more body
 * text. recalcLayout derives the scale and origin shared by init, render and mouseClicked, and
 * render reruns it every frame before drawing all page content in book-local coordinates under one
 * translate-and-scale pose. Hover and click both map the mouse into that space through
 * isOverBackArrow, and a left click on the arrow reopens the parent screen. All body text is
 * wrapped through wrap and stops once y passes 168 in book space.
 */
package com.ixravia.handbook;

import com.ixravia.screen.LegacyScreen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class TutorialBookScreenScreen extends LegacyScreen {

    private final Screen parent;

    private static final Identifier TEX_BOOK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier TEX_LOGO = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/screen.png");
    private static final Identifier TEX_BACK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier TEX_BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");

    /**
     * Sheet size and the 293x180 region at u=19, v=1 that holds the open book; the region size is
     * also the book's size in book space.
     */
    private static final int BOOK_TEX_W = 512;
    private static final int BOOK_TEX_H = 265;
    private static final int BOOK_U = 19;
    private static final int BOOK_V = 1;
    private static final int BOOK_SRC_W = 293;
    private static final int BOOK_SRC_H = 180;

    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;
    /**
     * The right page starts at x = 147 in book space.
     */
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;

    // screen.png is shown smaller than full page width
    private static final int LOGO_TEX_W = 512;
    /**
     * The whole logo texture is drawn, then shrunk by a pose scale to fit LOGO_MAX_W.
     */
    private static final int LOGO_TEX_H = 345;
    private static final int LOGO_MAX_W = 110;

    private static final int ARROW_W = 23;
    private static final int ARROW_H = 13;

    private static final int COL_OVERLAY = -0x50000000;
    private static final int COL_BASE = 0xFF404040;
    private static final int COL_MUTED = 0xFF909090;

    /**
     * Root style given to every wrapped copy before it is split.
     */
    private static final Style WRAP_STYLE = Style.EMPTY;

    private static final int PAD_X = 10;
    private static final int LEFT_SHIFT = 4; // move the whole text block

    private static final int LEFT_TITLE_Y = 18;

    private static final int ARROW_X = 16;
    private static final int ARROW_Y = 153;

    /**
     * Screen-space origin of the book, rewritten by each recalcLayout call.
     */
    private int drawLeft;
    private int drawTop;
    private float scale;
    private boolean backHovered = false;

    public TutorialBookScreenScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.category.screen.screen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        recalcLayout();

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> this.onClose())
                .pos((this.width - 200) / 2, getCloseButtonY())
                .width(200)
                .build());
    }

    private void recalcLayout() {
        // Band kept free below the book for the Done button; it is part of the height that gets
        // centred.
        int reservedBelow = 28;

        float maxW = this.width - 20f;
        // Example: a 400x180 window gives sW about 1.30 and sH = 132/180, about 0.733, so scale is
        // 0.733, the drawn size is 215x132, drawLeft is (400-215)/2 = 92 and drawTop is
        // (180-160)/2 = 10.
        float maxH = this.height - 20f - reservedBelow;
        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;

        scale = Math.min(1f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * scale);
        int drawnH = Math.round(BOOK_SRC_H * scale);
        int groupH = drawnH + reservedBelow;

        drawLeft = (this.width - drawnW) / 2;
        drawTop = Math.max(2, (this.height - groupH) / 2);
    }

    /**
     * Places the button 6 pixels below the scaled book, inside the reserved band; it reads the
     * scale and drawTop left by the last recalcLayout, so that must run first.
     */
    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * scale);
        return drawTop + drawnH + 6;
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(0, 0, this.width, this.height, COL_OVERLAY);

        Matrix3x2fStack m = context.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        context.blit(RenderPipelines.GUI_TEXTURED,
                TEX_BOOK,
                0, 0,
                BOOK_U, BOOK_V,
                BOOK_SRC_W, BOOK_SRC_H,
                BOOK_TEX_W, BOOK_TEX_H);

        m.popMatrix();
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Runs every frame so drawing and hit tests follow the current window size; the Done
        // button keeps its init position.
        recalcLayout();
        super.render(context, mouseX, mouseY, deltaTicks);

        float bx = (mouseX - drawLeft) / scale;
        float by = (mouseY - drawTop) / scale;
        backHovered = isOverBackArrow(bx, by);

        Matrix3x2fStack m = context.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        drawBackArrow(context);
        drawLeftInfo(context);
        drawRightOpenInfo(context);

        m.popMatrix();
    }

    private void drawBackArrow(GuiGraphics ctx) {
        Identifier tex = backHovered ? TEX_BACK_HOVER : TEX_BACK;
        ctx.blit(RenderPipelines.GUI_TEXTURED,
                tex,
                ARROW_X, ARROW_Y,
                0f, 0f,
                ARROW_W, ARROW_H,
                ARROW_W, ARROW_H);
    }

    private void drawLeftInfo(GuiGraphics ctx) {
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.screen.screen");
        int titleX = (PAGE_W - this.font.width(title)) / 2;
        ctx.drawString(this.font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        // 146 - 20 - 4 = 122 pixels of wrap width, with text starting at x = 14.
        int innerW = PAGE_W - PAD_X * 2 - LEFT_SHIFT;
        int x = PAD_X + LEFT_SHIFT;
        // The first header sits one line height plus 10 pixels below the title's top.
        int y = LEFT_TITLE_Y + this.font.lineHeight + 10;

        Component h1 = Component.translatable("screen.happy_ghast.tutorial.screen.left.header");
        ctx.drawString(this.font, h1, x, y, COL_MUTED, false);
        y += this.font.lineHeight + 2;

        Component body1 = Component.translatable("screen.happy_ghast.tutorial.screen.left.body");
        for (FormattedCharSequence line : wrap(body1, innerW)) {
            // Lines starting past y 168 are dropped, not clipped, and the rest of that body is
            // skipped.
            if (y > 168) break;
            ctx.drawString(this.font, line, x, y, COL_BASE, false);
            y += this.font.lineHeight;
        }

        y += 6;
        // With no room left, the whole tips section is skipped, header included.
        if (y > 168) return;

        Component h2 = Component.translatable("screen.happy_ghast.tutorial.screen.left.tips.header");
        ctx.drawString(this.font, h2, x, y, COL_MUTED, false);
        y += this.font.lineHeight + 2;

        Component body2 = Component.translatable("screen.happy_ghast.tutorial.screen.left.tips.body");
        for (FormattedCharSequence line : wrap(body2, innerW)) {
            if (y > 168) break;
            ctx.drawString(this.font, line, x, y, COL_BASE, false);
            y += this.font.lineHeight;
        }
    }

    private void drawRightOpenInfo(GuiGraphics ctx) {
        int innerW = PAGE_W - PAD_X * 2 - LEFT_SHIFT;

        // Scale logo to a sensible width, keep aspect ratio
        int logoDrawW = Math.min(LOGO_MAX_W, innerW);
        // 110/512 is about 0.215, so the height is round(345 x 0.215) = 74. The logo is then drawn
        // at x = 147 + (146-110)/2 = 165, and text below it starts at y = 16 + 74 + 2 = 92.
        float logoScale = logoDrawW / (float) LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);

        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);
        // Source and destination are both the full 512x345 texture, so the size on screen comes
        // only from logoScale and the book scale.
        ctx.blit(RenderPipelines.GUI_TEXTURED,
                TEX_LOGO,
                0, 0,
                0f, 0f,
                LOGO_TEX_W, LOGO_TEX_H,
                LOGO_TEX_W, LOGO_TEX_H);
        m.popMatrix();

        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;
        int y = logoY + logoDrawH + 2;

        // The fixed string "H" fills the hint's first format argument.
        Component hotkey = Component.translatable("screen.happy_ghast.tutorial.screen.right.open_hint", "H");
        for (FormattedCharSequence line : wrap(hotkey, innerW)) {
            if (y > 168) break;
            ctx.drawString(this.font, line, x, y, COL_BASE, false);
            y += this.font.lineHeight;
        }

        // Leaves a 4-pixel gap between the hint and the body.
        y += 4;

        Component body = Component.translatable("screen.happy_ghast.tutorial.screen.right.body");
        for (FormattedCharSequence line : wrap(body, innerW)) {
            if (y > 168) break;
            ctx.drawString(this.font, line, x, y, COL_BASE, false);
            y += this.font.lineHeight;
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only a left click is tested against the arrow. Other buttons, and any click while
        // minecraft is null, go to the widgets.
        if (click.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT && minecraft != null) {
            // Same mapping as render, so a click hits exactly the area drawn as hovered.
            float bx = ((float) click.x() - drawLeft) / scale;
            float by = ((float) click.y() - drawTop) / scale;

            if (isOverBackArrow(bx, by)) {
                minecraft.gui.setScreen(parent);
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }

    /**
     * Inclusive on all four edges, matching x 16..39 and y 153..166 in book space.
     */
    private boolean isOverBackArrow(float bx, float by) {
        return bx >= ARROW_X && bx <= ARROW_X + ARROW_W &&
                by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
    }

    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        // Wrap a copy whose root style is reset to the plain wrap style.
        FormattedText formatted = text.copy().setStyle(WRAP_STYLE);
        return this.font.split(formatted, maxWidth);
    }

    /**
     * Returning false keeps a single-player world running while the page is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
