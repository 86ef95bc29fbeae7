/*
 * Draws a client-side handbook page that explains a shop block as a two-page book spread: a dimmed
 * backdrop and book texture, then a title with wrapped text on the left page and an image plus a
 * fixed crafting recipe on the right page. Layout is recomputed from the window size in init and
 * again every frame into the shared fields drawLeft, drawTop and scale. All page drawing then runs
 * inside one translate-and-scale pose, so coordinates are in unscaled book space. Mouse positions
 * are mapped back into that space for the back-arrow hover texture and for the click that returns
 * to the parent screen.
 */
package com.ixravia.handbook;

import com.ixravia.blocks.ModBlocks;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix3x2fStack;

@Environment(EnvType.CLIENT)
public class TutorialBookShopScreen extends LegacyScreen {
    /**
     * Screen restored by mouseClicked when the back arrow is clicked.
     */
    private final Screen parent;

    private static final Style WRAP_STYLE = Style.EMPTY;
    /**
     * Full texture size, which blit needs to turn the BOOK_U/BOOK_V region of BOOK_SRC_W by
     * BOOK_SRC_H into texture coordinates.
     */
    private static final int TEX_BOOK_W = 512;
    private static final int TEX_BOOK_H = 265;
    private static final int BOOK_U = 19;
    private static final int BOOK_V = 1;
    private static final int BOOK_SRC_W = 293;
    private static final int BOOK_SRC_H = 180;
    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;
    /**
     * The left page spans x 0 to 145 in book space and the right page starts at 147.
     */
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;
    private static final Identifier TEX_BOOK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier TEX_SHOP_IMAGE = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/shop.png");
    private static final Identifier TEX_BACK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier TEX_BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");
    /**
     * Native size of the shop image; it is blitted at this size under a scale pose, so the matrix
     * does all the shrinking.
     */
    private static final int IMAGE_TEX_W = 807;
    private static final int IMAGE_TEX_H = 482;
    private static final int IMAGE_MAX_W = 112; // stay inside the page width
    private static final int ARROW_W = 23;
    private static final int ARROW_H = 13;
    private static final int COL_OVERLAY = 0xB0000000;
    private static final int COL_BASE = 0xFF404040;
    private static final int COL_MUTED = 0xFF909090;
    private static final int COL_SLOT_BG = 0x22FFFFFF;
    private static final int COL_SLOT_BORDER = 0x55000000;
    private static final float STATION_MARKER_SCALE = 0.60f;
    private static final float STATION_TEXT_SCALE = 0.72f;
    private static final float RECIPE_SCALE = 1.0f;
    private static final float BODY_TEXT_SCALE = 0.92f;

    // --- Padding ---
    private static final int PAD_X = 10;
    /**
     * Evaluates to 4, so left-page text starts at x 14.
     */
    private static final int LEFT_SHIFT = PAD_X - 6;
    private static final int LEFT_TITLE_Y = 18;

    private static final int ARROW_X = 16;
    /**
     * Arrow position in unscaled book space; the hit test uses the same values.
     */
    private static final int ARROW_Y = 153;

    private static final int RECIPE_SLOT = 16;
    private static final int RECIPE_GRID = 3;

    // recipes on the right page
    private static final int RECIPE_START_X = 161;

    /**
     * Written only by recalcLayout and read by rendering, the hit tests and the close-button
     * position.
     */
    private int drawLeft, drawTop;
    private float scale;
    /**
     * Set in render just before drawBackArrow reads it, so it always reflects the current frame's
     * mouse position.
     */
    private boolean backHovered = false;

    public TutorialBookShopScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.category.shop.screen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // This must run before the button is built, because getCloseButtonY reads drawTop and
        // scale.
        recalcLayout();

        addRenderableWidget(
                Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                        .pos((this.width - 200) / 2, getCloseButtonY()) // just below the book
                        .width(200)
                        .build()
        );
    }
    /**
     * The book is fitted inside the window minus a 10-pixel margin per side and 28 pixels kept
     * free for the button, and scale is capped at 1 so the book is never enlarged. For example, a
     * 400x200 window gives sW 380/293 ≈ 1.30 and sH 152/180 ≈ 0.844. Scale is then 0.844 and
     * drawnH is 152, so groupH is 180 and drawTop is (200-180)/2 = 10.
     */
    private void recalcLayout() {
        int reservedBelow = 28;
        float maxW = width - 20f;
        float maxH = height - 20f - reservedBelow;
        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;
        this.scale = Math.min(1f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * scale);
        int drawnH = Math.round(BOOK_SRC_H * scale);
        int groupH = drawnH + reservedBelow;

        this.drawLeft = (this.width - drawnW) / 2;
        // The clamp keeps the top edge on screen when the book plus button area is taller than the
        // window.
        this.drawTop = Math.max(2, (this.height - groupH) / 2);
    }
    private int getCloseButtonY() {
        // Uses the same rounding as recalcLayout, so the button sits 6 pixels below the drawn
        // bottom edge of the book.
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

        // Copies the book region from the atlas to the book origin; the pose supplies the screen
        // offset and scale.
        context.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_BOOK,
                0, 0,                       // dest (local to book space)
                BOOK_U, BOOK_V,             // u, v
                BOOK_SRC_W, BOOK_SRC_H,     // region size
                TEX_BOOK_W, TEX_BOOK_H         // texture size
        );

        m.popMatrix();
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // This runs first so that the background, the hit test and the page drawing all use the
        // same layout for this frame.
        recalcLayout(); // keep responsive if window resized
        super.render(context, mouseX, mouseY, deltaTicks);

        // Compute hover for back arrow in page space
        float bx = (mouseX - drawLeft) / scale;
        // This inverts the pose transform. With scale 0.5, drawLeft 50 and mouseX 62, bx is 24,
        // which falls inside the arrow's 16 to 39 range.
        float by = (mouseY - drawTop) / scale;
        this.backHovered = isOverBackArrow(bx, by);

        Matrix3x2fStack m = context.pose();
        // Everything drawn until the pop uses book-space coordinates.
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        drawBackArrow(context);
        drawLeftInfo(context);
        drawRightShopInfo(context);

        m.popMatrix();
    }

    private void drawBackArrow(GuiGraphics ctx) {
        Identifier tex = backHovered ? TEX_BACK_HOVER : TEX_BACK;
        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                tex,
                ARROW_X, ARROW_Y,
                0, 0, // u, v
                ARROW_W, ARROW_H, // region size
                ARROW_W, ARROW_H // texture size
        );
    }

    private void drawLeftInfo(GuiGraphics ctx) {
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.shop.screen");
        // This centres the title on the left page; a title wider than the page gives a negative x.
        int titleX = (PAGE_W - font.width(title)) / 2;
        ctx.drawString(font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        // Evaluates to 146 - 20 - 4 = 122 pixels of wrap width.
        int innerW = PAGE_W - PAD_X * 2 - LEFT_SHIFT;
        int x = PAD_X + LEFT_SHIFT;
        int y = LEFT_TITLE_Y + font.lineHeight + 10;

        Component h1 = Component.translatable("screen.happy_ghast.tutorial.shop.left.header");
        ctx.drawString(font, h1, x, y, COL_MUTED, false);
        y += font.lineHeight + 2;

        Component body1 = Component.translatable("screen.happy_ghast.tutorial.shop.left.body");
        for (FormattedCharSequence line : wrap(body1, innerW)) {
            // Book-space cutoff near the 180-pixel page bottom; no line is started below it.
            if (y > 168) break;
            drawScaledLine(ctx, line, x, y, COL_BASE, BODY_TEXT_SCALE);
            // The step is the scaled line height, for example round(9 × 0.92) = 8, and Math.max
            // keeps it at least 1 pixel.
            y += Math.max(1, Math.round(font.lineHeight * BODY_TEXT_SCALE));
        }

        y += 6;
        // The whole second section is skipped when the first one used up the page.
        if (y > 168) return;

        Component h2 = Component.translatable("screen.happy_ghast.tutorial.shop.left.refresh.header");
        ctx.drawString(font, h2, x, y, COL_MUTED, false);
        y += font.lineHeight + 2;

        Component body2 = Component.translatable("screen.happy_ghast.tutorial.shop.left.refresh.body");
        for (FormattedCharSequence line : wrap(body2, innerW)) {
            if (y > 168) break;
            drawScaledLine(ctx, line, x, y, COL_BASE, BODY_TEXT_SCALE);
            y += Math.max(1, Math.round(font.lineHeight * BODY_TEXT_SCALE));
        }
    }

    private void drawRightShopInfo(GuiGraphics ctx) {
        // recipe image on the right page
        int innerW = PAGE_W - 24;     // inset on the page
        // This gives min(112, 122) = 112 pixels. imageScale is then 112/807 ≈ 0.139 and imageDrawH
        // is round(482 × 0.139) = 67.
        int imageDrawW = Math.min(IMAGE_MAX_W, innerW);
        float imageScale = imageDrawW / (float) IMAGE_TEX_W;
        int imageDrawH = Math.round(IMAGE_TEX_H * imageScale);

        // This centres the image on the right page: 147 + (146-112)/2 = 164.
        int imageX = RIGHT_PAGE_X + (PAGE_W - imageDrawW) / 2;
        int imageY = 16;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(imageX, imageY);
        m.scale(imageScale, imageScale);

        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_SHOP_IMAGE,
                0, 0,
                0, 0,
                IMAGE_TEX_W, IMAGE_TEX_H,
                IMAGE_TEX_W, IMAGE_TEX_H
        );

        m.popMatrix();

        // The label lands at 16 + 67 + 5 = 88, and the grid goes one line height plus 2 pixels
        // below it.
        int recipeTitleY = imageY + imageDrawH + 5;
        ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), RECIPE_START_X, recipeTitleY, COL_MUTED, false);
        drawShopRecipeGraphic(ctx, RECIPE_START_X, recipeTitleY + font.lineHeight + 2);
    }

    private void drawShopRecipeGraphic(GuiGraphics ctx, int x, int y) {
        // The grid is filled row-major, so index r*3+c is row r, column c, and the bottom row is
        // left empty.
        ItemStack[] ingredients = new ItemStack[]{
                new ItemStack(Items.OAK_PLANKS),
                new ItemStack(Items.WOOL.red()),
                new ItemStack(Items.OAK_PLANKS),

                new ItemStack(Items.OAK_SLAB),
                new ItemStack(Items.DRIED_GHAST),
                new ItemStack(Items.OAK_SLAB),

                ItemStack.EMPTY,
                ItemStack.EMPTY,
                ItemStack.EMPTY
        };

        // Apply recipe scale once for the entire graphic
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(RECIPE_SCALE, RECIPE_SCALE);

        // 3x3 grid
        for (int r = 0; r < RECIPE_GRID; r++) {
            for (int c = 0; c < RECIPE_GRID; c++) {
                int sx = c * RECIPE_SLOT;
                int sy = r * RECIPE_SLOT;
                drawRecipeSlot(ctx, sx, sy, ingredients[r * RECIPE_GRID + c]);
            }
        }

        // Arrow between grid and output
        int gridW = RECIPE_SLOT * RECIPE_GRID; // in scaled space
        int gridH = RECIPE_SLOT * RECIPE_GRID;

        // The grid is 48 pixels wide, so the arrow sits at x 54 and the output slot at x 66, level
        // with the middle row.
        int arrowY = RECIPE_SLOT + 2;
        ctx.drawString(font, Component.literal("→"), gridW + 6, arrowY, COL_MUTED, false);

        // Output
        int outX = gridW + 18;
        int outY = RECIPE_SLOT;
        drawRecipeSlot(ctx, outX, outY, new ItemStack(ModBlocks.DRIED_GHAST_SHOP.asItem()));

        // The station line goes 3 pixels under the 48-pixel grid, still inside the recipe pose.
        drawStationLabel(ctx, 0, gridH + 3, new ItemStack(Items.CRAFTING_TABLE),
                Component.translatable("screen.happy_ghast.tutorial.station.crafting_table"));

        pose.popMatrix();
    }


    private void drawRecipeSlot(GuiGraphics ctx, int x, int y, ItemStack stack) {
        // Background first, then border, then the item on top; empty stacks show just the framed
        // slot.
        ctx.fill(x, y, x + RECIPE_SLOT, y + RECIPE_SLOT, COL_SLOT_BG);
        drawRectBorder(ctx, x, y, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);
        if (!stack.isEmpty()) {
            ctx.renderItem(stack, x, y);
        }
    }
    /**
     * This shrinks the item icon to 60 percent, about 10 pixels for a 16-pixel item, under its own
     * pose push and pop.
     */
    private void drawStationMarker(GuiGraphics ctx, ItemStack stack, int x, int y) {
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(STATION_MARKER_SCALE, STATION_MARKER_SCALE);

        ctx.renderItem(stack, 0, 0);

        pose.popMatrix();
    }
    private void drawStationLabel(GuiGraphics ctx, int x, int y, ItemStack stationStack, Component label) {
        int iconX = x + 4;
        drawStationMarker(ctx, stationStack, iconX, y - 1);

        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        // The label starts 11 pixels after the icon, just past the scaled icon, and 3 pixels below
        // the icon's top.
        pose.translate(iconX + 11, y + 2);
        pose.scale(STATION_TEXT_SCALE, STATION_TEXT_SCALE);
        ctx.drawString(font, label, 0, 0, COL_MUTED, false);
        pose.popMatrix();
    }
    /**
     * Draws four 1-pixel strips along the inside edges of the rectangle, so the border never
     * extends past w by h.
     */
    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y, x + 1, y + h, color);
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }
    /**
     * Scaling around the line origin keeps x and y in unscaled units while the glyphs shrink.
     */
    private void drawScaledLine(GuiGraphics ctx, FormattedCharSequence line, int x, int y, int color, float scale) {
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(scale, scale);
        ctx.drawString(font, line, 0, 0, color, false);
        pose.popMatrix();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the primary button is checked, and only while a client instance is present.
        if (click.button() == 0 && minecraft != null) {
            // back arrow only
            float bx = ((float) click.x() - drawLeft) / scale;
            float by = ((float) click.y() - drawTop) / scale;

            if (isOverBackArrow(bx, by)) {
                // Returning true consumes the click; other clicks fall through to super, which
                // lets the Done button receive them.
                minecraft.gui.setScreen(parent);
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }
    private boolean isOverBackArrow(float bx, float by) {
        // The bounds are inclusive, so the hit area is one pixel wider and taller than the 23x13
        // arrow image.
        return bx >= ARROW_X && bx <= ARROW_X + ARROW_W && by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
    }
    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        // Splitting a copy leaves the translated component's own style untouched while the wrap
        // runs with an empty style.
        FormattedText styled = text.copy().setStyle(WRAP_STYLE);
        return font.split(styled, maxWidth);
    }
    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }
}
