/*
 * Renders one handbook page for the ringing goat horn over a scaled book texture. The left page
 * holds a title, an enlarged item icon and wrapped description text. The right page holds a recipe
 * strip of two inputs, an arrow, the output and a crafting-station label. layout() computes the
 * scale and top-left origin that init, render and mouseClicked all share, and render reruns it
 * every frame before drawing everything in book-local coordinates under one translate-and-scale
 * pose. Hover and click tests subtract that origin from the mouse position and divide by the scale
 * to map it back into book space.
 */
package com.ixravia.handbook;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;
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
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix3x2fStack;

/**
 * Handbook page showing the Ringing Goat Horn item detail.
 * Left-clicking the back arrow returns to the parent screen.
 */
@Environment(EnvType.CLIENT)
public final class TutorialBookRingingHornScreen extends LegacyScreen {

    private static final Identifier BOOK      = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier BACK      = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");

    /**
     * Book size in unscaled texture pixels; every coordinate in drawContents is in this space, and
     * the right page starts at RIGHT_X.
     */
    private static final int BOOK_W = 293, BOOK_H = 180, PAGE_W = 146, RIGHT_X = 147;
    /**
     * Back arrow rectangle in book space, shared by the draw call and both hit tests; the tests
     * use inclusive bounds, so x 16..39 and y 153..166 all count as the arrow.
     */
    private static final int ARROW_X = 16, ARROW_Y = 153, ARROW_W = 23, ARROW_H = 13;

    private static final int BASE  = 0xFF404040;
    private static final int MUTED = 0xFF909090;

    /**
     * Side of each recipe slot in book pixels; items are drawn at a 1-pixel inset inside it.
     */
    private static final int RECIPE_SLOT = 18;
    private static final int COL_SLOT_BG      = 0x22FFFFFF;
    private static final int COL_SLOT_BORDER  = 0x55000000;
    private static final float STATION_MARKER_SCALE = 0.65f;
    private static final float STATION_TEXT_SCALE = 0.75f;

    private final Screen parent;
    /**
     * Screen-space origin of the book, written by layout and read by every draw and hit-test path.
     */
    private int left, top;
    private float scale;
    /**
     * Set in render just before drawContents reads it in the same frame.
     */
    private boolean backHovered;

    public TutorialBookRingingHornScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.category.ringing_horn.screen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Must run before the button is built, because the button's y depends on top and scale.
        layout();
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> this.onClose())
                .pos((this.width - 200) / 2, this.top + Math.round(BOOK_H * scale) + 6)
                .width(200).build());
    }

    private void layout() {
        // Fits the book within width minus 20 and height minus 48, but never scales above 1.
        // Example: a 250x200 window gives min(230/293, 152/180), about min(0.785, 0.844), so the
        // scale is about 0.785.
        scale = Math.min(1f, Math.min((float) (this.width - 20) / BOOK_W, (float) (this.height - 48) / BOOK_H));
        left = (this.width - Math.round(BOOK_W * scale)) / 2;
        // Centres the book together with a 28-pixel band below it for the Done button, and keeps
        // the top at least 2. In the 250x200 example the drawn height is 141, so top is
        // (200-141-28)/2 = 15 and left is (250-230)/2 = 10.
        top = Math.max(2, (this.height - Math.round(BOOK_H * scale) - 28) / 2);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, this.width, this.height, -0x50000000);
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(left, top);
        pose.scale(scale, scale);
        // Copies the 293x180 region at u=19, v=1 of a 512x265 sheet; the pose applies the scale.
        graphics.blit(RenderPipelines.GUI_TEXTURED, BOOK, 0, 0, 19.0f, 1.0f, BOOK_W, BOOK_H, 512, 265);
        pose.popMatrix();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Recomputed each frame so the book, hover test and click test stay in step after a
        // resize; the Done button is only placed in init.
        layout();
        super.render(graphics, mouseX, mouseY, delta);
        float bx = (mouseX - left) / scale;
        float by = (mouseY - top) / scale;
        backHovered = bx >= ARROW_X && bx <= ARROW_X + ARROW_W && by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(left, top);
        pose.scale(scale, scale);
        drawContents(graphics);
        pose.popMatrix();
    }

    private void drawContents(GuiGraphics graphics) {
        // Left page
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.ringing_horn.screen");
        // Centred on the left page's 146-pixel width.
        graphics.drawString(this.font, title, (PAGE_W - this.font.width(title)) / 2, 18, BASE, false);

        // Left margin 14 and wrap width 122 for the body text.
        int x = 14, y = 42, inner = 122;

        // Big horn icon at 2× scale
        Matrix3x2fStack iconPose = graphics.pose();
        iconPose.pushMatrix();
        // At 2x scale the 16-pixel item becomes 32 pixels, so x 57 spans 57..89, centred on the
        // page midpoint of 73.
        iconPose.translate(57.0f, y);
        iconPose.scale(2.0f, 2.0f);
        graphics.renderItem(new ItemStack(ModItems.RINGING_GOAT_HORN), 0, 0);
        iconPose.popMatrix();
        // Skips the 32-pixel icon plus a 7-pixel gap.
        y += 39;

        graphics.drawString(this.font, Component.translatable("screen.happy_ghast.tutorial.ringing_horn.left.header"), x, y, MUTED, false);
        y += 12;
        for (FormattedCharSequence line : this.font.split(Component.translatable("screen.happy_ghast.tutorial.ringing_horn.left.body"), inner)) {
            graphics.drawString(this.font, line, x, y, BASE, false);
            y += this.font.lineHeight;
        }

        // Right page: workbench recipe + back arrow
        int rx = RIGHT_X + 14, ry = 18;
        Component head = Component.translatable("screen.happy_ghast.tutorial.label.obtain");
        graphics.drawString(this.font, head, rx, ry, MUTED, false);
        ry += this.font.lineHeight + 2;
        drawDriedGhastWorkbenchRecipeGraphic(graphics, rx, ry);

        // Drawn last, at 1:1, choosing the texture from the hover state render just computed.
        graphics.blit(RenderPipelines.GUI_TEXTURED, backHovered ? BACK_HOVER : BACK, ARROW_X, ARROW_Y, 0f, 0f, ARROW_W, ARROW_H, ARROW_W, ARROW_H);
    }

    /**
     * Inputs sit 6 right of and 10 below the origin. Example with x=161: slots at 167 and 185, the
     * arrow glyph at 167+36+8 = 211, and the output slot at 211+12 = 223.
     */
    private void drawDriedGhastWorkbenchRecipeGraphic(GuiGraphics ctx, int x, int y) {
        int slot = RECIPE_SLOT;
        int gx = x + 6;
        int gy = y + 10;

        ItemStack[] in = new ItemStack[]{
                new ItemStack(Items.GOAT_HORN),
                new ItemStack(Items.AMETHYST_SHARD)
        };
        for (int i = 0; i < in.length; i++) {
            int sx = gx + i * slot;
            int sy = gy;
            ctx.fill(sx, sy, sx + slot, sy + slot, COL_SLOT_BG);
            drawRectBorder(ctx, sx, sy, slot, slot, COL_SLOT_BORDER);
            // Only the item is skipped for an empty stack; the slot background and border are
            // still drawn.
            if (!in[i].isEmpty()) ctx.renderItem(in[i], sx + 1, sy + 1);
        }

        int arrowX = gx + slot * in.length + 8;
        int arrowY = gy + 4;
        ctx.drawString(this.font, Component.literal("→"), arrowX, arrowY, MUTED, false);

        int ox = arrowX + 12;
        ctx.fill(ox, gy, ox + slot, gy + slot, COL_SLOT_BG);
        drawRectBorder(ctx, ox, gy, slot, slot, COL_SLOT_BORDER);
        ctx.renderItem(new ItemStack(ModItems.RINGING_GOAT_HORN), ox + 1, gy + 1);

        // y+slot+13 equals gy+slot+3, so the label sits 3 pixels below the slot row.
        drawStationLabel(ctx, x, y + slot + 13, new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()), Component.literal("Dried Ghast Workbench"));
    }

    /**
     * At 0.65 scale the 16-pixel item icon shrinks to about 10 pixels.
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
        int markerX = x + 6;
        drawStationMarker(ctx, stationStack, markerX, y - 1);
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        // Text starts 12 pixels right of the marker, just past the shrunken icon, and is drawn at
        // 0.75 scale from this offset.
        pose.translate(markerX + 12, y + 2);
        pose.scale(STATION_TEXT_SCALE, STATION_TEXT_SCALE);
        ctx.drawString(this.font, label, 0, 0, MUTED, false);
        pose.popMatrix();
    }

    /**
     * Four 1-pixel strips drawn inside the w x h rectangle; each corner pixel is covered by two of
     * them.
     */
    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y, x + 1, y + h, color);
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Same screen-to-book mapping as render, so the click area matches the drawn arrow.
        float bx = ((float) click.x() - left) / scale;
        float by = ((float) click.y() - top) / scale;
        // Only button 0 (left) on the arrow goes back. Every other click falls through to the
        // widgets.
        if (click.button() == 0 && bx >= ARROW_X && bx <= ARROW_X + ARROW_W && by >= ARROW_Y && by <= ARROW_Y + ARROW_H) {
            // When minecraft is null the click is still consumed and the screen stays open.
            if (minecraft != null) minecraft.gui.setScreen(parent);
            return true;
        }
        return super.mouseClicked(click, doubled);
    }

    /**
     * Returning false keeps a single-player world running while the page is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
