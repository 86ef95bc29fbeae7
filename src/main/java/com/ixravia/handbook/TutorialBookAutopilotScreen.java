/*
 * Draws a client-side handbook page about the autopilot as a two-page book: explanatory text on
 * the left page, and on the right an image plus a crafting recipe. Every frame, recalcLayout fits
 * the book to the window and stores its on-screen offset and scale. All page content is then drawn
 * under a pose translated and scaled by those values, so every layout constant is in book pixels.
 * Mouse positions are mapped back into book space with the inverse transform, both to highlight
 * the back arrow and to detect clicks on it; a click there returns to the parent screen.
 */
package com.ixravia.handbook;

import com.ixravia.items.ModItems;
import com.ixravia.screen.LegacyScreen;

import java.util.List;
import java.util.Objects;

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

/**
 * Autopilot page.
 *
 * LEFT page:
 *  - "Autopilot"
 *  - explanation
 *  - "Homes and Charging Stations" (dependency info)
 *  - return arrow
 *
 * RIGHT page:
 *  - autopilot.png
 *  - recipe: "Obtain:" (top) then recipe grid under it
 */
@Environment(EnvType.CLIENT)
public class TutorialBookAutopilotScreen extends LegacyScreen {
    /**
     * Screen restored when the back arrow is clicked; the Done button instead calls onClose, whose
     * behaviour comes from the superclass.
     */
    private final Screen parent;

    // ===== Textures =====
    private static final Identifier TEX_BOOK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    /**
     * The whole image texture is blitted at its native size inside a scaled pose, so IMAGE_TEX_W
     * and IMAGE_TEX_H must equal the file's real pixel size.
     */
    private static final Identifier TEX_AUTOPILOT_IMAGE = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/autopilot.png");
    private static final Identifier TEX_BACK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier TEX_BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");

    // ===== Atlas slice / layout =====
    private static final int BOOK_TEX_W = 512;
    private static final int BOOK_TEX_H = 265;
    /**
     * The book slice starts at (19, 1) in a 512x265 atlas; the atlas size lets the blit turn these
     * pixel UVs into texture coordinates.
     */
    private static final int BOOK_U = 19;
    private static final int BOOK_V = 1;
    private static final int BOOK_SRC_W = 293;
    /**
     * The 180-pixel slice height is also the book height used for window fitting and for placing
     * the Done button; 1 + 180 stays inside the 265-pixel atlas.
     */
    private static final int BOOK_SRC_H = 266 - 86;   // 180

    // Page geometry (in book pixel space)
    private static final int PAGE_W = 146;       // each side page width
    private static final int PAGE_GAP = 1;
    /**
     * Gives 147, the x origin of the right page in book space; right-page content is positioned as
     * offsets from it.
     */
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;

    // Image sizing
    private static final int IMAGE_TEX_W = 1237;
    private static final int IMAGE_TEX_H = 682;
    /**
     * Upper bound on the drawn image width; drawRightAutopilotInfo also caps it at the page's
     * inner width.
     */
    private static final int IMAGE_MAX_W = 122;

    // Back arrow texture sized
    private static final int ARROW_W = 23;
    /**
     * This one size serves both to draw the arrow texture whole and to hit-test it in
     * isOverBackArrow.
     */
    private static final int ARROW_H = 13;

    // ===== Colors / fonts =====
    private static final int COL_OVERLAY = 0xB0000000;
    private static final int COL_BASE = 0xFF404040;     // body font color
    private static final int COL_MUTED = 0xFF909090;
    /**
     * Colors are ARGB, so the 0x22 alpha makes slots a faint translucent white, and the 0xB0
     * overlay darkens most of what is behind the screen.
     */
    private static final int COL_SLOT_BG = 0x22FFFFFF;
    private static final int COL_SLOT_BORDER = 0x55000000;

    /**
     * These scales are applied through the pose around single draws; BODY_TEXT_SCALE also shrinks
     * the line advance in drawLeftInfo.
     */
    private static final float BODY_TEXT_SCALE = 0.92f;
    private static final float STATION_MARKER_SCALE = 0.60f;
    private static final float STATION_TEXT_SCALE = 0.72f;
    private static final float RECIPE_SCALE = 1.0f;

    /**
     * Replaces the root style of the copied text before wrapping, so the color given to drawString
     * is what shows.
     */
    private static final Style WRAP_STYLE = Style.EMPTY;

    // ===== Layout constants =====
    private static final int PAD_X = 10;
    /**
     * Left-page text starts at PAD_X + LEFT_SHIFT = 14.
     */
    private static final int LEFT_SHIFT = 4;
    private static final int LEFT_TITLE_Y = 18;

    private static final int ARROW_X = 16;
    /**
     * ARROW_Y also sets where left-page text stops: a line is skipped once y passes ARROW_Y + 15 =
     * 168.
     */
    private static final int ARROW_Y = 153;

    // Recipe layout (right side)
    private static final int RECIPE_SLOT = 16;
    private static final int RECIPE_GRID = 3;

    // Give the recipe UI some breathing room under the image
    private static final int RECIPE_START_X = RIGHT_PAGE_X + PAD_X + 4;

    /**
     * Screen-pixel position of the book's top-left corner, and the book-to-screen factor;
     * recalcLayout rewrites all three, and mouse code inverts them by subtracting the offset and
     * dividing by scale.
     */
    private int drawLeft;
    private int drawTop;
    private float scale;

    /**
     * Written each frame in render and read by drawBackArrow to pick the highlighted texture.
     */
    private boolean backHovered = false;

    public TutorialBookAutopilotScreen(Screen parent) {
        // The same translation key is drawn again as the left-page heading.
        super(Component.translatable("screen.happy_ghast.tutorial.category.autopilot.screen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Must run before the button is built, because getCloseButtonY reads drawTop and scale.
        recalcLayout();

        // Done button 200 pixels wide, centred horizontally and placed just under the book.
        this.addRenderableWidget(
                Button.builder(CommonComponents.GUI_DONE, b -> this.onClose())
                        .pos((this.width - 200) / 2, getCloseButtonY())
                        .width(200)
                        .build()
        );
    }

    // ===== Dynamic, centered, non-overlap layout =====

    private void recalcLayout() {
        // Height kept free under the book for the Done button, which getCloseButtonY places 6
        // pixels below the book.
        int reservedBelow = 28;

        float maxW = this.width - 20f;
        float maxH = this.height - 20f - reservedBelow;

        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;

        // Fits the 293x180 slice into the window, less a 10-pixel margin each side and the
        // reserved strip, and never enlarges beyond 1. A 400x240 window gives sW ≈ 1.30 and sH ≈
        // 1.07, so scale is 1. A 250x200 window gives 230/293 ≈ 0.785 and 152/180 ≈ 0.844, so
        // scale ≈ 0.785.
        this.scale = Math.min(1.0f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * this.scale);
        int drawnH = Math.round(BOOK_SRC_H * this.scale);

        int groupH = drawnH + reservedBelow;

        this.drawLeft = (this.width - drawnW) / 2;
        // Centres the book and the reserved strip together vertically, but no closer than 2 pixels
        // to the top. At 400x240: groupH = 208 and drawTop = 16.
        this.drawTop = Math.max(2, (this.height - groupH) / 2);
    }

    private int getCloseButtonY() {
        // Uses the same rounding as recalcLayout so the button sits exactly 6 pixels under the
        // book's bottom edge; with drawTop 16 and scale 1 that is 202.
        int drawnH = Math.round(BOOK_SRC_H * this.scale);
        return this.drawTop + drawnH + 6;
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // The book blit below uses the same translate and scale as render's content, so page
        // drawings line up with the texture.
        context.fill(0, 0, this.width, this.height, COL_OVERLAY);

        Matrix3x2fStack matrices = context.pose();
        matrices.pushMatrix();
        matrices.translate(this.drawLeft, this.drawTop);
        matrices.scale(this.scale, this.scale);

        context.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_BOOK,
                0, 0,
                BOOK_U, BOOK_V,
                BOOK_SRC_W, BOOK_SRC_H,
                BOOK_TEX_W, BOOK_TEX_H
        );

        matrices.popMatrix();
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Recomputed each frame so drawing and hit-testing follow window size changes.
        recalcLayout();
        // Book content is drawn after super.render returns, so it appears over whatever that call
        // draws.
        super.render(context, mouseX, mouseY, deltaTicks);

        // Inverse of the pose transform. With drawLeft 53, drawTop 16 and scale 1, a mouse at (75,
        // 175) maps to (22, 159), which is on the arrow.
        float bx = (mouseX - this.drawLeft) / this.scale;
        float by = (mouseY - this.drawTop) / this.scale;

        this.backHovered = isOverBackArrow(bx, by);

        Matrix3x2fStack matrices = context.pose();
        matrices.pushMatrix();
        matrices.translate(this.drawLeft, this.drawTop);
        matrices.scale(this.scale, this.scale);

        drawBackArrow(context);
        drawLeftInfo(context);
        drawRightAutopilotInfo(context);

        matrices.popMatrix();
    }

    private void drawBackArrow(GuiGraphics ctx) {
        Identifier tex = this.backHovered ? TEX_BACK_HOVER : TEX_BACK;
        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                tex,
                ARROW_X, ARROW_Y,
                0.0f, 0.0f,
                ARROW_W, ARROW_H,
                ARROW_W, ARROW_H
        );
    }

    private void drawLeftInfo(GuiGraphics ctx) {
        // Title
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.autopilot.screen");
        // Centred across the left page only, from 0 to 146 in book space.
        int titleX = (PAGE_W - this.font.width(title)) / 2;
        ctx.drawString(this.font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        // 146 - 14 - 10 = 122 pixels. Text is wrapped at unscaled width but drawn at 0.92, so
        // drawn lines end up a little narrower than this.
        int innerW = PAGE_W - (PAD_X + 4) - 10;
        int x = PAD_X + LEFT_SHIFT;
        int y = LEFT_TITLE_Y + this.font.lineHeight + 10;

        // Explanation
        Component h1 = Component.translatable("screen.happy_ghast.tutorial.autopilot.left.header");
        ctx.drawString(this.font, h1, x, y, COL_MUTED, false);
        y += this.font.lineHeight + 2;

        Component body1 = Component.translatable("screen.happy_ghast.tutorial.autopilot.left.body");
        for (FormattedCharSequence line : wrap(body1, innerW)) {
            // Lines below the cutoff are dropped rather than drawn over the arrow area.
            if (y > ARROW_Y + 15) break;
            drawScaledLine(ctx, line, x, y, COL_BASE, BODY_TEXT_SCALE);
            // The advance shrinks with the text: a 9-pixel line height gives round(8.28) = 8.
            // Math.max keeps the advance at least 1.
            y += Math.max(1, Math.round(this.font.lineHeight * BODY_TEXT_SCALE));
        }

        y += 6;

        // Dependency notes: Homes & charging stations
        if (y > ARROW_Y + 15) return;

        // Reached only if the first section left room above the cutoff; otherwise the method
        // returned before this heading.
        Component h2 = Component.translatable("screen.happy_ghast.tutorial.autopilot.left.homes.header");
        ctx.drawString(this.font, h2, x, y, COL_MUTED, false);
        y += this.font.lineHeight + 2;

        Component body2 = Component.translatable("screen.happy_ghast.tutorial.autopilot.left.homes.body");
        for (FormattedCharSequence line : wrap(body2, innerW)) {
            if (y > ARROW_Y + 15) break;
            drawScaledLine(ctx, line, x, y, COL_BASE, BODY_TEXT_SCALE);
            y += Math.max(1, Math.round(this.font.lineHeight * BODY_TEXT_SCALE));
        }
    }

    private void drawRightAutopilotInfo(GuiGraphics ctx) {
        int innerW = PAGE_W - (PAD_X + 4) - 10;

        // ---- Draw autopilot.png (top-ish of right page) ----
        int imageDrawW = Math.min(IMAGE_MAX_W, innerW);
        // min(122, 122) = 122, so imageScale = 122/1237 ≈ 0.0986 and imageDrawH = round(682 ×
        // 0.0986) = 67, keeping the aspect ratio.
        float imageScale = (float) imageDrawW / IMAGE_TEX_W;
        int imageDrawH = Math.round(IMAGE_TEX_H * imageScale);

        // Centres the image on the right page: 147 + (146 - 122) / 2 = 159.
        int imageX = RIGHT_PAGE_X + (PAGE_W - imageDrawW) / 2;
        int imageY = 16;

        Matrix3x2fStack matrices = ctx.pose();
        matrices.pushMatrix();
        matrices.translate(imageX, imageY);
        matrices.scale(imageScale, imageScale);

        // Drawn at full texture size inside the scaled pose, so it lands as about 122x67 book
        // pixels.
        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_AUTOPILOT_IMAGE,
                0, 0,
                0.0f, 0.0f,
                IMAGE_TEX_W, IMAGE_TEX_H,
                IMAGE_TEX_W, IMAGE_TEX_H
        );

        matrices.popMatrix();

        // ---- Recipe header: "Obtain:" ----
        int recipeTitleY = imageY + imageDrawH + 5;
        ctx.drawString(
                this.font,
                Component.translatable("screen.happy_ghast.tutorial.label.obtain"),
                RECIPE_START_X,
                recipeTitleY,
                COL_MUTED,
                false
        );

        // ---- Recipe grid: items under the "Obtain:" text ----
        int gridTopY = recipeTitleY + this.font.lineHeight + 2;

        // The grid starts two pixels under the Obtain line; with 9-pixel lines that is y = 99, x =
        // 161.
        drawAutopilotRecipeGraphic(ctx, RECIPE_START_X, gridTopY);
    }

    /**
     * Draws the autopilot crafting recipe: 3x3 ingredient grid, arrow, output slot
     * and the crafting station line below the grid.
     */
    private void drawAutopilotRecipeGraphic(GuiGraphics ctx, int x, int y) {
        // 3x3 grid: ends at (48,48) at scale 1
        ItemStack[] ingredients = new ItemStack[] {
                ItemStack.EMPTY, new ItemStack(Items.CARVED_PUMPKIN), ItemStack.EMPTY,
                new ItemStack(Items.COMPASS), new ItemStack(Items.SNOW_BLOCK), new ItemStack(Items.COMPASS),
                ItemStack.EMPTY, new ItemStack(Items.SNOW_BLOCK), ItemStack.EMPTY
        };

        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        // RECIPE_SCALE is 1, so this leaves sizes unchanged; coordinates below are relative to the
        // grid's top-left corner.
        pose.scale(RECIPE_SCALE, RECIPE_SCALE);

        // grid
        for (int gy = 0; gy < RECIPE_GRID; gy++) {
            for (int gx = 0; gx < RECIPE_GRID; gx++) {
                int sx = gx * RECIPE_SLOT;
                int sy = gy * RECIPE_SLOT;
                // The array is row-major, with index gy*3 + gx. Row 0 has the pumpkin in the
                // middle, row 1 has compass, snow, compass, and row 2 has snow in the middle.
                drawRecipeSlot(ctx, sx, sy, ingredients[gy * RECIPE_GRID + gx]);
            }
        }

        int gridW = RECIPE_GRID * RECIPE_SLOT; // 48
        int gridH = RECIPE_GRID * RECIPE_SLOT; // 48

        // arrow between grid and output
        int arrowY = 18;
        // Arrow glyph at x 54, y 18, beside the middle grid row, which spans y 16 to 32.
        ctx.drawString(this.font, Component.literal("→"), gridW + 6 , arrowY, COL_MUTED, false);

        // output slot (16px slot inset)
        int outX = gridW + 18;
        // The output slot at (66, 16) shares the middle row's y; 66 is 48 + 18, leaving room for
        // the arrow.
        int outY = 16;
        drawRecipeSlot(ctx, outX, outY, new ItemStack(ModItems.AUTOPILOT));

        // station line
        drawStationLabel(ctx, 0, gridH + 3, new ItemStack(Items.CRAFTING_TABLE), Component.translatable("screen.happy_ghast.tutorial.station.crafting_table"));

        // Restores the caller's book-space transform for anything drawn afterwards.
        pose.popMatrix();
    }

    private void drawRecipeSlot(GuiGraphics ctx, int x, int y, ItemStack stack) {
        // The background and the 1-pixel border come first and the item icon is drawn over them;
        // empty stacks leave a bare slot.
        ctx.fill(x, y, x + RECIPE_SLOT, y + RECIPE_SLOT, COL_SLOT_BG);
        drawRectBorder(ctx, x, y, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);
        if (!stack.isEmpty()) ctx.renderItem(stack, x, y);
    }

    private void drawStationMarker(GuiGraphics ctx, ItemStack stack, int x, int y) {
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(STATION_MARKER_SCALE, STATION_MARKER_SCALE);
        // At 0.6 scale a 16-pixel item icon appears about 9.6 pixels wide.
        ctx.renderItem(stack, 0, 0);
        pose.popMatrix();
    }

    private void drawStationLabel(GuiGraphics ctx, int x, int y, ItemStack stationStack, Component label) {
        // The icon goes at x+4 and the text at iconX + 11, just past the scaled icon. From the
        // recipe call (x 0, y 51), the icon lands at (4, 50) and the text at (15, 53).
        int iconX = x + 4;
        drawStationMarker(ctx, stationStack, iconX, y - 1);

        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(iconX + 11, y + 2);
        pose.scale(STATION_TEXT_SCALE, STATION_TEXT_SCALE);
        ctx.drawString(this.font, label, 0, 0, COL_MUTED, false);
        pose.popMatrix();
    }

    @SuppressWarnings("SameParameterValue")
    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        // Four 1-pixel strips: top, bottom, left and right. The fill end coordinates are
        // exclusive, so the border covers x to x+w-1.
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y, x + 1, y + h, color);
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }

    private void drawScaledLine(GuiGraphics ctx, FormattedCharSequence line, int x, int y, int color, float scale) {
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        // Translating before scaling makes the text shrink about the line's own top-left corner,
        // not about the book origin.
        pose.translate(x, y);
        pose.scale(scale, scale);
        ctx.drawString(this.font, line, 0, 0, color, false);
        pose.popMatrix();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the left button goes back, and only when the click lands on the arrow. Every other
        // click falls through to super.
        if (click.button() == 0 && this.minecraft != null) {
            // Same inverse mapping as render, using the values from the most recent recalcLayout.
            float bx = ((float) click.x() - this.drawLeft) / this.scale;
            float by = ((float) click.y() - this.drawTop) / this.scale;

            if (isOverBackArrow(bx, by)) {
                // Switches straight to the parent and consumes the click, so super never sees it.
                this.minecraft.gui.setScreen(this.parent);
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }

    private boolean isOverBackArrow(float bx, float by) {
        // Both bounds are inclusive, so the hit area is x 16 to 39 and y 153 to 166 in book
        // pixels.
        return bx >= ARROW_X && bx <= (ARROW_X + ARROW_W)
                && by >= ARROW_Y && by <= (ARROW_Y + ARROW_H);
    }

    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        // Restyling a copy leaves the translatable component itself untouched.
        FormattedText formatted = text.copy().setStyle(WRAP_STYLE);
        // Splits by pixel width and returns one sequence per visual line.
        return this.font.split(formatted, maxWidth);
    }

    @Override
    public boolean isPauseScreen() {
        // False means opening this book does not pause a single-player game.
        return false;
    }
}
