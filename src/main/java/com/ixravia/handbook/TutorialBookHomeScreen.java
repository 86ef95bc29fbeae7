/*
 * Draws the home page of a book-style handbook. The left page holds a contents list of six
 * category rows and a trophy icon button, and the right page holds a logo and wrapped welcome
 * text. All layout constants are in unscaled book space, which is 293 by 180. recalcLayout turns
 * that into a scale and a screen offset. render and mouseClicked both map the mouse back into book
 * space through that offset and scale before hit-testing. A click is checked first against the
 * logo, where twenty quick clicks open a global event counter screen, then against the bottom
 * buttons, then against the category rows. A nested placeholder screen shows one wrapped text body
 * on an unscaled book and returns to its parent.
 */
package com.ixravia.handbook;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;
import com.ixravia.screen.GlobalEventCounterScreen;
import com.ixravia.screen.LegacyScreen;

import java.util.List;
import java.util.function.Supplier;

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
 * Client-only home screen; the hover fields are set in render and read by the draw helpers during
 * the same frame.
 */
@Environment(EnvType.CLIENT)
public class TutorialBookHomeScreen extends LegacyScreen {
    // ---------- Book background (from book.png) ----------
    private static final Identifier TEX_BOOK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    /**
     * The logo, screen and icon textures are each blitted whole, so their declared sizes must
     * match the image files.
     */
    private static final Identifier TEX_LOGO = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/logo_main.png");
    private static final Identifier TEX_SCREEN = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/icon_screen.png");
    private static final int SCREEN_TEX_W = 16;
    private static final int SCREEN_TEX_H = 16;
    private static final Identifier TEX_TROPHY = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/icon_trophy.png");
    private static final Identifier TEX_NEWS = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/icon_news.png");
    private static final int ICON_TEX_W = 16;
    private static final int ICON_TEX_H = 16;
    /**
     * Normal and highlighted 20x20 backgrounds drawn behind each bottom icon button.
     */
    private static final Identifier TEX_SELECTOR = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter.png");
    private static final Identifier TEX_SELECTOR_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter_highlighted.png");
    private static final int SELECTOR_TEX_W = 20;
    private static final int SELECTOR_TEX_H = 20;
    /**
     * The book image is 512x265, and only the 293x180 region starting at u 19, v 1 is drawn; that
     * region's size is the book space that every coordinate below refers to.
     */
    private static final int BOOK_TEX_W = 512;
    private static final int BOOK_TEX_H = 265;
    private static final int BOOK_U = 19;
    private static final int BOOK_V = 1;
    private static final int BOOK_SRC_W = 293;
    private static final int BOOK_SRC_H = 180;
    /**
     * The right page starts at x 147 in book space, which is one page width plus the gap.
     */
    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;

    /**
     * Full logo image size, used both for the blit and for deriving the logo's drawn height.
     */
    private static final int LOGO_TEX_W = 512;
    private static final int LOGO_TEX_H = 318;

    // ---------- Colors ----------
    private static final int COL_OVERLAY = 0xB0000000;
    /**
     * Colors are ARGB; the hover background is a faint translucent white behind the hovered row.
     */
    private static final int COL_BASE = 0xFF404040;
    private static final int COL_HOVER = 0xFF909090;
    private static final int COL_CAT_BG_HOVER = 0x22FFFFFF;

    // ---------- Bottom icon buttons ----------
    private static final int ICON_BTN_SIZE = 20;
    private static final int ICON_BTN_GAP = 18;
    /**
     * While this is false the news button is neither drawn nor hit-tested, and the trophy button
     * centers on its own.
     */
    private static final boolean ENABLE_NEWS_BUTTON = false;
    /**
     * Scale applied to the 16-unit icons in the list rows and inside the bottom buttons.
     */
    private static final float LIST_ICON_SCALE = 0.85f;
    private static final float BOTTOM_ICON_SCALE = 0.72f;

    // ---------- Layout ----------
    private static final Style WRAP_STYLE = Style.EMPTY;
    /**
     * PAD_X plus LEFT_SHIFT gives x 14, the left edge of the contents column.
     */
    private static final int PAD_X = 10;
    private static final int LEFT_SHIFT = 4;
    /**
     * Row i starts at y 36 + 19 * i, so the six rows start at 36, 55, 74, 93, 112 and 131.
     */
    private static final int CAT_START_Y = 36;
    private static final int CAT_ROW_H = 19;
    private static final int LEFT_HEADING_Y = 20;

    // ---------- State ----------
    private int drawLeft, drawTop;
    /**
     * Book-to-screen factor, capped at 1 by recalcLayout so the book is only ever shrunk.
     */
    private float scale;
    /**
     * -1 means no row is hovered; otherwise this is an index into categories.
     */
    private int hoveredIndex = -1;
    private int hoveredBottomButton = -1; // 0=trophy, 1=news

    // ---------- Secret logo clicks (opens the global event counter) ----------
    private static final int LOGO_SECRET_CLICKS = 20;
    private static final long LOGO_SECRET_WINDOW_MS = 3500; // 3.5s
    /**
     * Click count and the time of the first click in the current run of logo clicks.
     */
    private int logoClickCount = 0;
    private long logoFirstClickMs = 0;
    public TutorialBookHomeScreen() { super(Component.translatable("screen.happy_ghast.tutorial.title")); }

    /**
     * Icon is the item drawn beside the label, and target builds a fresh screen on each click.
     */
    @Environment(EnvType.CLIENT)
    private record CategoryEntry(String translationKey, ItemStack icon, Supplier<Screen> target) {}

    /**
     * List order fixes the row positions and the indices that getCategoryAt returns; the list size
     * also sets the bottom button row's y.
     */
    private final List<CategoryEntry> categories = List.of(
            new CategoryEntry(
                    "screen.happy_ghast.tutorial.category.speed",
                    new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE),
                    () -> new TutorialBookSpeedScreen(this)
            ),
            new CategoryEntry(
                    "screen.happy_ghast.tutorial.category.health",
                    new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE),
                    () -> new TutorialBookHealthScreen(this)
            ),
            new CategoryEntry(
                    "screen.happy_ghast.tutorial.category.potion",
                    new ItemStack(ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE),
                    () -> new TutorialBookPotionScreen(this)
            ),
            new CategoryEntry(
                    "screen.happy_ghast.tutorial.category.siege",
                    new ItemStack(ModItems.SIEGE_HAPPY_GHAST_UPGRADE),
                    () -> new TutorialBookSiegeScreen(this)
            ),
            new CategoryEntry(
                    "screen.happy_ghast.tutorial.category.screen",
                    new ItemStack(Items.DRIED_GHAST),
                    () -> new TutorialBookScreenScreen(this)
            ),
            new CategoryEntry(
                    "screen.happy_ghast.tutorial.category.features",
                    new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()),
                    () -> new TutorialBookFeatureScreen(this)
            )
    );

    /**
     * The Done button is placed once here from the layout computed at this moment.
     */
    @Override
    protected void init() {
        recalcLayout();

        addRenderableWidget(
                Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                        .pos((this.width - 200) / 2, getCloseButtonY())
                        .width(200)
                        .build()
        );
    }

    /**
     * Fits the book into the screen with a 10-unit margin on each side and 28 units reserved below
     * for the Done button. For a 320x200 screen, maxW is 300 and maxH is 152, giving sW 1.024 and
     * sH 0.844, so scale is 0.844. The drawn size is then 247 by 152, drawLeft is 36, and drawTop
     * is max(2, (200 - 180) / 2) = 10.
     */
    private void recalcLayout() {
        int reservedBelow = 28;

        float maxW = this.width - 20f;
        float maxH = this.height - 20f - reservedBelow;

        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;

        this.scale = Math.min(1f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * scale);
        int drawnH = Math.round(BOOK_SRC_H * scale);

        int groupH = drawnH + reservedBelow;

        this.drawLeft = (this.width - drawnW) / 2;
        this.drawTop  = Math.max(2, (this.height - groupH) / 2);
    }

    /**
     * The Done button sits 6 units below the drawn book, which is y 168 in the 320x200 example.
     */
    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * scale);
        return drawTop + drawnH + 6;
    }

    /**
     * Dims the whole screen, then draws the book region under the same translate-then-scale
     * transform as render. Pushing and popping leaves the pose unchanged for later drawing.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float deltaTicks) {
        graphics.fill(0, 0, this.width, this.height, COL_OVERLAY);

        Matrix3x2fStack m = graphics.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_BOOK,
                0, 0,
                BOOK_U, BOOK_V,
                BOOK_SRC_W, BOOK_SRC_H,
                BOOK_TEX_W, BOOK_TEX_H
        );

        m.popMatrix();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float deltaTicks) {
        // Layout is recomputed every frame, so hover tests and drawing follow the current width
        // and height. The close button keeps the position set in init.
        recalcLayout();

        super.render(graphics, mouseX, mouseY, deltaTicks);

        // Inverts the translate-then-scale transform. For example, with drawLeft 67, drawTop 16
        // and scale 1, mouse (81, 36) maps to book point (14, 20).
        float bx = (mouseX - drawLeft) / scale;
        float by = (mouseY - drawTop) / scale;

        hoveredBottomButton = getBottomButtonAt(bx, by);
        // A bottom button takes priority, so a point over both areas highlights only the button.
        hoveredIndex = (hoveredBottomButton != -1) ? -1 : getCategoryAt(bx, by);

        // From here on, draw calls use book-space coordinates.
        Matrix3x2fStack m = graphics.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        drawLeftCategories(graphics);
        drawRightInfo(graphics);

        m.popMatrix();
    }

    /**
     * Uses the same hit rectangle as getCategoryAt, so the highlight matches the clickable area.
     */
    private void drawLeftCategories(GuiGraphics ctx) {
        int x0 = PAD_X + LEFT_SHIFT;

        ctx.drawString(font,
                Component.translatable("screen.happy_ghast.tutorial.contents"),
                x0, LEFT_HEADING_Y, COL_BASE, false);

        for (int i = 0; i < categories.size(); i++) {
            CategoryEntry e = categories.get(i);
            int rowY = CAT_START_Y + i * CAT_ROW_H;

            int hitX0 = x0 - 2;
            int hitY0 = rowY - 2;
            int hitX1 = x0 + 122 + 2;
            int hitY1 = rowY + CAT_ROW_H - 2;

            boolean hovered = (i == hoveredIndex);
            if (hovered) ctx.fill(hitX0, hitY0, hitX1, hitY1, COL_CAT_BG_HOVER);

            // The screen category is drawn with the TEX_SCREEN texture instead of its item stack.
            if ("screen.happy_ghast.tutorial.category.screen".equals(e.translationKey())) {
                drawScaledTextureIcon(ctx, TEX_SCREEN, x0, rowY, LIST_ICON_SCALE, SCREEN_TEX_W, SCREEN_TEX_H);
            } else {
                drawScaledItemIcon(ctx, e.icon(), x0, rowY, LIST_ICON_SCALE);
            }

            // The text starts after a 16-unit icon slot and a 6-unit gap, at x 36.
            int textX = x0 + 16 + 6;
            int maxW = 100;

            Component label = Component.translatable(e.translationKey());
            List<FormattedCharSequence> lines = wrap(label, maxW);

            int col = hovered ? COL_HOVER : COL_BASE;
            int ty = rowY + 4;
            // At most two wrapped lines are drawn per row, and any further lines are dropped.
            for (int li = 0; li < Math.min(2, lines.size()); li++) {
                ctx.drawString(font, lines.get(li), textX, ty, col, false);
                ty += font.lineHeight;
            }
        }
        // The buttons are drawn inside the same book-space transform as the rows.
        drawBottomIconButtons(ctx);
    }

    /**
     * The logo is 120 wide, so logoScale is 120 / 512 = 0.234375 and logoDrawH is round(74.53) =
     * 75. logoX is 147 + 13 = 160, so the body text starts at y 16 + 75 + 2 = 93.
     */
    private void drawRightInfo(GuiGraphics ctx) {
        int innerW = 122;

        int logoDrawW = Math.min(120, innerW);
        float logoScale = logoDrawW / (float) LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);

        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);

        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_LOGO,
                0, 0,
                0f, 0f,
                LOGO_TEX_W, LOGO_TEX_H,
                LOGO_TEX_W, LOGO_TEX_H
        );
        m.popMatrix();
        // Body text starts at x 161 and is wrapped to 122 units.
        int x = 161;

        Component body = Component.translatable("screen.happy_ghast.tutorial.welcome.body");
        List<FormattedCharSequence> bodyLines = wrap(body, innerW);
        int y = logoY + logoDrawH + 2;

        // Lines stop once y passes 168, which keeps the text on the page.
        for (int i = 0; i < bodyLines.size() && y <= 168; i++, y += font.lineHeight) {
            ctx.drawString(font, bodyLines.get(i), x, y, COL_BASE, false);
        }
    }

    /**
     * Repeats the logo geometry from drawRightInfo, so the two methods must change together; the
     * hit area is x 160..280 and y 16..91, edges included. The click window runs from the first
     * click of a run, not from the latest click.
     */
    private boolean handleSecretLogoClick(float bx, float by) {
        int innerW = 122;

        // Match drawRightInfo layout
        int logoDrawW = Math.min(120, innerW);
        float logoScale = logoDrawW / (float) LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);

        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        boolean inside = bx >= logoX && bx <= logoX + logoDrawW
                && by >= logoY && by <= logoY + logoDrawH;

        if (!inside) return false;

        long now = System.currentTimeMillis();
        if (logoClickCount == 0 || (now - logoFirstClickMs) > LOGO_SECRET_WINDOW_MS) {
            logoClickCount = 0;
            logoFirstClickMs = now;
        }

        // The count is reset before it is incremented, so the click that opens a new run counts as
        // 1.
        logoClickCount++;

        // On the twentieth click inside the window, both fields are cleared so a later return
        // starts a new run.
        if (logoClickCount >= LOGO_SECRET_CLICKS && this.minecraft != null) {
            logoClickCount = 0;
            logoFirstClickMs = 0;
            this.minecraft.gui.setScreen(new GlobalEventCounterScreen());
        }

        return true; // consume click so you don't accidentally trigger other stuff
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Clicks that are not button 0, or that arrive while minecraft is unset, go straight to
        // the superclass handler.
        if (click.button() == 0 && this.minecraft != null) {
            // Same mapping into book space as in render.
            float bx = ((float) click.x() - drawLeft) / scale;
            float by = ((float) click.y() - drawTop) / scale;

            // secret gate
            if (handleSecretLogoClick(bx, by)) return true;

            // A result of 1 only occurs while ENABLE_NEWS_BUTTON is true.
            int bottom = getBottomButtonAt(bx, by);
            if (bottom == 0) {
                this.minecraft.gui.setScreen(new TutorialBookTrophyScreen(this));
                return true;
            } else if (bottom == 1) {
                this.minecraft.gui.setScreen(new IconPlaceholderScreen(
                        this,
                        Component.translatable("screen.happy_ghast.tutorial.news.title"),
                        "screen.happy_ghast.tutorial.news.body"
                ));
                return true;
            }

            // The bounds check guards the list lookup, although getCategoryAt only returns -1 or a
            // valid index.
            int idx = getCategoryAt(bx, by);
            if (idx >= 0 && idx < categories.size()) {
                this.minecraft.gui.setScreen(categories.get(idx).target().get());
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }

    private int getCategoryAt(float bx, float by) {
        // Rows are clickable across x 12..138, which matches the highlight width.
        int x0 = PAD_X + LEFT_SHIFT;
        int hitX0 = x0 - 2;
        int hitX1 = x0 + 122 + 2;
        int buttonY = getBottomButtonsY();

        // With six rows the bottom buttons sit at y 152 (36 + 6*19 + 2), so y 149 and below is
        // left to them. The last row ends at 148.
        if (by >= buttonY - 3) return -1;

        for (int i = 0; i < categories.size(); i++) {
            int rowY = CAT_START_Y + i * CAT_ROW_H;
            int hitY0 = rowY - 2;
            // Row i spans rowY-2..rowY+17, and the next row starts on exactly that edge. For
            // example, row 0 covers 34..53 and row 1 covers 53..72. The loop returns the lower
            // index for the shared line.
            int hitY1 = rowY + CAT_ROW_H - 2;
            if (bx >= hitX0 && bx <= hitX1 && by >= hitY0 && by <= hitY1) return i;
        }
        return -1;
    }

    private int getBottomButtonsY() {
        // The cap of 152 keeps the buttons on the 180-high book. Six categories reach it exactly;
        // from seven on the cap applies, and the lower rows fall past the cutoff in getCategoryAt.
        int y = CAT_START_Y + categories.size() * CAT_ROW_H + 2;
        int maxY = 152;
        return Math.min(y, maxY);
    }

    /**
     * The column center is 14 + 61 = 75. With only the trophy button, totalW is 20 and x is 65;
     * with news enabled, totalW is 58, giving trophy at 46 and news at 84.
     */
    private int getTrophyButtonX() {
        int innerW = 122;
        int centerX = (PAD_X + LEFT_SHIFT) + innerW / 2;
        int totalW = ICON_BTN_SIZE + (ENABLE_NEWS_BUTTON ? (ICON_BTN_GAP + ICON_BTN_SIZE) : 0);
        return centerX - totalW / 2;
    }

    private int getNewsButtonX() {
        return getTrophyButtonX() + ICON_BTN_SIZE + ICON_BTN_GAP;
    }

    /**
     * Returns 0 for trophy, 1 for news and -1 for neither. The edges are inclusive, so the trophy
     * button covers x 65..85 and y 152..172 with news off.
     */
    private int getBottomButtonAt(float bx, float by) {
        int y = getBottomButtonsY();

        int xTrophy = getTrophyButtonX();
        if (bx >= xTrophy && bx <= xTrophy + ICON_BTN_SIZE && by >= y && by <= y + ICON_BTN_SIZE) return 0;

        if (ENABLE_NEWS_BUTTON) {
            int xNews = getNewsButtonX();
            if (bx >= xNews && bx <= xNews + ICON_BTN_SIZE && by >= y && by <= y + ICON_BTN_SIZE) return 1;
        }

        return -1;
    }

    private void drawBottomIconButtons(GuiGraphics ctx) {
        int y = getBottomButtonsY();
        drawIconButton(ctx, getTrophyButtonX(), y, TEX_TROPHY, hoveredBottomButton == 0);
        if (ENABLE_NEWS_BUTTON) drawIconButton(ctx, getNewsButtonX(), y, TEX_NEWS, hoveredBottomButton == 1);
    }

    /**
     * The selector background fills the 20-unit button. The 16-unit icon scaled by 0.72 is 11.52
     * wide, so an offset of 4.24 centers it.
     */
    private void drawIconButton(GuiGraphics ctx, int x, int y, Identifier icon, boolean hovered) {
        Identifier bg = hovered ? TEX_SELECTOR_HOVER : TEX_SELECTOR;
        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                bg,
                x, y,
                0, 0,
                ICON_BTN_SIZE, ICON_BTN_SIZE,
                SELECTOR_TEX_W, SELECTOR_TEX_H
        );


        float s = BOTTOM_ICON_SCALE;
        float drawW = ICON_TEX_W * s;
        float drawH = ICON_TEX_H * s;
        float ox = x + (ICON_BTN_SIZE - drawW) / 2f;
        float oy = y + (ICON_BTN_SIZE - drawH) / 2f;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(ox, oy);
        m.scale(s, s);
        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                icon,
                0, 0,
                0, 0,
                ICON_TEX_W, ICON_TEX_H,
                ICON_TEX_W, ICON_TEX_H
        );
        m.popMatrix();
    }

    /**
     * Items render 16 units wide, so at scale 0.85 the icon is 13.6 wide and is offset by 1.2 to
     * stay centered in the 16-unit slot.
     */
    private void drawScaledItemIcon(GuiGraphics ctx, ItemStack stack, int x, int y, float s) {
        float drawW = 16f * s;
        float drawH = 16f * s;
        float ox = x + (16f - drawW) / 2f;
        float oy = y + (16f - drawH) / 2f;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(ox, oy);
        m.scale(s, s);
        ctx.renderItem(stack, 0, 0);
        m.popMatrix();
    }

    /**
     * Centers the scaled texture in a 16-unit slot, whatever the texture's own size.
     */
    private void drawScaledTextureIcon(GuiGraphics ctx, Identifier tex, int x, int y, float s, int tw, int th) {
        float drawW = tw * s;
        float drawH = th * s;
        float ox = x + (16f - drawW) / 2f;
        float oy = y + (16f - drawH) / 2f;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(ox, oy);
        m.scale(s, s);
        ctx.blit(RenderPipelines.GUI_TEXTURED, tex, 0, 0, 0, 0, tw, th, tw, th);
        m.popMatrix();
    }

    /**
     * Works on a copy with its style replaced by the empty style, so the caller's component is
     * left unchanged.
     */
    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        FormattedText formatted = text.copy().setStyle(WRAP_STYLE);
        return font.split(formatted, maxWidth);
    }

    /**
     * Returning false keeps a single-player game running while the book is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Shows a title and one body text on the book at scale 1, with no fitting to small windows.
     */
    @Environment(EnvType.CLIENT)
    private static final class IconPlaceholderScreen extends LegacyScreen {
        private final Screen parent;
        private final String bodyKey;

        protected IconPlaceholderScreen(Screen parent, Component title, String bodyKey) {
            super(title);
            this.parent = parent;
            this.bodyKey = bodyKey;
        }

        @Override
        protected void init() {
            // Done returns to the given parent screen rather than closing the screen stack.
            this.addRenderableWidget(
                    Button.builder(CommonComponents.GUI_DONE, b -> { if (this.minecraft != null) this.minecraft.gui.setScreen(parent); })
                            .pos((this.width - 200) / 2, this.height - 28)
                            .width(200)
                            .build()
            );
        }

        @Override
        public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float deltaTicks) {
            graphics.fill(0, 0, this.width, this.height, COL_OVERLAY);
            // renderBackground and render compute left and top the same way, and the text
            // placement depends on that. The book is centered and then raised by 10.
            int left = (this.width - BOOK_SRC_W) / 2;
            int top = Math.max(2, (this.height - BOOK_SRC_H) / 2 - 10);
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEX_BOOK, left, top, BOOK_U, BOOK_V, BOOK_SRC_W, BOOK_SRC_H, BOOK_TEX_W, BOOK_TEX_H);
        }

        @Override
        public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
            super.render(context, mouseX, mouseY, deltaTicks);
            int left = (this.width - BOOK_SRC_W) / 2;
            int top = Math.max(2, (this.height - BOOK_SRC_H) / 2 - 10);
            // The text starts 18 right of the book edge and wraps to 293 - 20 - 16 = 257 units.
            int x = left + PAD_X + 8;
            int w = (BOOK_SRC_W - (PAD_X * 2)) - 16;
            Component body = Component.translatable(bodyKey);
            List<FormattedCharSequence> lines = this.font.split(body, w);
            // Text starts 38 below the book top and stops once y passes top + 168.
            int y = top + 38;
            for (int i = 0; i < lines.size() && y <= top + BOOK_SRC_H - 12; i++, y += this.font.lineHeight) {
                context.drawString(this.font, lines.get(i), x, y, COL_BASE, false);
            }
        }

        @Override public boolean isPauseScreen() { return false; }
    }
}
