/*
 * Draws a two-page handbook screen: the left page lists upgrade items in two scrollable sections,
 * and the right page shows the selected item's icon, name, translated comment and how to obtain
 * it, or a logo and body text while nothing is selected. All drawing and hit tests use book-space
 * coordinates (the 293×180 book region) under a pose translated to drawLeft/drawTop and scaled by
 * scale, which recalcLayout refreshes from the window size in init and on every render. Mouse
 * positions are mapped back into that space by subtracting the origin and dividing by scale.
 * Clicks store an allItems index in selectedItem, and the wheel moves scrollOffset. Obtain info
 * comes either from a hard-coded recipe table drawn as slot graphics or from a translation key.
 */
package com.ixravia.handbook;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;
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

/**
 * The Environment annotation limits this screen to the client side of a Fabric installation.
 */
@Environment(EnvType.CLIENT)
public class TutorialBookSiegeScreen extends LegacyScreen {

    /**
     * Screen that the back arrow switches back to, kept exactly as the constructor received it.
     */
    private final Screen parent;

    // Book texture (512×265)
    private static final Identifier TEX_BOOK          = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    /**
     * Logo drawn on the right page while no item is selected; its full texture is 512×318, and
     * drawRightDefault scales it down to at most 120 pixels wide.
     */
    private static final Identifier TEX_LOGO          = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/logo_siege.png");

    /**
     * Back-arrow textures; drawBackArrow uses the highlighted one while render has set
     * backHovered.
     */
    private static final Identifier TEX_BACK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier TEX_BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");
    /**
     * Frame drawn 2 pixels up and left of the selected item, so the 20×20 frame surrounds the
     * 16×16 icon with a 2-pixel margin on each side.
     */
    private static final Identifier TEX_SELECTER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter.png");
    // Book content region within the 512×265 texture
    private static final int BOOK_TEX_W = 512;
    private static final int BOOK_TEX_H = 265;
    /**
     * Top-left corner of the book within its texture. The book covers 293×180 from there, which is
     * two 146-wide pages plus a 1-pixel gap (2×146 + 1 = 293).
     */
    private static final int BOOK_U   = 19, BOOK_V = 1;
    private static final int BOOK_SRC_W = 293, BOOK_SRC_H = 180;
    private static final int PAGE_W   = 146, PAGE_GAP  = 1;
    /**
     * Left edge of the right page in book space: 146 + 1 = 147. Every right-page x is measured
     * from this.
     */
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;

    // Logo texture dimensions
    private static final int LOGO_TEX_W = 512;
    private static final int LOGO_TEX_H = 318;

    /**
     * The arrow and selector textures are drawn whole at native size, so their width and height
     * also serve as the texture dimensions passed to blit.
     */
    private static final int ARROW_W = 23, ARROW_H = 13;
    private static final int SEL_W = 20, SEL_H = 20;

    /**
     * Column count for the single all-items grid (drawLeftGrid and getItemAt); the sectioned grid
     * uses SECTION_MAX_PER_ROW instead.
     */
    private static final int MAX_PER_ROW = 3;
    /**
     * Recipe slot size: an 18-pixel box with the 16-pixel item drawn at +1,+1, so a 1-pixel border
     * shows on every side.
     */
    private static final int RECIPE_SLOT = 18;
    /**
     * The crafting grid is 3×3, matching the 9 slots of Workstation.CRAFTING_TABLE.
     * drawRecipeGraphic reads ingredients[r * 3 + c], so a crafting entry must hold at least 9
     * slots.
     */
    private static final int RECIPE_GRID = 3;
    /**
     * Colours are ARGB with alpha in the top byte, so these slot fills are translucent (alpha 0x22
     * and 0x55).
     */
    private static final int COL_SLOT_BG = 0x22FFFFFF;
    private static final int COL_SLOT_BORDER = 0x55000000;
    /**
     * Scale factors for the station icon and label under each recipe; 0.65 shrinks a 16-pixel item
     * to about 10.4 pixels.
     */
    private static final float STATION_MARKER_SCALE = 0.65f;
    private static final float STATION_TEXT_SCALE = 0.75f;

    /**
     * Alpha 0xB0 darkens whatever lies behind the screen without hiding it completely.
     */
    private static final int COL_OVERLAY   = 0xB0000000;
    private static final int COL_BASE = 0xFF404040;
    private static final int COL_MUTED = 0xFF909090;
    private static final int COL_SEPARATOR = 0x55606060;

    /**
     * wrap replaces the copied component's own style with this before splitting, so the colour
     * comes from the drawString argument.
     */
    private static final Style WRAP_STYLE = Style.EMPTY;

    // Layout constants
    private static final int PAD_X            = 10;
    /**
     * Added to PAD_X for labels and right-page text, so text starts 14 pixels into a page.
     */
    private static final int LEFT_SHIFT       = 4;
    private static final int LEFT_TITLE_Y     = 18;
    /**
     * Left-page content positions before scrolling: the standard label at 32, its grid at 42, a
     * separator at 122, the legendary label at 128 and its grid at 140.
     */
    private static final int NORMAL_LABEL_Y   = 32;
    private static final int NORMAL_GRID_Y    = NORMAL_LABEL_Y + 10;
    private static final int SEPARATOR_Y      = 122;
    private static final int LEGENDARY_LABEL_Y = 128;
    private static final int LEGENDARY_GRID_Y = LEGENDARY_LABEL_Y + 12;
    /**
     * Visible band of the scrolled list in book space, from 30 up to but not including 152, a
     * 122-pixel window. The scissor, the scroll bar and both hit tests use this same band.
     */
    private static final int SCROLL_TOP = 30;
    private static final int SCROLL_BOTTOM = 152;
    private static final int SCROLL_STEP = 12;
    /**
     * Bottom of the scrolled content. The legendary grid's third row starts at 140 + 2×20 = 180
     * and ends at 196, so maxScroll is 196 - 152 = 44. Right-page text also stops once its y
     * passes 196 - 28 = 168.
     */
    private static final int CONTENT_BOTTOM   = 196;
    private static final int GRID_AREA_TOP    = 34;
    private static final int GRID_AREA_BOTTOM_PAD = 24;
    /**
     * ITEM_SIZE plus GAP equals SPACING (16 + 8 = 24). Because of this, the row width
     * itemsInRow×16 + (itemsInRow-1)×8 and the column step of 24 agree, and each row centres
     * exactly.
     */
    private static final int ITEM_SIZE        = 16;
    private static final int GAP              = 8;
    private static final int SPACING = 24;

    /**
     * Sectioned grids place 4 items per row with rows 20 pixels apart, which leaves 4 pixels
     * between rows against 8 between columns.
     */
    private static final int SECTION_MAX_PER_ROW = 4;
    private static final int SECTION_SPACING = 20;

    // Back arrow position — bottom-left inside the book
    private static final int ARROW_X = 16, ARROW_Y = 153;

    // Layout state
    private int drawLeft, drawTop;
    /**
     * Book origin in window pixels and the factor from book space to window pixels. recalcLayout
     * sets all three, and every mouse handler divides by scale, so layout must have run before
     * input arrives.
     */
    private float scale;
    /**
     * Per-frame hover state, written by render from the current mouse position.
     */
    private boolean backHovered = false;
    /**
     * Hovered index into allItems, or -1; recomputed every frame.
     */
    private int hoveredItem = -1;
    /**
     * Index into allItems of the item shown on the right page, or -1 for the default logo page.
     * Only a click on an item changes it, and nothing in this class sets it back to -1.
     */
    private int selectedItem = -1; // Selected item for detail view
    /**
     * Scroll of the left list in content pixels, kept within 0..maxScroll() (0..44) by
     * mouseScrolled. Drawing translates the content up by this amount, and hit tests add it back.
     */
    private int scrollOffset = 0;

    // Standard siege upgrades
    private final List<ItemStack> normalItems = List.of(
            new ItemStack(ModItems.SIEGE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FIRE_CHARGE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FIREWORK_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LIGHTNING_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.DETECTION_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.TOTEM_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.DAMAGE_BEAM_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.HEALING_BEAM_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.SULFUR_CUBE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.MAGNET_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.REDSTONE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.REST_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.CHEST_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.XP_HAPPY_GHAST_UPGRADE)
    );

    /**
     * Order must match the tail of allItems from index 15 onward, or clicking one item would
     * show another item's details.
     */
    private final List<ItemStack> legendaryItems = List.of(
            new ItemStack(ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_DAMAGE_BEAM_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_HEALING_BEAM_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_SULFUR_CUBE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_MAGNET_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_CHEST_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_XP_HAPPY_GHAST_UPGRADE)
    );

    // Combined list (normal + legendary); indices match the split grid
    private final List<ItemStack> allItems = List.of(
            new ItemStack(ModItems.SIEGE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FIRE_CHARGE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FIREWORK_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LIGHTNING_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.DETECTION_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.TOTEM_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.DAMAGE_BEAM_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.HEALING_BEAM_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.SULFUR_CUBE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.MAGNET_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.REDSTONE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.REST_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.CHEST_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.XP_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_DAMAGE_BEAM_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_HEALING_BEAM_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_SULFUR_CUBE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_MAGNET_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_CHEST_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_XP_HAPPY_GHAST_UPGRADE)
    );

    /**
     * The title is the translated siege-category string, the same key that drawSplitLeftGrid
     * prints on the page.
     */
    public TutorialBookSiegeScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.category.siege.screen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Layout must be computed before the Done button is placed, because getCloseButtonY reads
        // drawTop and scale. The button keeps this position until init runs again, while render
        // recomputes the book layout every frame.
        recalcLayout();
        // 200-wide Done button, centred horizontally, that closes this screen through onClose.
        addRenderableWidget(Button.builder(
                        CommonComponents.GUI_DONE, b -> onClose())
                .pos((width - 200) / 2, getCloseButtonY()).width(200).build());
    }

    /**
     * Fits the book into the window with a 10-pixel margin on each side and room for the button
     * below, never enlarging past 1:1. Example: a 427×240 window gives maxW 407 and maxH 240 - 20
     * - 28 = 192, so the scales are 1.389 and 1.067 and scale = 1. That yields drawnW 293, drawnH
     * 180, drawLeft (427-293)/2 = 67 and drawTop (240-208)/2 = 16.
     */
    private void recalcLayout() {
        int reservedBelow = 28; // button height (20) + margin (8)
        float maxW = width - 20.0f;
        float maxH = (height - 20.0f) - reservedBelow;
        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;
        scale = Math.min(1.0f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * scale);
        int drawnH = Math.round(BOOK_SRC_H * scale);
        // The book and the button area are centred together as one block. drawTop never goes above
        // 2, even when the window is too short for both.
        int groupH = drawnH + reservedBelow;

        drawLeft = (width  - drawnW) / 2;
        drawTop = Math.max(2, (height - groupH) / 2);
    }

    /**
     * The button sits 6 pixels under the scaled book bottom, inside the 28 reserved pixels. With
     * drawTop 16 and scale 1 it lands at 16 + 180 + 6 = 202.
     */
    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * scale);
        return drawTop + drawnH + 6;
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // The darkening fill covers the whole window before the book is drawn over it.
        context.fill(0, 0, width, height, COL_OVERLAY);

        // Blits at 0,0 under a translate-then-scale pose, so a book-space point x maps to window
        // pixel drawLeft + x×scale. All other book drawing relies on this same mapping.
        var m = context.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);
        context.blit(RenderPipelines.GUI_TEXTURED, TEX_BOOK,
                0, 0,
                BOOK_U, BOOK_V,
                BOOK_SRC_W, BOOK_SRC_H, BOOK_TEX_W, BOOK_TEX_H);
        // Popped so that later drawing starts from the unscaled pose.
        m.popMatrix();
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Recomputed every frame, so a change in window size takes effect before anything is drawn
        // or hit-tested.
        recalcLayout();
        super.render(context, mouseX, mouseY, deltaTicks);

        // Converts the mouse position into book space, the inverse of the pose set up below.
        // Example: drawLeft 40, scale 0.5 and mouseX 100 give bx = (100 - 40) / 0.5 = 120.
        float bx = (mouseX - drawLeft) / scale;
        float by = (mouseY - drawTop) / scale;

        backHovered = isOverBackArrow(bx, by);
        // Items can only be hovered inside the visible band. Adding scrollOffset turns the
        // on-screen y into the unscrolled content y that getSplitItemAt works with, so an item
        // scrolled out of view cannot be hit.
        hoveredItem = by >= SCROLL_TOP && by < SCROLL_BOTTOM ? getSplitItemAt(bx, by + scrollOffset) : -1;

        // Same translate-and-scale as renderBackground. The three draw calls below all use
        // book-space coordinates and must stay between the push and the pop.
        var m = context.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        drawSplitLeftGrid(context);
        drawBackArrow(context);
        drawRightInfo(context);

        m.popMatrix();
    }

    // Back arrow — highlighted vs normal texture

    private void drawBackArrow(GuiGraphics ctx) {
        // Hover is decided in render before this runs, so the texture swap follows the mouse on
        // the same frame.
        Identifier tex = backHovered ? TEX_BACK_HOVER : TEX_BACK;
        ctx.blit(RenderPipelines.GUI_TEXTURED, tex, ARROW_X, ARROW_Y,
                0, 0, ARROW_W, ARROW_H, ARROW_W, ARROW_H);
    }

    /**
     * The title is centred over the left page and drawn without scrolling. The sections below are
     * drawn in content coordinates, shifted up by scrollOffset and clipped to the visible band.
     */
    private void drawSplitLeftGrid(GuiGraphics ctx) {
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.siege.screen");
        int titleX = (PAGE_W - font.width(title)) / 2;
        ctx.drawString(font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        // The clip rectangle spans the full left-page width and the band from SCROLL_TOP to
        // SCROLL_BOTTOM. It is enabled before the scroll translation, so the band stays put while
        // the content moves.
        ctx.enableScissor(0, SCROLL_TOP, PAGE_W, SCROLL_BOTTOM);
        ctx.pose().pushMatrix();
        // The negative translation moves content up. At the maximum offset of 44, the grid bottom
        // at 196 lands exactly on SCROLL_BOTTOM (152).
        ctx.pose().translate(0.0f, -scrollOffset);

        int labelX = PAD_X + LEFT_SHIFT;
        ctx.drawString(font, Component.literal("Standard Upgrades"), labelX, NORMAL_LABEL_Y, COL_MUTED, false);
        // Standard items take global indices counting up from 0.
        drawSectionGrid(ctx, normalItems, 0, NORMAL_GRID_Y);

        // One-pixel separator between the sections, running from x 14 to x 136.
        ctx.fill(labelX, SEPARATOR_Y, PAD_X + 126, SEPARATOR_Y + 1, COL_SEPARATOR);
        ctx.drawString(font, Component.literal("Legendary Upgrades"), labelX, LEGENDARY_LABEL_Y, COL_MUTED, false);
        // The legendary section continues the global numbering from normalItems.size().
        drawSectionGrid(ctx, legendaryItems, normalItems.size(), LEGENDARY_GRID_Y);

        // The pose is popped before the scissor is disabled, reversing the setup order. The scroll
        // bar is drawn afterwards, so it is neither clipped nor scrolled.
        ctx.pose().popMatrix();
        ctx.disableScissor();
        drawScrollBar(ctx);
    }

    /**
     * Thin bar at the left page's right edge, drawn only when there is something to scroll. With
     * maxScroll 44 and a 122-pixel track, content height is 166 and the thumb is max(18,
     * 122×122/166) = 89 pixels tall. Its top runs from 30 at offset 0 to 30 + 33×44/44 = 63 at
     * offset 44, where the thumb bottom meets 152.
     */
    private void drawScrollBar(GuiGraphics ctx) {
        int max = maxScroll();
        if (max <= 0) return;
        int trackHeight = SCROLL_BOTTOM - SCROLL_TOP;
        int visibleHeight = trackHeight;
        int contentHeight = maxScroll() + trackHeight;
        // Thumb height is proportional to the visible share of the content, with an 18-pixel
        // minimum.
        int thumbHeight = Math.max(18, visibleHeight * visibleHeight / contentHeight);
        // Integer arithmetic multiplies before dividing, so small offsets still move the thumb.
        int thumbY = SCROLL_TOP + (trackHeight - thumbHeight) * scrollOffset / max;
        // The track is a faint translucent black, and the thumb uses the muted text colour.
        ctx.fill(PAGE_W - 5, SCROLL_TOP, PAGE_W - 3, SCROLL_BOTTOM, 0x33000000);
        ctx.fill(PAGE_W - 5, thumbY, PAGE_W - 3, thumbY + thumbHeight, COL_MUTED);
    }

    /**
     * The scroll limit comes from fixed layout constants, not from item counts: 196 - 152 = 44. If
     * added items push a grid past CONTENT_BOTTOM, this constant has to move with the layout.
     */
    private int maxScroll() {
        return Math.max(0, CONTENT_BOTTOM - SCROLL_BOTTOM);
    }

    /**
     * Draws one section as centred rows of up to 4 items. getItemAtInSection repeats this exact
     * layout for hit tests, so both must change together.
     */
    private void drawSectionGrid(GuiGraphics ctx, List<ItemStack> items, int indexOffset, int startY) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            int row = i / SECTION_MAX_PER_ROW;
            int col = i % SECTION_MAX_PER_ROW;
            int rowStart = row * SECTION_MAX_PER_ROW;
            // Each row is centred on its own width, so a short last row sits in the middle.
            // Example with 15 standard items: full rows are 4×16 + 3×8 = 88 wide and start at x
            // (146 - 88) / 2 = 29, while the last row of 3 is 64 wide and starts at 41.
            int itemsInRow = Math.min(SECTION_MAX_PER_ROW, count - rowStart);
            int rowW = itemsInRow * ITEM_SIZE + (itemsInRow - 1) * GAP;
            int rowX0 = (PAGE_W - rowW) / 2;
            int x = rowX0 + col * SPACING;
            // Rows are SECTION_SPACING (20) apart vertically, while columns are SPACING (24) apart
            // horizontally.
            int y = startY + row * SECTION_SPACING;

            // Legendary indices start at normalItems.size() (15). The same index is then used to
            // read allItems, so allItems must be normalItems followed by legendaryItems in the
            // same order.
            int globalIndex = indexOffset + i;
            // The selection frame is drawn before the item, so the icon renders on top of it.
            if (globalIndex == selectedItem) {
                ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_SELECTER, x - 2, y - 2,
                        0, 0, SEL_W, SEL_H, SEL_W, SEL_H);
            }

            ctx.renderItem(items.get(i), x, y);
        }
    }

    // Single grid of all items (left page)

    private void drawLeftGrid(GuiGraphics ctx) {
        // Category title
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.siege.screen");
        // Lays out every item in one 3-column grid below the title, using allItems indices
        // directly; getItemAt mirrors this layout.
        int titleX = (PAGE_W - font.width(title)) / 2;
        ctx.drawString(font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        // The grid starts 10 pixels below the title line. With a 9-pixel line height that is 18 +
        // 9 + 10 = 37, and rows follow every 24 pixels. The 25 items need 9 rows, and the last row
        // holds a single item at x (146 - 16) / 2 = 65.
        int startY = LEFT_TITLE_Y + font.lineHeight + 10;
        int count = allItems.size();
        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;
            int rowStart = row * MAX_PER_ROW;
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);
            int rowW = itemsInRow * ITEM_SIZE + (itemsInRow - 1) * GAP;
            int rowX0 = (PAGE_W - rowW) / 2;
            int x = rowX0 + col * SPACING;
            int y = startY + row * SPACING;

            ItemStack stack = allItems.get(i);
            if (i == selectedItem) {
                ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_SELECTER, x - 2, y - 2,
                        0, 0, SEL_W, SEL_H, SEL_W, SEL_H);
            }

            ctx.renderItem(stack, x, y);
        }
    }

    // Right page: item info or default

    private void drawRightInfo(GuiGraphics ctx) {
        // Shows the selected item (icon, up to two name lines, an optional comment, then obtain
        // info) or the default page. Right-page text is 122 wide and starts at 147 + 10 + 4 = 161.
        int innerW = 122;
        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;

        // The range check also covers the initial -1, which leads to the default page.
        if (selectedItem >= 0 && selectedItem < allItems.size()) {
            ItemStack stack = allItems.get(selectedItem);
            int y = 14;

            // Render item
            ctx.renderItem(stack, x, y);

            // Render item name to the right of the icon
            int nameX = x + ITEM_SIZE + 6;
            // The name column starts 22 pixels right of the icon (16 + 6), leaving 122 - 22 = 100
            // pixels to wrap into. Lines after the second are dropped.
            int nameW = innerW - (nameX - x);
            List<FormattedCharSequence> nameLines = wrap(stack.getHoverName(), nameW);
            int nameY = y + 4;
            for (int i = 0; i < Math.min(2, nameLines.size()); i++) {
                ctx.drawString(font, nameLines.get(i), nameX, nameY, COL_BASE, false);
                nameY += font.lineHeight;
            }

            // The body starts below whichever is lower, the icon (14 + 16 + 6 = 36) or the name
            // plus 2. With a 9-pixel line height, one name line ends at 27, so y = 36; two lines
            // end at 36, so y = 38.
            y = Math.max(y + ITEM_SIZE + 6, nameY + 2);

            // Render item description
            String base = stack.getItem().getDescriptionId();
            // Per-item tutorial text comes from keys built from the item's description id plus
            // fixed suffixes. A missing key yields an empty string, and that block is skipped.
            String commentKey = base + ".tutorial.comment";
            String obtainKey = base + ".tutorial.obtain";

            String comment = getTranslationOrEmpty(commentKey);
            if (!comment.isEmpty()) {
                ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.comment"), x, y, COL_MUTED, false);
                y += font.lineHeight + 2;
                for (FormattedCharSequence line : wrap(Component.literal(comment), innerW)) {
                    // Lines stop once y passes 168 (CONTENT_BOTTOM - 28); a line starting exactly
                    // at 168 is still drawn.
                    if (y > CONTENT_BOTTOM - 28) break;
                    ctx.drawString(font, line, x, y, COL_BASE, false);
                    y += font.lineHeight;
                }
                // 4-pixel gap before the obtain block, added only when a comment was drawn.
                y += 4;
            }

            // Items with a hard-coded recipe get a graphic. All others fall back to the translated
            // obtain text, and when that key is missing nothing is shown.
            ObtainEntry oe = obtainEntryFor(stack);
            if (oe.useGraphic) {
                // The graphic is skipped entirely, not cut off, when the comment has already
                // pushed y past 168.
                if (y <= CONTENT_BOTTOM - 28) {
                    ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), x, y, COL_MUTED, false);
                    y += font.lineHeight + 2;
                    int h = drawRecipeGraphic(ctx, x, y, oe);
                    y += h + 2;
                }
            } else {
                String obtain = getTranslationOrEmpty(obtainKey);
                if (!obtain.isEmpty() && y <= CONTENT_BOTTOM - 28) {
                    ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), x, y, COL_MUTED, false);
                    y += font.lineHeight + 2;
                    for (FormattedCharSequence line : wrap(Component.literal(obtain), innerW)) {
                        if (y > CONTENT_BOTTOM - 28) break;
                        ctx.drawString(font, line, x, y, COL_BASE, false);
                        y += font.lineHeight;
                    }
                }
            }
        } else {
            drawRightDefault(ctx, innerW);
        }
    }

    /**
     * Default page: the logo is scaled to 120 wide (innerW is 122 here) and centred, with the body
     * text below it. Example: logoScale = 120 / 512 = 0.234375, so the drawn height is round(318 ×
     * 0.234375) = 75, logoX = 147 + (146 - 120) / 2 = 160, and the text starts at y 16 + 75 + 2 =
     * 93.
     */
    private void drawRightDefault(GuiGraphics ctx, int innerW) {
        // Draw the logo centered in the right page
        int logoDrawW = Math.min(120, innerW);
        float logoScale = (float) logoDrawW / LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);
        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        var m = ctx.pose();
        m.pushMatrix();
        // The full 512×318 texture is blitted at native size under a pose scaled down to 120 wide,
        // rather than being drawn at a smaller destination size.
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);
        ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_LOGO,
                0, 0,
                0, 0, LOGO_TEX_W, LOGO_TEX_H, LOGO_TEX_W, LOGO_TEX_H);
        m.popMatrix();

        // Description text below logo
        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;
        int y = logoY + logoDrawH + 2;

        Component body = Component.translatable("screen.happy_ghast.tutorial.siege.default.body");
        for (FormattedCharSequence line : wrap(body, innerW)) {
            // Same 168 cut-off as the item text; extra lines are dropped.
            if (y > CONTENT_BOTTOM - 28) break;
            ctx.drawString(font, line, x, y, COL_BASE, false);
            y += font.lineHeight;
        }
    }

    // Mouse handling

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only button index 0 (the left button in GLFW numbering) selects items or uses the back
        // arrow. Every other button falls through to super.
        if (click.button() == 0 && minecraft != null) {
            // Converts the click into book space with the same formula as render, using the layout
            // from the last frame.
            float bx = ((float) click.x() - drawLeft) / scale;
            float by = ((float) click.y() - drawTop)  / scale;

            // The back arrow is tested first; a hit returns to the parent screen and consumes the
            // click.
            if (isOverBackArrow(bx, by)) {
                minecraft.gui.setScreen(parent);
                return true;
            }

            // Check if clicking on an upgrade item
            int idx = by >= SCROLL_TOP && by < SCROLL_BOTTOM ? getSplitItemAt(bx, by + scrollOffset) : -1;
            // Only a hit on an item inside the visible band changes the selection. Clicks
            // elsewhere keep the current item and pass to super, which dispatches to widgets such
            // as the Done button.
            if (idx >= 0 && idx < allItems.size()) {
                selectedItem = idx;
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // The wheel is consumed only over the left page's visible band and only when maxScroll is
        // positive; everywhere else it passes to super.
        float bx = ((float) mouseX - drawLeft) / scale;
        float by = ((float) mouseY - drawTop) / scale;
        if (bx >= 0 && bx < PAGE_W && by >= SCROLL_TOP && by < SCROLL_BOTTOM && maxScroll() > 0) {
            // Only the sign of the wheel delta is used, so each event moves 12 pixels, and a
            // positive (upward) delta decreases the offset. From 0 the offsets go 12, 24, 36 and
            // then clamp at 44. A zero delta leaves the offset unchanged but still consumes the
            // event.
            scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset - (int) Math.signum(vertical) * SCROLL_STEP));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontal, vertical);
    }

    /**
     * Inclusive bounds in book space, x 16..39 and y 153..166. This lies below the scroll band, so
     * it never overlaps an item.
     */
    private boolean isOverBackArrow(float bx, float by) {
        return bx >= ARROW_X && bx <= ARROW_X + ARROW_W
                && by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
    }

    /**
     * Returns a global allItems index: the standard section is checked first, then the legendary
     * one starting at 15, and -1 comes back if neither hits. by must already include scrollOffset.
     */
    private int getSplitItemAt(float bx, float by) {
        int idx = getItemAtInSection(bx, by, normalItems, 0, NORMAL_GRID_Y);
        if (idx >= 0) return idx;
        return getItemAtInSection(bx, by, legendaryItems, normalItems.size(), LEGENDARY_GRID_Y);
    }

    /**
     * Mirrors the layout of drawSectionGrid. The bounds are inclusive, so each box is 17 pixels
     * square; neighbours are 8 apart horizontally and 4 vertically, so no point hits two items.
     * Example: with offset 24, a pointer at book y 50 gives content y 74, which falls in row 1
     * (62..78) of the standard section.
     */
    private int getItemAtInSection(float bx, float by, List<ItemStack> items, int indexOffset, int startY) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            int row = i / SECTION_MAX_PER_ROW;
            int col = i % SECTION_MAX_PER_ROW;
            int rowStart = row * SECTION_MAX_PER_ROW;
            int itemsInRow = Math.min(SECTION_MAX_PER_ROW, count - rowStart);
            int rowW = itemsInRow * ITEM_SIZE + (itemsInRow - 1) * GAP;
            int rowX0 = (PAGE_W - rowW) / 2;
            int x = rowX0 + col * SPACING;
            int y = startY + row * SECTION_SPACING;
            if (bx >= x && bx <= x + ITEM_SIZE && by >= y && by <= y + ITEM_SIZE) {
                return indexOffset + i;
            }
        }
        return -1;
    }

    /**
     * Hit test for the single-grid layout of drawLeftGrid; it returns a direct allItems index, or
     * -1.
     */
    private int getItemAt(float bx, float by) {
        int startY = LEFT_TITLE_Y + font.lineHeight + 10;
        int count = allItems.size();
        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;
            int rowStart = row * MAX_PER_ROW;
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);
            int rowW = itemsInRow * ITEM_SIZE + (itemsInRow - 1) * GAP;
            int rowX0 = (PAGE_W - rowW) / 2;
            int x = rowX0 + col * SPACING;
            int y = startY + row * SPACING;
            if (bx >= x && bx <= x + ITEM_SIZE && by >= y && by <= y + ITEM_SIZE) {
                return i;
            }
        }
        return -1;
    }

    // Utility

    private Grid computeGrid(int count) {
        // Picks a column count for count items, centres that grid on the page plus LEFT_SHIFT and
        // starts it at GRID_AREA_TOP. Example: 5 items give 3 columns and ceil(5/3) = 2 rows. For
        // 4 columns the grid is 88 wide, so startX = (146 - 88) / 2 + 4 = 33.
        int columns = computeColumns(count);
        int rows = (int) Math.ceil((double) count / columns);

        int gridW = columns * ITEM_SIZE + (columns - 1) * GAP;
        int startX = (PAGE_W - gridW) / 2 + LEFT_SHIFT;
        int startY = GRID_AREA_TOP;
        return new Grid(columns, rows, startX, startY);
    }

    /**
     * 1 item gives 1 column, 2 to 4 items give one row of n, 5 or 6 give three columns, and 7 or
     * more give four. Zero or a negative count also returns 1, so callers never divide by zero.
     */
    private int computeColumns(int n) {
        if (n <= 1) return 1;
        if (n <= 4) return n;
        if (n <= 6) return 3;
        return 4;
    }

    /**
     * Splits text into lines no wider than maxWidth using the screen's font. The component is
     * copied first, so setting the style leaves the caller's component unchanged.
     */
    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        FormattedText formatted = text.copy().setStyle(WRAP_STYLE);
        return font.split(formatted, maxWidth);
    }

    /**
     * A translatable component whose key has no translation renders as the key itself, so a result
     * equal to the key counts as missing and becomes an empty string. A translation whose text
     * happens to equal its key is also treated as missing.
     */
    private static String getTranslationOrEmpty(String key) {
        String s = Component.translatable(key).getString();
        return s.equals(key) ? "" : s;
    }

    /**
     * Returning false keeps a single-player game running while the book is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Column and row counts plus the top-left origin produced by computeGrid.
     */
    private static final class Grid {
        final int columns, rows, startX, startY;
        private Grid(int c, int r, int sx, int sy) {
            columns = c; rows = r; startX = sx; startY = sy;
        }
    }

    /**
     * Describes how to show an item's obtain info: as text (useGraphic false) or as a recipe
     * graphic for a workstation, with its output and ingredient slots. The constructor replaces a
     * null output and null slots with ItemStack.EMPTY, so drawing code only needs isEmpty checks.
     */
    private static final class ObtainEntry {
        final boolean useGraphic;
        final Workstation workstation;
        final ItemStack output;
        final ItemStack[] ingredients;

        private ObtainEntry(boolean useGraphic, Workstation workstation, ItemStack output, ItemStack[] ingredients) {
            this.useGraphic = useGraphic;
            this.workstation = workstation;
            this.output = output == null ? ItemStack.EMPTY : output;
            // A null array is replaced by one sized for the workstation, and the loop below then
            // fills it with EMPTY.
            this.ingredients = ingredients == null ? new ItemStack[workstation.slotCount] : ingredients;
            for (int i = 0; i < this.ingredients.length; i++) {
                if (this.ingredients[i] == null) this.ingredients[i] = ItemStack.EMPTY;
            }
        }

        /**
         * Text entry: useGraphic is false, so drawRightInfo never reads its empty ingredient array
         * or its workstation.
         */
        static ObtainEntry text() {
            return new ObtainEntry(false, Workstation.CRAFTING_TABLE, ItemStack.EMPTY, new ItemStack[0]);
        }

        static ObtainEntry graphic(ItemStack output, ItemStack... ing) {
            return create(Workstation.CRAFTING_TABLE, output, ing);
        }

        static ObtainEntry driedGhastWorkbench(ItemStack output, ItemStack... ing) {
            return create(Workstation.DRIED_GHAST_WORKBENCH, output, ing);
        }

        /**
         * Builds a slot array of exactly slotCount entries. Ingredients are copied in order, any
         * beyond slotCount are dropped, and missing or null ones become EMPTY. Example: two
         * ingredients for the 9-slot table fill slots 0 and 1 and leave slots 2 to 8 empty.
         */
        private static ObtainEntry create(Workstation workstation, ItemStack output, ItemStack... ing) {
            ItemStack[] slots = new ItemStack[workstation.slotCount];
            for (int i = 0; i < slots.length; i++) slots[i] = ItemStack.EMPTY;
            if (ing != null) {
                for (int i = 0; i < Math.min(slots.length, ing.length); i++) {
                    slots[i] = ing[i] == null ? ItemStack.EMPTY : ing[i];
                }
            }
            return new ObtainEntry(true, workstation, output, slots);
        }
    }

    /**
     * Station kinds with their ingredient slot counts; drawRecipeGraphic picks the layout from
     * this value.
     */
    private enum Workstation {
        CRAFTING_TABLE(9),
        DRIED_GHAST_WORKBENCH(2);

        final int slotCount;

        Workstation(int slotCount) {
            this.slotCount = slotCount;
        }
    }

    /**
     * Looks up a hard-coded recipe by the item's description id string and returns a 3×3 crafting
     * layout, a two-slot workbench layout, or the text fallback when nothing matches. Crafting
     * ingredients are listed row by row from the top, so index 4 is the centre slot.
     */
    private static ObtainEntry obtainEntryFor(ItemStack stack) {
        String descriptionId = stack.getItem().getDescriptionId();

        if (descriptionId.equals("item.happy_ghast.tnt_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.FLINT_AND_STEEL), ItemStack.EMPTY,
                    new ItemStack(Items.REDSTONE_TORCH), new ItemStack(Items.SNOWBALL), new ItemStack(Items.REDSTONE_TORCH),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.fire_charge_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.DISPENSER), ItemStack.EMPTY,
                    new ItemStack(Items.REDSTONE_TORCH), new ItemStack(Items.FIRE_CHARGE), new ItemStack(Items.REDSTONE_TORCH),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.firework_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.FIREWORK_ROCKET), ItemStack.EMPTY,
                    new ItemStack(Items.DISPENSER), new ItemStack(Items.SNOWBALL), new ItemStack(Items.DISPENSER),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.lightning_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.SPECTRAL_ARROW), ItemStack.EMPTY,
                    new ItemStack(Items.LIGHTNING_ROD.weathering().unaffected()), new ItemStack(Items.SNOWBALL), new ItemStack(Items.LIGHTNING_ROD.weathering().unaffected()),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.detection_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.SKELETON_SKULL), ItemStack.EMPTY,
                    new ItemStack(Items.SPECTRAL_ARROW), new ItemStack(Items.SNOWBALL), new ItemStack(Items.SPECTRAL_ARROW),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.totem_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.TOTEM_OF_UNDYING), ItemStack.EMPTY,
                    new ItemStack(Items.OBSERVER), new ItemStack(Items.SNOWBALL), new ItemStack(Items.OBSERVER),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        // Legendary versions use the two-slot workbench, with the matching standard upgrade in the
        // first slot and an amethyst shard in the second.
        if (descriptionId.equals("item.happy_ghast.legendary_firework_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.FIREWORK_HAPPY_GHAST_UPGRADE), new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        if (descriptionId.equals("item.happy_ghast.legendary_totem_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.TOTEM_HAPPY_GHAST_UPGRADE), new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        if (descriptionId.equals("item.happy_ghast.legendary_lightning_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.LIGHTNING_HAPPY_GHAST_UPGRADE), new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        if (descriptionId.equals("item.happy_ghast.legendary_frostveil_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE), new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        if (descriptionId.equals("item.happy_ghast.frostveil_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.POWDER_SNOW_BUCKET), ItemStack.EMPTY,
                    new ItemStack(Items.POWDER_SNOW_BUCKET), new ItemStack(Items.SNOWBALL), new ItemStack(Items.POWDER_SNOW_BUCKET),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.damage_beam_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.SPIDER_EYE), ItemStack.EMPTY,
                    new ItemStack(Items.PRISMARINE_SHARD), new ItemStack(Items.SNOWBALL), new ItemStack(Items.PRISMARINE_SHARD),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.healing_beam_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.GLISTERING_MELON_SLICE), ItemStack.EMPTY,
                    new ItemStack(Items.PRISMARINE_SHARD), new ItemStack(Items.SNOWBALL), new ItemStack(Items.PRISMARINE_SHARD),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.legendary_damage_beam_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.DAMAGE_BEAM_HAPPY_GHAST_UPGRADE), new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        if (descriptionId.equals("item.happy_ghast.legendary_healing_beam_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.HEALING_BEAM_HAPPY_GHAST_UPGRADE), new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        if (descriptionId.equals("item.happy_ghast.sulfur_cube_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.SULFUR_CUBE_BUCKET), ItemStack.EMPTY,
                    new ItemStack(Items.POTENT_SULFUR), new ItemStack(Items.SNOWBALL), new ItemStack(Items.POTENT_SULFUR),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.legendary_sulfur_cube_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.SULFUR_CUBE_HAPPY_GHAST_UPGRADE), new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        if (descriptionId.equals("item.happy_ghast.rest_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.CLOCK), ItemStack.EMPTY,
                    new ItemStack(Items.REDSTONE_TORCH), new ItemStack(Items.SNOWBALL), new ItemStack(Items.REDSTONE_TORCH),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.chest_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.CHEST), ItemStack.EMPTY,
                    new ItemStack(Items.REDSTONE_TORCH), new ItemStack(Items.SNOWBALL), new ItemStack(Items.REDSTONE_TORCH),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.legendary_chest_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.CHEST_HAPPY_GHAST_UPGRADE), new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        if (descriptionId.equals("item.happy_ghast.xp_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.EXPERIENCE_BOTTLE), ItemStack.EMPTY,
                    new ItemStack(Items.REDSTONE_TORCH), new ItemStack(Items.SNOWBALL), new ItemStack(Items.REDSTONE_TORCH),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.legendary_xp_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.XP_HAPPY_GHAST_UPGRADE), new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        // The magnet and redstone recipes also fill the bottom-centre slot (index 7).
        if (descriptionId.equals("item.happy_ghast.magnet_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.IRON_INGOT), ItemStack.EMPTY,
                    new ItemStack(Items.REDSTONE), new ItemStack(Items.SNOWBALL), new ItemStack(Items.REDSTONE),
                    ItemStack.EMPTY, new ItemStack(Items.IRON_INGOT), ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.legendary_magnet_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.MAGNET_HAPPY_GHAST_UPGRADE), new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        if (descriptionId.equals("item.happy_ghast.redstone_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.REDSTONE_TORCH), ItemStack.EMPTY,
                    new ItemStack(Items.REPEATER), new ItemStack(Items.SNOWBALL), new ItemStack(Items.REPEATER),
                    ItemStack.EMPTY, new ItemStack(Items.REDSTONE_BLOCK), ItemStack.EMPTY
            );
        }

        // No match: drawRightInfo shows the translated obtain text instead.
        return ObtainEntry.text();
    }

    /**
     * Draws a 3×3 grid of 18-pixel slots (54 pixels square), an arrow and the output slot beside
     * the middle row, and a station label underneath. It returns the height used so the caller can
     * continue below it, and hands workbench entries to their own layout.
     */
    private int drawRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry entry) {
        if (entry.workstation == Workstation.DRIED_GHAST_WORKBENCH) {
            return drawDriedGhastWorkbenchRecipeGraphic(ctx, x, y, entry);
        }

        int slot = RECIPE_SLOT;
        int gridW = RECIPE_GRID * slot;
        int gridH = RECIPE_GRID * slot;
        for (int r = 0; r < RECIPE_GRID; r++) {
            for (int c = 0; c < RECIPE_GRID; c++) {
                int sx = x + c * slot;
                int sy = y + r * slot;
                ctx.fill(sx, sy, sx + slot, sy + slot, COL_SLOT_BG);
                drawRectBorder(ctx, sx, sy, slot, slot, COL_SLOT_BORDER);
                // Row-major slot index. entry.ingredients must hold at least 9 stacks, which
                // create guarantees for CRAFTING_TABLE.
                ItemStack ing = entry.ingredients[r * RECIPE_GRID + c];
                if (ing != null && !ing.isEmpty()) {
                    ctx.renderItem(ing, sx + 1, sy + 1);
                }
            }
        }

        int arrowX = x + gridW + 6;
        // The arrow and the output line up with the middle row (y + 18 to y + 36): the arrow text
        // sits at y + 22 and the output slot at y + 18.
        int arrowY = y + (slot + 1) + 3;
        ctx.drawString(font, Component.literal("\u2192"), arrowX, arrowY, COL_MUTED, false);

        int outX = arrowX + 12;
        int outY = y + slot;
        ctx.fill(outX, outY, outX + slot, outY + slot, COL_SLOT_BG);
        drawRectBorder(ctx, outX, outY, slot, slot, COL_SLOT_BORDER);
        if (entry.output != null && !entry.output.isEmpty()) {
            ctx.renderItem(entry.output, outX + 1, outY + 1);
        }

        // The station label starts 3 pixels under the 54-pixel grid, at y + 57.
        drawStationLabel(ctx, x, y + gridH + 3,
                new ItemStack(Items.CRAFTING_TABLE), Component.literal("Crafting Table"));

        // The reported height is 54 + lineHeight + 2, which is 65 with a 9-pixel line.
        return gridH + font.lineHeight + 2;
    }

    /**
     * Lays out the two-slot workbench horizontally, 10 pixels below y. Slots sit at x + 6 and x +
     * 24, the arrow at x + 6 + 36 + 8 = x + 50, and the output 12 pixels after the arrow. The
     * arrow position follows the slot count, so more slots would push it further right.
     */
    private int drawDriedGhastWorkbenchRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry entry) {
        int slot = RECIPE_SLOT;
        int leftX = x + 6;
        int slotY = y + 10;

        for (int i = 0; i < entry.ingredients.length; i++) {
            int sx = leftX + i * slot;
            ctx.fill(sx, slotY, sx + slot, slotY + slot, COL_SLOT_BG);
            drawRectBorder(ctx, sx, slotY, slot, slot, COL_SLOT_BORDER);
            ItemStack ing = entry.ingredients[i];
            if (ing != null && !ing.isEmpty()) {
                ctx.renderItem(ing, sx + 1, slotY + 1);
            }
        }

        int arrowX = leftX + slot * entry.ingredients.length + 8;
        int arrowY = slotY + 4;
        ctx.drawString(font, Component.literal("\u2192"), arrowX, arrowY, COL_MUTED, false);

        int outX = arrowX + 12;
        ctx.fill(outX, slotY, outX + slot, slotY + slot, COL_SLOT_BG);
        drawRectBorder(ctx, outX, slotY, slot, slot, COL_SLOT_BORDER);
        if (entry.output != null && !entry.output.isEmpty()) {
            ctx.renderItem(entry.output, outX + 1, slotY + 1);
        }

        // The label sits under the slot row at y + 18 + lineHeight + 4, which is y + 31 with a
        // 9-pixel line.
        drawStationLabel(ctx, x, y + slot + font.lineHeight + 4,
                new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()),
                Component.literal("Dried Ghast Workbench"));

        // Fixed reported height of 18 + 21 = 39, independent of the line height.
        return slot + 21;
    }

    /**
     * Draws an item icon at x, y, shrunk by STATION_MARKER_SCALE (16 × 0.65 ≈ 10.4 pixels). The
     * pose push and pop keep the scale from leaking into later drawing.
     */
    private void drawStationMarker(GuiGraphics ctx, ItemStack stack, int x, int y) {
        var pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(STATION_MARKER_SCALE, STATION_MARKER_SCALE);
        ctx.renderItem(stack, 0, 0);
        pose.popMatrix();
    }

    /**
     * Draws the small icon 6 pixels in from x and one pixel up. The label goes 12 pixels right of
     * the icon and 2 pixels down, at 0.75 scale, so its glyphs are about three quarters of normal
     * size.
     */
    private void drawStationLabel(GuiGraphics ctx, int x, int y, ItemStack stationStack, Component label) {
        int iconX = x + 6;
        drawStationMarker(ctx, stationStack, iconX, y - 1);

        var pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(iconX + 12, y + 2);
        pose.scale(STATION_TEXT_SCALE, STATION_TEXT_SCALE);
        ctx.drawString(font, label, 0, 0, COL_MUTED, false);
        pose.popMatrix();
    }

    /**
     * One-pixel outline inside the w×h box, drawn as four fills (top, bottom, left, right); each
     * corner pixel is covered by two of them.
     */
    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y, x + 1, y + h, color);
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }
}
