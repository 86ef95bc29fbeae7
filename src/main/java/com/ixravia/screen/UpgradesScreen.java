/*
 * Shows a read-only panel of one mount's upgrade status, built entirely from a payload the server
 * sent when the screen was opened. init() sizes and centres the panel for the current window and
 * places the Done button and the handbook button; render() reads that geometry each frame and
 * draws the frame, the title and the handbook button, then either a warning or a clipped,
 * scrollable list of attribute bonuses and upgrade flags. The scroll offset is shared by render(),
 * mouseScrolled() and the scrollbar, and it is re-clamped whenever init() runs again after a
 * resize. Legendary entries are drawn one character at a time with gradient colours, and a click
 * on the handbook icon or its label swaps to the tutorial screen.
 */
package com.ixravia.screen;

import com.ixravia.handbook.TutorialBookHomeScreen;
import com.ixravia.items.GradientItemNameRegistry;
import com.ixravia.items.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix3x2fStack;

public class UpgradesScreen extends LegacyScreen {
    /**
     * Snapshot of the mount's state; it is only read, so the screen shows the state as it was when
     * opened until a new screen is built.
     */
    private final ServerSender.S2COpenWithDataPayload data;
    /**
     * Panel geometry in screen pixels, recomputed in init(); render and hit tests depend on init()
     * having run first.
     */
    private int left, top, widthBox;
    // Base/maximum paneled height; actual height is clamped to the current window in init().
    private static final int NATURAL_BOX_HEIGHT = 328;
    private static final int CONTENT_TOP_OFFSET = 28;
    private static final int CONTENT_BOTTOM_PADDING = 6;
    /**
     * Fixed pixel height assumed for the scrollable list; maxScroll() and the scrollbar thumb size
     * are derived from it, so it must grow if rows are added to render().
     */
    private static final int CONTENT_HEIGHT = 328;
    private static final int SCROLL_STEP = 24;
    private int boxH = NATURAL_BOX_HEIGHT;
    /**
     * Pixels the list is shifted up, kept in 0..maxScroll().
     */
    private int scrollOffset;
    /**
     * At or above these values the health and speed lines switch from plain green/red text to the
     * legendary gradient; with heartsFromPercent, 195% health already rounds to 20 hearts.
     */
    private static final double LEGENDARY_SPEED_PERCENT_REQ = 100.0;
    private static final int LEGENDARY_HEARTS_REQ = 20;

    private static final int COL_OVERLAY      = 0xA0000000;
    private static final int COL_PANEL_BG     = 0xFF171717;
    private static final int COL_PANEL_INNER  = 0xFF1F1F1F;
    private static final int COL_BORDER_DARK  = 0xFF000000;
    private static final int COL_BORDER_LITE  = 0xFF303030;
    private static final int COL_TITLE        = 0xFFFFFFFF;
    private static final int COL_SECTION      = 0xFFFFDDAA;
    private static final int COL_TEXT         = 0xFFEFEFEF;
    private static final int COL_OK           = 0xFF80FFA0;
    private static final int COL_BAD          = 0xFFFF7070;
    private static final int COL_DIVIDER      = 0x22FFFFFF;
    private static final int COL_WARNING      = 0xFFFF8080;
    private static final ItemStack ICON_GHAST = new ItemStack(Items.GHAST_TEAR);
    private static final String BULLET = "•";
    private static final String HEART = "❤";
    private static final String CHECK = "✔";
    private static final String CROSS = "✖";

    // --- header handbook button (top-right) ---
    private static final ItemStack ICON_HANDBOOK = new ItemStack(ModItems.UPGRADE_SNOWBALL_HANDBOOK);
    private static final int BOOK_BTN_SIZE = 18;
    private static final int COL_BOOK_LABEL = 0xFFB5B5B5; // slightly muted
    private static final int COL_BOOK_LABEL_HOVER = 0xFFDADADA;
    private static final String BOOK_LABEL = "Handbook";
    private static final String BOOK_SUBLABEL = "";
    private static final int COL_BOOK_SUBLABEL = 0xFF9A9A9A;
    private static final int COL_BOOK_SUBLABEL_HOVER = 0xFFB0B0B0;
    /**
     * Top-left of the handbook icon, set in init() and reused by drawing and hit testing.
     */
    private int bookBtnX, bookBtnY;

    public UpgradesScreen(ServerSender.S2COpenWithDataPayload data) {
        super(Component.literal("Happy Ghast Upgrades"));
        this.data = data;
    }

    @Override
    protected void init() {
        widthBox = Math.min(width - 40, 320);
        left = (width - widthBox) / 2;
        // Keeps the panel within the window while leaving room for the header: at a height of 200,
        // boxH = min(328, max(40, 200 - 42)) = 158.
        boxH = Math.min(NATURAL_BOX_HEIGHT, Math.max(CONTENT_TOP_OFFSET + 12, height - (CONTENT_TOP_OFFSET + 14)));
        // Must follow the boxH update because maxScroll() depends on boxH; after a resize to a
        // taller window this pulls a stale offset back into range.
        scrollOffset = Math.min(scrollOffset, maxScroll());
        // The extra 34 pixels reserve space for the Done button, which sits 12 pixels below the
        // panel and is 20 tall.
        int totalH = boxH + 34;
        top = Math.max(4, (height - totalH) / 2);

        // Closing sets no screen, returning straight to the game.
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> minecraft.gui.setScreen(null))
                .bounds(left + widthBox - 80, top + boxH + 12, 80, 20)
                .build());

        bookBtnX = left + widthBox - BOOK_BTN_SIZE - 18;
        bookBtnY = top + 3;
    }

    @Override
    public void render(GuiGraphics ctx, int mouseX, int mouseY, float delta) {
        ctx.fill(0, 0, width, height, COL_OVERLAY);
        // Four nested fills, each drawn over the last, give a 3-pixel dark edge, a 1-pixel light
        // edge, the panel body and an inner face inset by one pixel.
        ctx.fill(left - 3, top - 3, left + widthBox + 3, top + boxH + 3, COL_BORDER_DARK);
        ctx.fill(left - 1, top - 1, left + widthBox + 1, top + boxH + 1, COL_BORDER_LITE);
        ctx.fill(left, top, left + widthBox, top + boxH, COL_PANEL_BG);
        ctx.fill(left + 1, top + 1, left + widthBox - 1, top + boxH - 1, COL_PANEL_INNER);

        int titleY = top + 8;
        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        // Translating to the centre before scaling makes the 1.1x title grow around its centre
        // rather than drifting right.
        m.translate(left + widthBox / 2f, titleY);
        m.scale(1.1f, 1.1f);
        ctx.drawCenteredString(font, title.getString(), 0, 0, COL_TITLE);
        m.popMatrix();

        ctx.renderItem(ICON_GHAST, left + 6, top + 6);

        renderHandbookIcon(ctx, mouseX, mouseY);

        int dividerY = titleY + 14;
        ctx.fill(left + 8, dividerY, left + widthBox - 8, dividerY + 1, COL_DIVIDER);

        // Drawn after the divider because the label's position is derived from dividerY.
        renderHandbookLabel(ctx, mouseX, mouseY, dividerY);

        if (!data.onHappyGhast()) {
            drawCenteredWarning(ctx, "Looks like you're not riding a Happy Ghast!");
            // Still calls super.render so the Done button is drawn even when only the warning is
            // shown.
            super.render(ctx, mouseX, mouseY, delta);
            return;
        }

        int contentTop = top + CONTENT_TOP_OFFSET;
        int contentBottom = top + boxH - CONTENT_BOTTOM_PADDING;
        // Everything drawn until disableScissor is clipped to the content area, so rows scrolled
        // above or below it are hidden.
        ctx.enableScissor(left + 2, contentTop, left + widthBox - 2, contentBottom);
        // Rows are laid out from the scrolled start; each row advances y by 12, and section breaks
        // add 6 more.
        int y = contentTop - scrollOffset;
        int line = 12;

        ctx.drawString(font, Component.literal("Attribute Upgrades:"), left + 10, y, COL_SECTION);
        y += line;

        int hearts = heartsFromPercent(data.healthPercent());
        double sp = data.speedPercent();

        boolean showLegendaryHealth = hearts >= LEGENDARY_HEARTS_REQ;
        boolean showLegendarySpeed  = sp >= LEGENDARY_SPEED_PERCENT_REQ;

        if (showLegendaryHealth) {
            int x = left + 20;
            x += drawSeg(ctx, x, y, BULLET + " ", COL_TEXT);
            drawLegendaryLine(ctx, x, y, "Max Health: +" + hearts + HEART);
        } else {
            // With the default locale, 3 hearts gives "• Max Health: +3 ❤"; zero hearts is drawn
            // in the failure colour.
            String healthStr = String.format("%s Max Health: +%d %s", BULLET, hearts, HEART);
            int healthColor = (hearts > 0) ? COL_OK : COL_BAD;
            ctx.drawString(font, Component.literal(healthStr), left + 20, y, healthColor);
        }
        y += line;

        if (showLegendarySpeed) {
            int x = left + 20;
            x += drawSeg(ctx, x, y, BULLET + " ", COL_TEXT);
            drawLegendaryLine(ctx, x, y, String.format("Flying Speed: %+,.1f%%", sp));
        } else {
            // The %+,.1f pattern forces a sign, groups thousands and keeps one decimal, so 12.5
            // becomes "+12.5%" and 0 becomes "+0.0%", which is coloured red because only values
            // above zero count as positive.
            String speedStr = String.format("%s Flying Speed: %+,.1f%%", BULLET, sp);
            int speedColor = (sp > 0) ? COL_OK : COL_BAD;
            ctx.drawString(font, Component.literal(speedStr), left + 20, y, speedColor);
        }
        y += line;

        ctx.fill(left + 8, y + 2, left + widthBox - 8, y + 3, COL_DIVIDER);
        y += 6;

        ctx.drawString(font, Component.literal("Potion Effects:"), left + 10, y, COL_SECTION); y += line;
        drawFlag(ctx, left + 10, y, "Night Vision", data.hasNightVision()); y += line;
        drawFlag(ctx, left + 10, y, "Slow Falling", data.hasSlowFalling()); y += line;
        drawFlag(ctx, left + 10, y, "Fire Resistance", data.hasFireResistance()); y += line;
        drawFlag(ctx, left + 10, y, "Regeneration", data.hasRegeneration()); y += line;
        drawFlag(ctx, left + 10, y, "Invisibility", data.hasInvisibility()); y += line;
        {
            // A legendary flag takes precedence: the row is drawn with a tick and the gradient
            // label whether or not the base flag is set.
            boolean jbLegendary = data.hasJumpBoostLegendary();
            boolean jbAny = data.hasJumpBoost() || jbLegendary;
            if (jbLegendary) drawFlagLegendary(ctx, left + 10, y, "Jump Boost", true);
            else drawFlag(ctx, left + 10, y, "Jump Boost", jbAny);
        } y += line;

        ctx.fill(left + 8, y + 2, left + widthBox - 8, y + 3, COL_DIVIDER);
        y += 6;

        ctx.drawString(font, Component.literal("Siege Tactics:"), left + 10, y, COL_SECTION); y += line;
        drawFlag(ctx, left + 10, y, "TNT Upgrade",        data.hasTnt()); y += line;
        drawFlag(ctx, left + 10, y, "Fire Charge Upgrade", data.hasFireCharge()); y += line;
        {
            boolean fwLegendary = data.hasFireworkLegendary();
            boolean fwAny = data.hasFirework() || fwLegendary;
            if (fwLegendary) drawFlagLegendary(ctx, left + 10, y, "Firework Upgrade", true);
            else drawFlag(ctx, left + 10, y, "Firework Upgrade", fwAny);
        } y += line;
        {
            boolean lightningLegendary = data.hasLightningLegendary();
            boolean lightningAny = data.hasLightning() || lightningLegendary;
            if (lightningLegendary) drawFlagLegendary(ctx, left + 10, y, "Lightning Upgrade", true);
            else drawFlag(ctx, left + 10, y, "Lightning Upgrade", lightningAny);
        } y += line;
        drawFlag(ctx, left + 10, y, "Detection Upgrade", data.hasDetection()); y += line;
        {
            boolean totemLegendary = data.hasTotemLegendary();
            boolean totemAny = data.hasTotem() || totemLegendary;
            if (totemLegendary) drawFlagLegendary(ctx, left + 10, y, "Totem Upgrade", true);
            else drawFlag(ctx, left + 10, y, "Totem Upgrade", totemAny);
        } y += line;
        {
            boolean frostveilLegendary = data.hasFrostveilLegendary();
            boolean frostveilAny = data.hasFrostveil() || frostveilLegendary;
            if (frostveilLegendary) drawFlagLegendary(ctx, left + 10, y, "Frostveil Upgrade", true);
            else drawFlag(ctx, left + 10, y, "Frostveil Upgrade", frostveilAny);
        } y += line;
        {
            boolean guardianLegendary = data.hasGuardianLegendary();
            boolean guardianAny = data.hasGuardian() || guardianLegendary;
            if (guardianLegendary) drawFlagLegendary(ctx, left + 10, y, "Damage Beam Upgrade", true);
            else drawFlag(ctx, left + 10, y, "Damage Beam Upgrade", guardianAny);
        } y += line;
        {
            boolean healthGuardianLegendary = data.hasHealthGuardianLegendary();
            boolean healthGuardianAny = data.hasHealthGuardian() || healthGuardianLegendary;
            if (healthGuardianLegendary) drawFlagLegendary(ctx, left + 10, y, "Healing Beam Upgrade", true);
            else drawFlag(ctx, left + 10, y, "Healing Beam Upgrade", healthGuardianAny);
        } y += line;
        {
            boolean sulfurCubeLegendary = data.hasSulfurCubeLegendary();
            boolean sulfurCubeAny = data.hasSulfurCube() || sulfurCubeLegendary;
            if (sulfurCubeLegendary) drawFlagLegendary(ctx, left + 10, y, "Sulfur Cube Upgrade", true);
            else drawFlag(ctx, left + 10, y, "Sulfur Cube Upgrade", sulfurCubeAny);
        } y += line;
        {
            boolean magnetLegendary = data.hasMagnetLegendary();
            boolean magnetAny = data.hasMagnet() || magnetLegendary;
            if (magnetLegendary) drawFlagLegendary(ctx, left + 10, y, "Magnet Upgrade", true);
            else drawFlag(ctx, left + 10, y, "Magnet Upgrade", magnetAny);
        } y += line;
        drawFlag(ctx, left + 10, y, "Redstone Upgrade", data.hasRedstone()); y += line;

        drawFlag(ctx, left + 10, y, "Rest Upgrade", data.hasRest()); y += line;

        if (data.hasChestLegendary()) drawFlagLegendary(ctx, left + 10, y, "Chest Upgrade", true);
        else drawFlag(ctx, left + 10, y, "Chest Upgrade", data.hasChest());
        y += line;

        if (data.hasXpLegendary()) drawFlagLegendary(ctx, left + 10, y, "XP Upgrade", true);
        else drawFlag(ctx, left + 10, y, "XP Upgrade", data.hasXp());
        y += line;

        ctx.fill(left + 8, y + 2, left + widthBox - 8, y + 3, COL_DIVIDER);
        // Disabling here restores unclipped drawing, so the Done button drawn by super.render
        // below the content area is not cut away.
        ctx.disableScissor();
        renderScrollbar(ctx, contentTop, contentBottom);

        super.render(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        int contentTop = top + CONTENT_TOP_OFFSET;
        int contentBottom = top + boxH - CONTENT_BOTTOM_PADDING;
        // Only scrolls when there is something to scroll and the pointer is inside the list area;
        // otherwise the event goes to the widgets.
        if (maxScroll() > 0 && mouseX >= left && mouseX < left + widthBox
                && mouseY >= contentTop && mouseY < contentBottom) {
            // Each wheel notch scrolls by a fixed step.
            scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset - (int) Math.signum(vertical) * SCROLL_STEP));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontal, vertical);
    }

    private int maxScroll() {
        // The viewport equals the list area's height, at least 1; with boxH 328 it is 294, so
        // maxScroll is 328 - 294 = 34, and with boxH 158 it is 124, giving 204.
        int viewportHeight = Math.max(1, boxH - CONTENT_TOP_OFFSET - CONTENT_BOTTOM_PADDING);
        return Math.max(0, CONTENT_HEIGHT - viewportHeight);
    }

    private void renderScrollbar(GuiGraphics ctx, int contentTop, int contentBottom) {
        // Nothing is drawn when the list fits, so a tall window shows no scrollbar.
        int max = maxScroll();
        if (max <= 0) return;
        int trackHeight = contentBottom - contentTop;
        // The thumb's share of the track matches the visible share of the content, but it is never
        // shorter than 18: a 124-pixel track gives 124*124/328 = 46.
        int thumbHeight = Math.max(18, trackHeight * trackHeight / CONTENT_HEIGHT);
        int thumbTravel = trackHeight - thumbHeight;
        // Maps the offset linearly onto the travel; with a 46 thumb on a 124 track, an offset of
        // 102 out of 204 puts the thumb 39 pixels down.
        int thumbY = contentTop + thumbTravel * scrollOffset / max;
        int x = left + widthBox - 5;
        ctx.fill(x, contentTop, x + 2, contentBottom, 0x55000000);
        ctx.fill(x, thumbY, x + 2, thumbY + thumbHeight, 0xFF9A9A9A);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
        // Only mouse button index 0 over the icon or its label opens the handbook. The click is
        // consumed, and other clicks go to the widgets.
        if (click.button() == 0 && isOverHandbook(click.x(), click.y())) {
            // Replacing the screen closes this one; the tutorial screen is created with no link
            // back to it.
            if (minecraft != null) minecraft.gui.setScreen(new TutorialBookHomeScreen());
            return true;
        }
        return super.mouseClicked(click, doubleClick);
    }

    private void renderHandbookIcon(GuiGraphics ctx, int mouseX, int mouseY) {
        boolean hover = isOverHandbook(mouseX, mouseY);

        int bg = hover ? 0x33FFFFFF : 0x22000000;
        // Hovering both lightens the background and swaps the border to the lighter edge colour.
        int border = hover ? COL_BORDER_LITE : COL_BORDER_DARK;

        ctx.fill(bookBtnX, bookBtnY, bookBtnX + BOOK_BTN_SIZE, bookBtnY + BOOK_BTN_SIZE, bg);
        drawRectBorder(ctx, bookBtnX, bookBtnY, BOOK_BTN_SIZE, BOOK_BTN_SIZE, border);

        // The one-pixel inset puts the 16-pixel item inside the 18-pixel framed square.
        int ix = bookBtnX + 1;
        int iy = bookBtnY + 1;
        ctx.renderItem(ICON_HANDBOOK, ix, iy);
    }

    private void renderHandbookLabel(GuiGraphics ctx, int mouseX, int mouseY, int dividerY) {
        int labelY = dividerY + 3;
        // The label is centred under the icon, so wide labels can extend past the icon on both
        // sides.
        int centerX = bookBtnX + BOOK_BTN_SIZE / 2;

        boolean hover = isOverHandbook(mouseX, mouseY);

        int lw = font.width(BOOK_LABEL);
        int labelX = centerX - lw / 2;
        int labelCol = hover ? COL_BOOK_LABEL_HOVER : COL_BOOK_LABEL;
        ctx.drawString(font, Component.literal(BOOK_LABEL), labelX, labelY, labelCol);

        int subY = labelY + font.lineHeight - 1;
        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        // The sub-label is scaled to 0.65 around a point at the icon's centre, and -sw/2 in scaled
        // space centres it on that point.
        m.translate(centerX, subY);
        m.scale(0.65f, 0.65f);
        int sw = font.width(BOOK_SUBLABEL);
        int subCol = hover ? COL_BOOK_SUBLABEL_HOVER : COL_BOOK_SUBLABEL;
        ctx.drawString(font, Component.literal(BOOK_SUBLABEL), -sw / 2, 0, subCol);
        m.popMatrix();
    }

    private boolean isOverHandbook(double mouseX, double mouseY) {
        // Bounds are half-open, matching the pixel rectangle drawn by fill.
        boolean inIcon = mouseX >= bookBtnX && mouseX < bookBtnX + BOOK_BTN_SIZE
                && mouseY >= bookBtnY && mouseY < bookBtnY + BOOK_BTN_SIZE;

        // Repeats the label positions computed in render and renderHandbookLabel; these must be
        // kept in step or the clickable area will no longer match what is drawn.
        int titleY = top + 8;
        int dividerY = titleY + 14;
        int labelY = dividerY + 3;
        int lw = font.width(BOOK_LABEL);
        int centerX = bookBtnX + BOOK_BTN_SIZE / 2;
        int labelX = centerX - lw / 2;
        int lh = font.lineHeight;
        // Covers the label line plus the scaled sub-label; with a line height of 9 this is
        // ceil(14.85) = 15 pixels.
        int lh2 = (int) Math.ceil(lh + lh * 0.65f);
        boolean inLabel = mouseX >= labelX && mouseX < labelX + lw
                && mouseY >= labelY && mouseY < labelY + lh2;

        return inIcon || inLabel;
    }

    /**
     * Returns the drawn width so callers can chain segments by adding it to x.
     */
    private int drawSeg(GuiGraphics ctx, int x, int y, String s, int color) {
        ctx.drawString(font, Component.literal(s), x, y, color);
        return font.width(s);
    }

    /**
     * Each character is drawn on its own so it can take its own colour, and the returned width is
     * the sum of the character widths.
     */
    private int drawGradient(GuiGraphics ctx, int x, int y, String s, int start, int end) {
        if (s.isEmpty()) return 0;
        int w = 0;
        int n = s.length();
        for (int i = 0; i < n; i++) {
            // Spreads t evenly from 0 to 1 across the string; with 5 characters t is 0, 0.25, 0.5,
            // 0.75 and 1, and a single character takes the end colour.
            float t = (n == 1) ? 1f : (i / (float) (n - 1));
            int col = lerpColor(start, end, t);
            String ch = String.valueOf(s.charAt(i));
            ctx.drawString(font, Component.literal(ch), x + w, y, col);
            w += font.width(ch);
        }
        return w;
    }

    private int drawTriGradient(GuiGraphics ctx, int x, int y, String s, int start, int mid, int end) {
        if (s.isEmpty()) return 0;
        int w = 0;
        int n = s.length();
        for (int i = 0; i < n; i++) {
            float t = (n == 1) ? 1f : (i / (float) (n - 1));
            int col;
            // The first half of the string blends start to mid and the second half mid to end; at
            // t = 0.75 the colour is halfway between mid and end.
            if (t <= 0.5f) col = lerpColor(start, mid, t * 2f);
            else           col = lerpColor(mid, end, (t - 0.5f) * 2f);
            String ch = String.valueOf(s.charAt(i));
            ctx.drawString(font, Component.literal(ch), x + w, y, col);
            w += font.width(ch);
        }
        return w;
    }

    private int drawAlternatingGradient(GuiGraphics ctx, int x, int y, String s, int start, int mid, int end) {
        if (s.isEmpty()) return 0;

        // Only value characters take part in the gradient; letters and spaces keep the plain text
        // colour and do not advance altIndex.
        int total = countValueChars(s);
        int denom = Math.max(1, total - 1);
        int w = 0;
        int altIndex = 0;

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            String ch = String.valueOf(c);
            int col = COL_TEXT;

            if (isValueChar(c)) {
                float t = (total == 1) ? 1f : (altIndex / (float) denom);
                // Odd value characters are pushed slightly further along and then blended 35%
                // toward mid, so neighbouring digits alternate in tone; for "+12%" (4 values,
                // denom 3) the second character samples t of about 0.45 before that blend.
                if ((altIndex & 1) == 1 && total > 1) t = Math.min(1f, t + (0.35f / denom));
                int base = triColorAt(t, start, mid, end);
                col = ((altIndex & 1) == 1) ? lerpColor(base, mid, 0.35f) : base;
                altIndex++;
            }

            ctx.drawString(font, Component.literal(ch), x + w, y, col);
            w += font.width(ch);
        }
        return w;
    }

    private static boolean isValueChar(char c) {
        // The heart glyph counts as a value character, so it is coloured together with the number
        // it follows.
        return Character.isDigit(c) || c == '+' || c == '-' || c == '.' || c == ',' || c == '%' || c == '❤';
    }

    private static int countValueChars(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) if (isValueChar(s.charAt(i))) n++;
        return n;
    }

    private static int triColorAt(float t, int start, int mid, int end) {
        // Clamping keeps the shifted t from alternating characters inside the gradient.
        t = Math.max(0f, Math.min(1f, t));
        if (t <= 0.5f) return lerpColor(start, mid, t * 2f);
        else           return lerpColor(mid, end, (t - 0.5f) * 2f);
    }

    /**
     * Interpolates the alpha, red, green and blue channels separately and truncates toward zero;
     * halfway from opaque black to opaque white gives 0xFF7F7F7F.
     */
    private static int lerpColor(int c1, int c2, float t) {
        // With t clamped, each channel stays within 0..255, so the shifts in the return cannot
        // spill into a neighbouring channel.
        t = Math.max(0f, Math.min(1f, t));
        int a1 = (c1 >>> 24) & 0xFF, r1 = (c1 >>> 16) & 0xFF, g1 = (c1 >>> 8) & 0xFF, b1 = c1 & 0xFF;
        int a2 = (c2 >>> 24) & 0xFF, r2 = (c2 >>> 16) & 0xFF, g2 = (c2 >>> 8) & 0xFF, b2 = c2 & 0xFF;
        int a = (int) (a1 + (a2 - a1) * t);
        int r = (int) (r1 + (r2 - r1) * t);
        int g = (int) (g1 + (g2 - g1) * t);
        int b = (int) (b1 + (b2 - b1) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int heartsFromPercent(double percent) {
        // Zero and negative bonuses both show as no hearts rather than a negative count.
        if (percent <= 0) return 0;
        // Every 10% of bonus health is shown as one heart; the epsilon absorbs floating-point error.
        double p = percent + 1.0e-6;
        // Rounds half up: 25% gives 2.5000001, which rounds to 3 hearts; 24% gives 2; 5% gives 1.
        int hearts = (int) Math.round(p / 10.0);
        return Math.max(0, hearts);
    }

    private void drawCenteredWarning(GuiGraphics ctx, String text) {
        int cx = left + widthBox / 2;
        int centerY = top + boxH / 2;
        // Subtracting half the line height centres the text's middle, not its top, on the panel's
        // midline.
        int cy = centerY - font.lineHeight / 2;
        ctx.drawCenteredString(font, text, cx, cy, COL_WARNING);
    }

    private void drawFlag(GuiGraphics ctx, int x, int y, String label, boolean on) {
        int badgeW = 14, badgeH = 10;
        int bg = on ? 0x5580FFA0 : 0x55FF7070;
        // The badge starts one pixel above y so the 10-pixel box sits evenly around the
        // 9-pixel-high text row.
        ctx.fill(x, y - 1, x + badgeW, y - 1 + badgeH, bg);
        drawRectBorder(ctx, x, y - 1, badgeW, badgeH, on ? COL_OK : COL_BAD);

        String sym = on ? CHECK : CROSS;
        int symCol = on ? COL_OK : COL_BAD;
        ctx.drawString(font, sym, x + 3, y, symCol);

        // The two leading spaces put a gap between the badge and the label.
        ctx.drawString(font, Component.literal("  " + label), x + badgeW, y, COL_TEXT);
    }

    private void drawFlagLegendary(GuiGraphics ctx, int x, int y, String label, boolean on) {
        int badgeW = 14, badgeH = 10;
        int bg = on ? 0x5580FFA0 : 0x55FF7070;
        ctx.fill(x, y - 1, x + badgeW, y - 1 + badgeH, bg);
        drawRectBorder(ctx, x, y - 1, badgeW, badgeH, on ? COL_OK : COL_BAD);

        String sym = on ? CHECK : CROSS;
        int symCol = on ? COL_OK : COL_BAD;
        ctx.drawString(font, sym, x + 3, y, symCol);

        // Same badge as drawFlag, but the label goes through the gradient writer, with the spacing
        // drawn as a separate plain segment.
        int lx = x + badgeW;
        lx += drawSeg(ctx, lx, y, "  ", COL_TEXT);
        drawLegendaryLine(ctx, lx, y, label);
    }

    private int drawLegendaryLine(GuiGraphics ctx, int x, int y, String s) {
        if (s.isEmpty()) return 0;

        // Whitespace is left out of the count so spaces neither take a colour nor stretch the
        // gradient.
        int visibleChars = (int) s.chars().filter(ch -> !Character.isWhitespace(ch)).count();
        // A string of only whitespace is drawn plainly in one call.
        if (visibleChars <= 0) {
            ctx.drawString(font, Component.literal(s), x, y, COL_TEXT);
            return font.width(s);
        }

        int w = 0;
        int visibleIndex = 0;
        for (int i = 0; i < s.length(); i++) {
            char current = s.charAt(i);
            String ch = String.valueOf(current);
            if (Character.isWhitespace(current)) {
                ctx.drawString(font, Component.literal(ch), x + w, y, COL_TEXT);
            } else {
                // Progress runs from 0 at the first visible character to 1 at the last; "Max
                // Health: +20❤" has 14 visible characters, so each steps by 1/13, and a single
                // visible character uses 0.
                float progress = visibleChars == 1 ? 0f : visibleIndex / (float) (visibleChars - 1);
                int color = GradientItemNameRegistry.sampleVoidflare(progress);
                ctx.drawString(font, Component.literal(ch), x + w, y, color);
                visibleIndex++;
            }
            w += font.width(ch);
        }
        return w;
    }

    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        // Top, bottom, left and right one-pixel edges, all inside the w by h rectangle, so the
        // border overlaps the fill rather than enlarging it.
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y, x + 1, y + h, color);
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Returning false keeps a single-player world running while the screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
