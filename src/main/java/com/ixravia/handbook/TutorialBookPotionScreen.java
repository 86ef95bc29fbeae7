/*
 * Client-side handbook page that draws an open book. The left page shows the category's upgrade
 * items in two centered grids, standard and legendary. The right page shows either a logo with
 * default text or the details of the clicked item: its name, a translated comment, and how to
 * obtain it as a recipe diagram or as translated text. recalcLayout sets a scale and an offset
 * that fit the book into the window. Rendering and clicks both map screen coordinates into
 * unscaled book space with those values, so drawing and hit tests share the same constants.
 * selectedItem stays set between frames, while hover state is recomputed on each render.
 */
package com.ixravia.handbook;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;
import com.ixravia.screen.LegacyScreen;

import java.util.ArrayList;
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

/**
 * Every page element and hit test is placed in unscaled book space, where (0,0) is the top-left of
 * the cropped book bitmap. The left page spans x 0 to 146 and the right page begins at x 147.
 */
@Environment(EnvType.CLIENT)
public class TutorialBookPotionScreen extends LegacyScreen {
    /**
     * Screen reopened when the back arrow is clicked.
     */
    private final Screen parent;

    private static final Identifier TEX_BOOK  = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    /**
     * Logo for the potion category only; the protected constructor swaps in logo_<category>.png
     * instead.
     */
    private static final Identifier TEX_LOGO  = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/logo_potion.png");
    private static final Identifier TEX_BACK  = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier TEX_BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");
    private static final Identifier TEX_SELECTER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter.png");

    // book.png is 512x265 (UV canvas). Source bitmap: 293x180 pixels at (19,1).
    private static final int BOOK_TEX_W = 512;
    private static final int BOOK_TEX_H = 265;
    private static final int BOOK_U = 19;
    private static final int BOOK_V = 1;
    private static final int BOOK_SRC_W = 293;
    private static final int BOOK_SRC_H = 180;

    // Page geometry derived from the crop:
    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;
    /**
     * Right page offset of 147. Right-page drawing adds it to page-relative positions.
     */
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;

    // UV content size settings
    private static final int LOGO_TEX_W = 512;
    /**
     * The whole 512x318 logo texture is blitted and then shrunk by a pose scale in
     * drawRightDefault.
     */
    private static final int LOGO_TEX_H = 318;
    private static final int ARROW_W = 23;
    /**
     * isOverBackArrow compares against these sizes with inclusive edges, so the clickable box is
     * one pixel wider and taller than the texture.
     */
    private static final int ARROW_H = 13;
    private static final int SEL_W = 20;
    /**
     * The 20x20 selector is blitted 2 px up and left of a 16 px item, framing it by 2 px on each
     * side.
     */
    private static final int SEL_H = 20;

    /**
     * Cells wrap after three per row, so the six standard potion items form two rows.
     */
    private static final int MAX_PER_ROW = 3;
    /**
     * Items are rendered 1 px inside each 18 px slot, leaving room for the 1 px border.
     */
    private static final int RECIPE_SLOT = 18; // vanilla-like slot size
    /**
     * drawRecipeGraphic reads ingredients row-major by r * 3 + c, so crafting entries need nine
     * slots.
     */
    private static final int RECIPE_GRID = 3;  // 3x3

    // Recipe colors
    private static final int COL_SLOT_BG = 0x22FFFFFF;
    private static final int COL_SLOT_BORDER = 0x55000000;

    // Workstation marker scaling (0.65f = 35% smaller than 1.0f).
    private static final float STATION_MARKER_SCALE = 0.65f;

    // Workstation label scaling (0.75f = 25% smaller than default text).
    private static final float STATION_TEXT_SCALE = 0.75f;

    // Dark page palette
    private static final int COL_OVERLAY     = 0xB0000000;

    private static final int COL_BASE        = 0xFF404040;
    private static final int COL_MUTED       = 0xFF909090;
    private static final int COL_SEPARATOR   = 0x55606060;

    // Wrapping used in the selected-item details panel.
    private static final Style WRAP_STYLE = Style.EMPTY;

    // Std Potion (left-top) drawn area size settings
    private static final int PAD_X = 10;
    private static final int LEFT_SHIFT = 4;
    private static final int LEFT_TITLE_Y = 18;
    private static final int NORMAL_LABEL_Y = 34;
    private static final int NORMAL_GRID_Y = 46;
    /**
     * The standard grid starts at 46 with a 24 px pitch, so two rows cover y 46 to 86; the
     * separator at 92 sits between that and the legendary label at 98.
     */
    private static final int SEPARATOR_Y = 92;
    private static final int LEGENDARY_LABEL_Y = 98;
    private static final int LEGENDARY_GRID_Y = 110;
    private static final int GRID_AREA_TOP = 34;
    private static final int GRID_AREA_BOTTOM_PAD = 24;
    private static final int ITEM_SIZE = 16;
    private static final int GAP = 8;
    /**
     * Pitch of 24 between cell origins, used both for drawing and for hit tests.
     */
    private static final int SPACING = ITEM_SIZE + GAP;

    // Potion back arrow size settings
    private static final int ARROW_X = 16;
    /**
     * Places the arrow near the bottom of the 180 px tall book.
     */
    private static final int ARROW_Y = 153;

    /**
     * Screen-pixel origin of the scaled book, written by recalcLayout and read by rendering, click
     * mapping and getCloseButtonY.
     */
    private int drawLeft;
    private int drawTop;
    /**
     * Book-to-screen factor, at most 1.0. Dividing a screen offset by it gives book-space
     * coordinates.
     */
    private float scale;

    /**
     * Set on each render from the mouse position and only used to choose the highlighted arrow
     * texture.
     */
    private boolean backHovered = false;
    private int hoveredItem = -1;
    /**
     * -1 means nothing is selected; otherwise this is an index into allItems.
     */
    private int selectedItem = -1;

    // Two-section arrangement for this category:
    // - Standard Upgrades: normal potion upgrades
    // - Legendary Upgrades: legendary potion upgrade only
    private List<ItemStack> normalItems = List.of(
            new ItemStack(ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.SLOW_FALLING_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FIRE_RESISTANCE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.REGENERATION_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.INVISIBILITY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.JUMP_BOOST_HAPPY_GHAST_UPGRADE)
    );

    /**
     * Indices into allItems are built as the position in normalItems, or as normalItems.size()
     * plus the position in this list. So allItems must list normalItems followed by
     * legendaryItems, in the same order. Reordering either list without the other makes a click
     * select and describe a different item.
     */
    private List<ItemStack> legendaryItems = List.of(
            new ItemStack(ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE)
    );

    // Combined list used for index/selection logic.
    private List<ItemStack> allItems = List.of(
            new ItemStack(ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.SLOW_FALLING_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FIRE_RESISTANCE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.REGENERATION_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.INVISIBILITY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.JUMP_BOOST_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE)
    );

    /**
     * Names the page's title key, logo and default text; the speed and health pages reuse this
     * catalogue with their own category and items.
     */
    private String category = "potion";
    /**
     * Drawn on the right page whenever no item is selected.
     */
    private Identifier logo = TEX_LOGO;

    /**
     * Potion category with the default item lists and logo.
     */
    public TutorialBookPotionScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.category.potion.screen"));
        this.parent = parent;
    }

    /**
     * Rebuilds allItems as a new list of normal items followed by legendary items, which keeps the
     * index rule. With three normal items and one legendary item, the legendary item gets index 3.
     */
    protected TutorialBookPotionScreen(Screen parent, String category, List<ItemStack> normalItems, List<ItemStack> legendaryItems) {
        super(Component.translatable("screen.happy_ghast.tutorial.category." + category + ".screen"));
        this.parent = parent;
        this.category = category;
        this.logo = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/logo_" + category + ".png");
        this.normalItems = normalItems;
        this.legendaryItems = legendaryItems;
        this.allItems = new ArrayList<>(normalItems);
        this.allItems.addAll(legendaryItems);
    }

    /**
     * Layout must be computed before the button is built, because its y comes from the current
     * scale. The button is 200 wide, centered horizontally, and 6 px below the book.
     */
    @Override
    protected void init() {
        recalcLayout();

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> this.onClose())
                .pos((this.width - 200) / 2, getCloseButtonY())
                .width(200).build());
    }

    /**
     * Fits the 293x180 book into the window with 10 px margins and 28 px reserved below for the
     * Done button, never enlarging it. Example at 400x240: maxW 380, maxH 192, sW ≈ 1.30, sH ≈
     * 1.07, so scale is 1.0. drawLeft = (400 - 293) / 2 = 53 and drawTop = (240 - 208) / 2 = 16.
     * At 400x200, maxH is 152 and scale ≈ 0.844, giving a drawn size of 247x152 and drawTop 10.
     */
    private void recalcLayout() {
        int reservedBelow = 28;
        float maxW = this.width - 20f;
        float maxH = this.height - 20f - reservedBelow;

        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;
        scale = Math.min(1.0f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * scale);
        int drawnH = Math.round(BOOK_SRC_H * scale);
        int groupH = drawnH + reservedBelow;

        drawLeft = (this.width - drawnW) / 2;
        // Clamped so the book's top never sits closer than 2 px to the window top.
        drawTop = Math.max(2, (this.height - groupH) / 2);
    }

    /**
     * Only called from init, so the button keeps the scale that was in effect when the screen was
     * initialised.
     */
    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * scale);
        return drawTop + drawnH + 6;
    }

    /**
     * Dims the entire screen, then draws the cropped book under the same translate and scale that
     * render uses. Push and pop leave the pose unchanged for later drawing.
     */
    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(0, 0, this.width, this.height, COL_OVERLAY);

        // Draw the full book.png (cropped region)
        Matrix3x2fStack m = context.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        // Draw only the source region from the 512x265 book sheet
        context.blit(RenderPipelines.GUI_TEXTURED, TEX_BOOK,
                0, 0,                 // dest x,y
                BOOK_U, BOOK_V,                // src u,v in book.png
                BOOK_SRC_W, BOOK_SRC_H,        // draw size
                BOOK_TEX_W, BOOK_TEX_H);       // texture size

        m.popMatrix();
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Recomputed every frame so the drawing and hit tests of this frame match the current
        // window size; mouseClicked reuses the values left from the last frame.
        recalcLayout(); // ensure layout uses same scale
        // Runs before the book content, so the pages and items are drawn over whatever the
        // superclass draws.
        super.render(context, mouseX, mouseY, deltaTicks);

        // Maps the mouse into book space. With drawLeft 100 and scale 0.5, a mouse x of 150
        // becomes bx 100.
        float bx = (mouseX - drawLeft) / scale;
        float by = (mouseY - drawTop) / scale;

        backHovered = isOverBackArrow(bx, by);
        hoveredItem = getSplitItemAt(bx, by);

        // Translate then scale, so a book-space point p lands on screen at drawLeft + p * scale,
        // the inverse of the mapping above.
        Matrix3x2fStack m = context.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        drawBackArrow(context);
        drawSplitLeftGrid(context);
        drawRightInfo(context);

        m.popMatrix();
    }

    private void drawBackArrow(GuiGraphics ctx) {
        Identifier tex = backHovered ? TEX_BACK_HOVER : TEX_BACK;
        ctx.blit(RenderPipelines.GUI_TEXTURED, tex, ARROW_X, ARROW_Y, 0, 0, ARROW_W, ARROW_H, ARROW_W, ARROW_H);
    }

    /**
     * The legendary grid receives normalItems.size() as its index offset, so each cell's index
     * matches its position in allItems for highlighting and selection.
     */
    private void drawSplitLeftGrid(GuiGraphics ctx) {
        // Shared centered title on the left page.
        Component title = Component.translatable("screen.happy_ghast.tutorial.category." + category + ".screen");
        // Centers the title across the 146 px left page.
        int titleX = (PAGE_W - font.width(title)) / 2;
        ctx.drawString(font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        int labelX = PAD_X + LEFT_SHIFT;
        ctx.drawString(font, Component.literal("Standard Upgrades"), labelX, NORMAL_LABEL_Y, COL_MUTED, false);
        drawSectionGrid(ctx, normalItems, 0, NORMAL_GRID_Y);

        int separatorX1 = PAD_X + LEFT_SHIFT;
        // The separator runs from x 14 to 136, matching the label indent and leaving 10 px before
        // the page edge.
        int separatorX2 = PAGE_W - 10;
        ctx.fill(separatorX1, SEPARATOR_Y, separatorX2, SEPARATOR_Y + 1, COL_SEPARATOR);

        ctx.drawString(font, Component.literal("Legendary Upgrades"), labelX, LEGENDARY_LABEL_Y, COL_MUTED, false);
        drawSectionGrid(ctx, legendaryItems, normalItems.size(), LEGENDARY_GRID_Y);
    }

    /**
     * Lays items out in rows of up to three and centers each row on its own, so a final short row
     * is also centered. One item gives rowW 16 and x 65. Three items give rowW 3*16 + 2*8 = 64, so
     * the cells sit at x 41, 65 and 89. getItemAtInSection repeats this arithmetic exactly, so
     * both must change together.
     */
    private void drawSectionGrid(GuiGraphics ctx, List<ItemStack> items, int indexOffset, int startY) {
        int count = items.size();

        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;

            int rowStart = row * MAX_PER_ROW;
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);
            int rowW = itemsInRow * ITEM_SIZE + (itemsInRow - 1) * GAP;

            int rowX0 = (PAGE_W - rowW) / 2;

            int x = rowX0 + col * SPACING;
            int y = startY + row * SPACING;
            int globalIndex = indexOffset + i;

            // selectedItem is a global index, so it is compared after adding the section offset.
            if (globalIndex == selectedItem) {
                ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_SELECTER,
                        x - 2, y - 2,
                        0, 0,
                        SEL_W, SEL_H,
                        SEL_W, SEL_H);
            }
            ctx.renderItem(items.get(i), x, y);
        }
    }

    private void drawLeftGrid(GuiGraphics ctx) {
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.potion.screen");
        int titleX = (PAGE_W - font.width(title)) / 2;
        ctx.drawString(font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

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
                ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_SELECTER,
                        x - 2, y - 2,
                        0, 0,
                        SEL_W, SEL_H,
                        SEL_W, SEL_H);
            }
            ctx.renderItem(stack, x, y);
        }
    }

    /**
     * Falls back to the default panel while nothing valid is selected, including the initial -1.
     * Otherwise a y cursor moves down through the header, the comment and the obtain section. Text
     * lines stop once y passes 168, near the bottom of the 180 px book.
     */
    private void drawRightInfo(GuiGraphics ctx) {
        int rightRel = RIGHT_PAGE_X;
        // innerW = 146 - 20 = 126 and x = 147 + 14 = 161, so text spans x 161 to 287, within the
        // right page's 147 to 293.
        int innerW = PAGE_W - PAD_X * 2;
        int x = rightRel + PAD_X + LEFT_SHIFT;

        if (selectedItem < 0 || selectedItem >= allItems.size()) {
            drawRightDefault(ctx, innerW);
            return;
        }

        ItemStack stack = allItems.get(selectedItem);
        int y = 14;

        // Title
        ctx.renderItem(stack, x, y);
        // The name starts 22 px to the right of the 16 px icon and wraps to 104 px. At most two
        // lines are drawn, and any further lines are dropped.
        int nameX = x + 16 + 6;
        int nameW = innerW - (16 + 6);
        List<FormattedCharSequence> nameLines = wrap(stack.getHoverName(), nameW);
        int nameY = y + 4;
        for (int i = 0; i < Math.min(2, nameLines.size()); i++) {
            ctx.drawString(font, nameLines.get(i), nameX, nameY, COL_BASE, false);
            nameY += font.lineHeight;
        }
        // Moves y past whichever is lower: the icon plus gap (36) or the last name line plus 2.
        y = Math.max(y + 16 + 6, nameY + 2);

        // Translation keys by item description id
        String base = stack.getItem().getDescriptionId();
        String commentKey = base + ".tutorial.comment";
        String obtainKey = base + ".tutorial.obtain";

        // ---- ZONE OF USING / COMMENT ----
        String comment = getTranslationOrEmpty(commentKey);
        if (!comment.isEmpty()) {
            ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.comment"), x, y, COL_MUTED, false);
            y += font.lineHeight + 2;

            List<FormattedCharSequence> lines = wrap(Component.literal(comment), innerW);
            for (FormattedCharSequence line : lines) {
                if (y > (168)) break;
                ctx.drawString(font, line, x, y, COL_BASE, false);
                y += font.lineHeight;
            }
            // Adds 4 px of space before the obtain section.
            y += 4;
        }

        // ---- OBTAIN ZONE ----
        ObtainEntry oe = obtainEntryFor(stack);
        if (oe.useGraphic) {
            if (y <= (168)) {
                ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), x, y, COL_MUTED, false);
                y += font.lineHeight + 2;
                // drawRecipeGraphic returns the height it used, which keeps the cursor in step.
                int h = drawRecipeGraphic(ctx, x, y, oe);
                y += h + 2;
            }
        } else {
            String obtain = getTranslationOrEmpty(obtainKey);
            if (!obtain.isEmpty() && y <= (168)) {
                ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), x, y, COL_MUTED, false);
                y += font.lineHeight + 2;
                List<FormattedCharSequence> lines = wrap(Component.literal(obtain), innerW);
                for (FormattedCharSequence line : lines) {
                    if (y > (168)) break;
                    ctx.drawString(font, line, x, y, COL_BASE, false);
                    y += font.lineHeight;
                }
            }
        }
    }

    /**
     * The logo width is min(120, 126) = 120, so logoScale = 120/512 = 0.234375 and its height is
     * round(318 * 0.234375) = 75. logoX = 147 + 13 = 160, and the body text begins at y 16 + 75 +
     * 2 = 93.
     */
    private void drawRightDefault(GuiGraphics ctx, int innerW) {
        int rightRel = RIGHT_PAGE_X;
        int x = rightRel + PAD_X + LEFT_SHIFT;

        int logoDrawW = Math.min(120, innerW);
        float logoScale = (float) logoDrawW / LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);

        int logoX = rightRel + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        // This scale stacks on the book scale already on the pose, so the logo shrinks along with
        // the book.
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);

        ctx.blit(RenderPipelines.GUI_TEXTURED, logo,
                0, 0,
                0, 0,
                LOGO_TEX_W, LOGO_TEX_H,
                LOGO_TEX_W, LOGO_TEX_H);

        m.popMatrix();

        int y = logoY + logoDrawH + 2;
        // The body key is built per category, so each subclass supplies its own default text.
        Component body = Component.translatable("screen.happy_ghast.tutorial." + category + ".default.body");

        List<FormattedCharSequence> lines = wrap(body, innerW);
        for (FormattedCharSequence line : lines) {
            if (y > (168)) break;
            ctx.drawString(font, line, x, y, COL_BASE, false);
            y += font.lineHeight;
        }
    }

    /**
     * Clicks are mapped into book space with the layout from the last render. The back arrow is
     * tested before item cells, and a handled click returns true so default handling is skipped.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the left mouse button is handled here, and every other button goes to the default
        // handling.
        if (click.button() != 0) return super.mouseClicked(click, doubled);
        // Without a client instance the screen cannot be switched, so the click goes to default
        // handling.
        if (this.minecraft == null) return super.mouseClicked(click, doubled);

        float bx = ((float) click.x() - drawLeft) / scale;
        float by = ((float) click.y() - drawTop) / scale;

        if (isOverBackArrow(bx, by)) {
            this.minecraft.gui.setScreen(parent);
            return true;
        }

        int idx = getSplitItemAt(bx, by);
        // A hit on an item only changes the selection, and the right panel picks it up on the next
        // render.
        if (idx >= 0 && idx < allItems.size()) {
            selectedItem = idx;
            return true;
        }

        return super.mouseClicked(click, doubled);
    }

    /**
     * The edge tests are inclusive, so the arrow accepts x 16 to 39 and y 153 to 166 in book
     * space.
     */
    private boolean isOverBackArrow(float bx, float by) {
        return bx >= ARROW_X && bx <= (ARROW_X + ARROW_W)
                && by >= ARROW_Y && by <= (ARROW_Y + ARROW_H);
    }

    /**
     * Returns an index into allItems, or -1 when no cell is under the point. Normal cells are
     * tried first, and legendary indices start at normalItems.size(), which is 6 with the current
     * lists.
     */
    private int getSplitItemAt(float bx, float by) {
        // With more than six normal items, the third and later rows reach into the legendary area.
        // A point covered by both then resolves to the normal item, because it is checked first.
        int idx = getItemAtInSection(bx, by, normalItems, 0, NORMAL_GRID_Y);
        if (idx >= 0) return idx;
        return getItemAtInSection(bx, by, legendaryItems, normalItems.size(), LEGENDARY_GRID_Y);
    }

    /**
     * Uses the same row and column arithmetic as drawSectionGrid, with inclusive edges that make
     * each cell a 17x17 target. With three items at startY 46, the point (70, 50) falls in the
     * cell at x 65 to 81 and returns indexOffset + 1.
     */
    private int getItemAtInSection(float bx, float by, List<ItemStack> items, int indexOffset, int startY) {
        int count = items.size();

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
                return indexOffset + i;
            }
        }

        return -1;
    }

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

    private Grid computeGrid(int count) {
        int columns = computeColumns(count);
        int rows = (int) Math.ceil(count / (double) columns);

        int gridW = columns * ITEM_SIZE + (columns - 1) * GAP;
        int startX = (PAGE_W - gridW) / 2 + LEFT_SHIFT;
        int startY = GRID_AREA_TOP;

        return new Grid(columns, rows, startX, startY);
    }

    private int computeColumns(int n) {
        if (n <= 1) return 1;
        if (n <= 4) return n;
        if (n <= 6) return 3;
        return 4;
    }

    /**
     * The copy keeps the caller's component unchanged while the empty style strips any formatting.
     * The font then splits the text into lines no wider than maxWidth book pixels.
     */
    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        FormattedText formatted = text.copy().setStyle(WRAP_STYLE);
        return font.split(formatted, maxWidth);
    }

    /**
     * When the language has no entry for the key, the resolved string equals the key itself. That
     * case is treated as missing and returned as empty, so callers skip the section.
     */
    private static String getTranslationOrEmpty(String key) {
        String s = Component.translatable(key).getString();
        return s.equals(key) ? "" : s;
    }

    /**
     * Returning false lets a single-player game keep running while the handbook is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private static final class Grid {
        final int columns;
        final int rows;
        final int startX;
        final int startY;
        private Grid(int columns, int rows, int startX, int startY) {
            this.columns = columns;
            this.rows = rows;
            this.startX = startX;
            this.startY = startY;
        }
    }

    /**
     * Describes how the right panel shows an item's source. useGraphic chooses a diagram or text.
     * ingredients is non-null and holds no nulls after construction; entries built by create have
     * exactly workstation.slotCount slots.
     */
    private static final class ObtainEntry {
        final boolean useGraphic;
        final Workstation workstation;
        final ItemStack output;
        final ItemStack[] ingredients;

        private ObtainEntry(boolean useGraphic, Workstation workstation, ItemStack output, ItemStack[] ingredients) {
            this.useGraphic = useGraphic;
            this.workstation = workstation;
            // A null output becomes EMPTY, so the drawing code can call isEmpty without a null
            // check.
            this.output = output == null ? ItemStack.EMPTY : output;

            // With no array given, one of slotCount nulls is made and then filled with EMPTY by
            // the loop below.
            if (ingredients == null) {
                this.ingredients = new ItemStack[workstation.slotCount];
            } else {
                this.ingredients = ingredients;
            }

            for (int i = 0; i < this.ingredients.length; i++) {
                if (this.ingredients[i] == null) this.ingredients[i] = ItemStack.EMPTY;
            }
        }

        /**
         * Used for items without a recipe. Its workstation is never read, because
         * drawRecipeGraphic runs only when useGraphic is true.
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
         * Pads or truncates the given ingredients to the station's slot count. For the workbench,
         * one ingredient leaves the second slot empty, and three ingredients drop the third.
         */
        private static ObtainEntry create(Workstation workstation, ItemStack output, ItemStack... ing) {
            ItemStack[] slots = new ItemStack[workstation.slotCount];
            for (int i = 0; i < slots.length; i++) slots[i] = ItemStack.EMPTY;

            if (ing != null) {
                for (int i = 0; i < Math.min(slots.length, ing.length); i++) {
                    slots[i] = (ing[i] == null) ? ItemStack.EMPTY : ing[i];
                }
            }
            return new ObtainEntry(true, workstation, output, slots);
        }
    }

    /**
     * CRAFTING_TABLE has 9 slots, matching the 3x3 grid that drawRecipeGraphic indexes from 0 to
     * 8.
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
     * Chooses a recipe by exact description id, and any other id falls back to text. Crafting
     * ingredients are listed row-major: the first three fill the top row, so each potion recipe
     * has one item at top center, a middle row of item, snowball, item, and an empty bottom row.
     */
    private static ObtainEntry obtainEntryFor(ItemStack stack) {
        String descriptionId = stack.getItem().getDescriptionId();

        if (descriptionId.equals("item.happy_ghast.night_vision_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.LANTERN), ItemStack.EMPTY,
                    new ItemStack(Items.SOUL_LANTERN), new ItemStack(Items.SNOWBALL), new ItemStack(Items.SOUL_LANTERN),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }

        if (descriptionId.equals("item.happy_ghast.slow_falling_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.FEATHER), ItemStack.EMPTY,
                    new ItemStack(Items.PHANTOM_MEMBRANE), new ItemStack(Items.SNOWBALL), new ItemStack(Items.PHANTOM_MEMBRANE),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }

        if (descriptionId.equals("item.happy_ghast.fire_resistance_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.BLAZE_POWDER), ItemStack.EMPTY,
                    new ItemStack(Items.MAGMA_CREAM), new ItemStack(Items.SNOWBALL), new ItemStack(Items.MAGMA_CREAM),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }

        if (descriptionId.equals("item.happy_ghast.regeneration_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.GLISTERING_MELON_SLICE), ItemStack.EMPTY,
                    new ItemStack(Items.GHAST_TEAR), new ItemStack(Items.SNOWBALL), new ItemStack(Items.GHAST_TEAR),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }

        if (descriptionId.equals("item.happy_ghast.invisibility_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.GLASS_PANE), ItemStack.EMPTY,
                    new ItemStack(Items.FERMENTED_SPIDER_EYE), new ItemStack(Items.SNOWBALL), new ItemStack(Items.FERMENTED_SPIDER_EYE),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }

        if (descriptionId.equals("item.happy_ghast.jump_boost_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.RABBIT_HIDE), ItemStack.EMPTY,
                    new ItemStack(Items.RABBIT_FOOT), new ItemStack(Items.SNOWBALL), new ItemStack(Items.RABBIT_FOOT),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }

        if (descriptionId.equals("item.happy_ghast.legendary_jump_boost_happy_ghast_upgrade")) {
            // The workbench recipe has two input slots: the plain jump boost upgrade and an
            // amethyst shard.
            return ObtainEntry.driedGhastWorkbench(
                    new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.JUMP_BOOST_HAPPY_GHAST_UPGRADE),
                    new ItemStack(Items.AMETHYST_SHARD)
            );
        }

        return ObtainEntry.text();
    }

    /**
     * Draws a 54x54 grid of 18 px slots, an arrow 6 px right of it, and an output slot 12 px past
     * the arrow, aligned with the middle row, with the station label below. With x 161, the grid
     * covers 161 to 215, the arrow sits at 221 and the output at 233 to 251.
     */
    private int drawRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry e) {
        if (e.workstation == Workstation.DRIED_GHAST_WORKBENCH) {
            return drawDriedGhastWorkbenchRecipeGraphic(ctx, x, y, e);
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

                ItemStack ing = e.ingredients[r * RECIPE_GRID + c];
                if (ing != null && !ing.isEmpty()) {
                    ctx.renderItem(ing, sx + 1, sy + 1);
                }
            }
        }

        int arrowX = x + gridW + 6;
        // The middle row starts at y + 18, and the extra 4 px lowers the arrow glyph into it.
        int arrowY = y + (slot + 1) + 3;
        ctx.drawString(font, Component.literal("→"), arrowX, arrowY, COL_MUTED, false);

        int outX = arrowX + 12;
        int outY = y + slot;

        ctx.fill(outX, outY, outX + slot, outY + slot, COL_SLOT_BG);
        drawRectBorder(ctx, outX, outY, slot, slot, COL_SLOT_BORDER);
        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, outY + 1);
        }

        drawStationLabel(ctx, x, y + gridH + 3, new ItemStack(Items.CRAFTING_TABLE), Component.literal("Crafting Table"));

        // The label is drawn 3 px below the grid, so the returned height of 65 also covers it.
        return gridH + 11;
    }

    /**
     * Draws a single row of slots 10 px below y, followed by the arrow and the output. With two
     * ingredients and x 161, the slots cover 167 to 203, the arrow is at 211 and the output at 223
     * to 241. The returned height is 39, and the label sits at y + 31.
     */
    private int drawDriedGhastWorkbenchRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry e) {
        int slot = RECIPE_SLOT;
        int leftX = x + 6;
        int slotY = y + 10;

        for (int i = 0; i < e.ingredients.length; i++) {
            int sx = leftX + i * slot;
            ctx.fill(sx, slotY, sx + slot, slotY + slot, COL_SLOT_BG);
            drawRectBorder(ctx, sx, slotY, slot, slot, COL_SLOT_BORDER);

            ItemStack ing = e.ingredients[i];
            if (ing != null && !ing.isEmpty()) {
                ctx.renderItem(ing, sx + 1, slotY + 1);
            }
        }

        int arrowX = leftX + slot * e.ingredients.length + 8;
        int arrowY = slotY + 4;
        ctx.drawString(font, Component.literal("→"), arrowX, arrowY, COL_MUTED, false);

        int outX = arrowX + 12;
        ctx.fill(outX, slotY, outX + slot, slotY + slot, COL_SLOT_BG);
        drawRectBorder(ctx, outX, slotY, slot, slot, COL_SLOT_BORDER);
        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, slotY + 1);
        }

        drawStationLabel(ctx, x, y + slot + 13, new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()), Component.literal("Dried Ghast Workbench"));

        return slot + 21;
    }

    /**
     * Renders the station item at 0.65 scale, so its 16 px icon shrinks to about 10 px. Push and
     * pop restore the pose for whatever is drawn next.
     */
    private void drawStationMarker(GuiGraphics ctx, ItemStack stack, int x, int y) {
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(STATION_MARKER_SCALE, STATION_MARKER_SCALE);
        ctx.renderItem(stack, 0, 0);
        pose.popMatrix();
    }

    /**
     * Places the small station icon 6 px in, then draws the label 12 px further right at 0.75
     * scale, nudged down 3 px relative to the icon.
     */
    private void drawStationLabel(GuiGraphics ctx, int x, int y, ItemStack stationStack, Component label) {
        int iconX = x + 6;
        drawStationMarker(ctx, stationStack, iconX, y - 1);

        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(iconX + 12, y + 2);
        pose.scale(STATION_TEXT_SCALE, STATION_TEXT_SCALE);
        ctx.drawString(font, label, 0, 0, COL_MUTED, false);
        pose.popMatrix();
    }

    /**
     * Fills four 1 px strips along the inside edges of the w by h box, so the border never extends
     * beyond the slot.
     */
    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y, x + 1, y + h, color);
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }
}
