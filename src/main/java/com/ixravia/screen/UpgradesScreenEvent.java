/*
 * Draws a client-side, non-pausing overlay panel that reports, from a server-sent payload, a
 * mount's health and speed bonuses, four potion flags and two siege upgrades, plus a Done button
 * that closes the screen. init sizes and centres the panel, picks a seasonal theme from the UTC
 * date, copies that theme's colours into instance fields and pre-builds seeded decoration dots.
 * render then repaints everything each frame from those fields and the payload, animating the
 * decorations from the time init ran. Health and speed reaching set thresholds switch to
 * per-character gradient text drawn by the gradient helpers, which all blend colours through
 * lerpColor.
 */
package com.ixravia.screen;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;

import org.joml.Matrix3x2fStack;

@Environment(EnvType.CLIENT)
public class UpgradesScreenEvent extends LegacyScreen {
    /**
     * Snapshot received when the screen opens; render reads its flags and percentages again on
     * every frame.
     */
    private final ServerSender.S2COpenWithDataPayload data;

    /**
     * Panel origin, computed in init; every drawn position is an offset from left and top.
     */
    private int left, top;
    private int widthBox;
    /**
     * Fixed panel height; the rows that render stacks end at about top+176, and the footer sits at
     * top+178.
     */
    private int boxH = 190;


    /**
     * Speed thresholds, compared with >=, so exactly 80.0 is shiny and exactly 100.0 is legendary.
     */
    private static final double SHINY_SPEED_PERCENT_REQ     = 80.0;
    /**
     * Heart thresholds are compared against the rounded value from heartsFromPercent, so a 95%
     * health bonus rounds to 10 hearts and counts as shiny.
     */
    private static final int    SHINY_HEARTS_REQ            = 10;

    private static final double LEGENDARY_SPEED_PERCENT_REQ = 100.0;
    private static final int    LEGENDARY_HEARTS_REQ        = 20;


    /**
     * ARGB defaults for the normal theme; applyThemeStyle copies them into the mutable fields
     * below before any theme overrides them.
     */
    private static final int COL_OVERLAY_DEF    = 0xA0000000;
    private static final int COL_PANEL_BG_DEF   = 0xFF171717;
    private static final int COL_PANEL_INNER_DEF= 0xFF1F1F1F;

    private static final int COL_BORDER_DARK_DEF= 0xFF000000;
    private static final int COL_BORDER_LITE_DEF= 0xFF303030;

    private static final int COL_TITLE_DEF      = 0xFFFFFFFF;
    private static final int COL_SECTION_DEF    = 0xFFFFDDAA;
    private static final int COL_TEXT_DEF       = 0xFFEFEFEF;
    private static final int COL_OK_DEF         = 0xFF80FFA0;
    private static final int COL_BAD_DEF        = 0xFFFF7070;
    private static final int COL_DIVIDER_DEF    = 0x22FFFFFF; // thin line
    private static final int COL_WARNING_DEF    = 0xFFFF8080;


    /**
     * Three stops of the shiny gradient, used by Tier.shiny.
     */
    private static final int SHINY_START = 0xFF2FF3FF;
    private static final int SHINY_MID   = 0xFF9A6BFF;
    private static final int SHINY_END   = 0xFFFF55D6;


    private static final int LEG_START = 0xFFFF9A1F;
    private static final int LEG_MID   = 0xFFFF4FA6;
    private static final int LEG_END   = 0xFFFF55FF;


    /**
     * Chosen in init from the UTC date; NORMAL skips all decoration drawing.
     */
    private enum Theme { NORMAL, CHRISTMAS, NEWYEAR }
    private Theme theme = Theme.NORMAL;

    /**
     * Active palette read by render and the draw helpers; applyThemeStyle rewrites every one of
     * these fields on each init.
     */
    private int COL_OVERLAY = COL_OVERLAY_DEF;
    private int COL_PANEL_BG = COL_PANEL_BG_DEF;
    private int COL_PANEL_INNER = COL_PANEL_INNER_DEF;

    private int COL_BORDER_DARK = COL_BORDER_DARK_DEF;
    private int COL_BORDER_LITE = COL_BORDER_LITE_DEF;

    private int COL_TITLE = COL_TITLE_DEF;
    private int COL_SECTION = COL_SECTION_DEF;
    private int COL_TEXT = COL_TEXT_DEF;
    private int COL_OK = COL_OK_DEF;
    private int COL_BAD = COL_BAD_DEF;
    private int COL_DIVIDER = COL_DIVIDER_DEF;
    private int COL_WARNING = COL_WARNING_DEF;

    private int tintTop = 0;
    private int tintBottom = 0;

    private int titleGradStart = 0;
    private int titleGradMid = 0;
    private int titleGradEnd = 0;
    private boolean titleGradient = false;

    /**
     * When null, drawFooter returns without drawing, which is the NORMAL case.
     */
    private Component footerText = null;
    private int footerColor = 0;

    private ItemStack iconLeft = new ItemStack(Items.GHAST_TEAR);
    private ItemStack iconRight = new ItemStack(Items.GHAST_TEAR);

    /**
     * Clock origin for the decoration animation and part of the decoration seed; reset on every
     * init.
     */
    private long createdAtMs;

    /**
     * Reseeded in buildThemeDecorations, so the dot layout depends only on the seed and not on
     * earlier use of this generator.
     */
    private final Random decoRnd = new Random();
    private final List<DecoDot> decoDots = new ArrayList<>();
    private final List<LightDot> lightDots = new ArrayList<>();

    /**
     * Garland wire span and row, relative to the panel's top-left; left at zero for NORMAL, so
     * drawLightDots skips the wire because end is not greater than start.
     */
    private int lightStartX = 0;
    private int lightEndX = 0;
    private int lightWireY = 0;
    private int lightWireColor = 0;

    @Environment(EnvType.CLIENT)
    private static final class DecoDot {
        final float baseX;
        final float baseY;
        final float speed;
        final float drift;
        final float phase;
        final int size;
        final int color;
        final int twinklePeriodMs;

        DecoDot(float baseX, float baseY, float speed, float drift, float phase,
                int size, int color, int twinklePeriodMs) {
            this.baseX = baseX;
            this.baseY = baseY;
            this.speed = speed;
            this.drift = drift;
            this.phase = phase;
            this.size = size;
            this.color = color;
            this.twinklePeriodMs = twinklePeriodMs;
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class LightDot {
        final int relX;
        final int relY;
        final int w;
        final int h;
        final int color;

        LightDot(int relX, int relY, int w, int h, int color) {
            this.relX = relX;
            this.relY = relY;
            this.w = w;
            this.h = h;
            this.color = color;
        }
    }

    /**
     * The literal becomes this.title, which render draws as the heading.
     */
    public UpgradesScreenEvent(ServerSender.S2COpenWithDataPayload data) {
        super(Component.literal("Happy Ghast Upgrades"));
        this.data = data;
    }

    @Override
    protected void init() {
        // Panel is at most 320 wide with 20 pixels of margin each side; for a 400-wide screen
        // widthBox is 320 and left is 40, for a 200-wide screen it is 160 and left is 20.
        this.widthBox = Math.min(this.width - 40, 320);
        this.left = (this.width - widthBox) / 2;

        int totalH = boxH + 34;
        // totalH covers the panel plus the button row below it (190+34=224); for height 300, top
        // is (300-224)/2 = 38, and it never goes above 22.
        this.top = Math.max(22, (this.height - totalH) / 2);

        // Done button below the panel, bottom-right
        int buttonY = top + boxH + 12;
        // Sits 12 pixels under the panel, flush with its right edge; pressing it clears the
        // current screen, which closes this one.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> this.minecraft.gui.setScreen(null))
                .bounds(left + widthBox - 80, buttonY, 80, 20)
                .build());

        // Order matters: the theme must be known before the style is applied, and createdAtMs and
        // widthBox must be set before decorations are built, because both feed the seed and the
        // dot ranges.
        this.createdAtMs = System.currentTimeMillis();
        this.theme = detectThemeUtc();
        applyThemeStyle();
        buildThemeDecorations();
    }

    /**
     * Christmas is checked first; the two ranges, 23–27 Dec and 30 Dec–2 Jan, do not overlap, so
     * the order only fixes precedence if they are ever edited.
     */
    private Theme detectThemeUtc() {
        boolean isChristmas = isUtcDateBetween(23, 12, 27, 12);
        if (isChristmas) {
            return Theme.CHRISTMAS;
        }

        boolean isNewYear = isUtcDateBetween(30, 12, 2, 1);
        if (isNewYear) {
            return Theme.NEWYEAR;
        }

        return Theme.NORMAL;
    }

    /**
     * Both ends are inclusive; when start sorts after end the range crosses the new year, so for
     * 30 Dec–2 Jan, 1 Jan fails the first test but passes today <= end and returns true.
     */
    private static boolean isUtcDateBetween(int startDay, int startMonth, int endDay, int endMonth) {
        MonthDay today = MonthDay.from(LocalDate.now(ZoneOffset.UTC));
        MonthDay start = MonthDay.of(startMonth, startDay);
        MonthDay end = MonthDay.of(endMonth, endDay);

        if (start.compareTo(end) <= 0) {
            return today.compareTo(start) >= 0 && today.compareTo(end) <= 0;
        }

        // Range wraps past the end of the year
        return today.compareTo(start) >= 0 || today.compareTo(end) <= 0;
    }

    /**
     * Resets every styled field to the defaults first, so a re-run of init never keeps colours,
     * footer or icons from an earlier theme.
     */
    private void applyThemeStyle() {
        this.COL_OVERLAY = COL_OVERLAY_DEF;
        this.COL_PANEL_BG = COL_PANEL_BG_DEF;
        this.COL_PANEL_INNER = COL_PANEL_INNER_DEF;
        this.COL_BORDER_DARK = COL_BORDER_DARK_DEF;
        this.COL_BORDER_LITE = COL_BORDER_LITE_DEF;
        this.COL_TITLE = COL_TITLE_DEF;
        this.COL_SECTION = COL_SECTION_DEF;
        this.COL_TEXT = COL_TEXT_DEF;
        this.COL_OK = COL_OK_DEF;
        this.COL_BAD = COL_BAD_DEF;
        this.COL_DIVIDER = COL_DIVIDER_DEF;
        this.COL_WARNING = COL_WARNING_DEF;
        this.tintTop = 0;
        this.tintBottom = 0;
        this.titleGradient = false;
        this.footerText = null;
        this.footerColor = 0;
        this.iconLeft = new ItemStack(Items.GHAST_TEAR);
        this.iconRight = new ItemStack(Items.GHAST_TEAR);

        if (theme == Theme.CHRISTMAS) {
            this.COL_OVERLAY = 0xA0100808;
            this.COL_PANEL_BG = 0xFF161010;
            this.COL_PANEL_INNER = 0xFF221818;
            this.COL_BORDER_DARK = 0xFF000000;
            this.COL_BORDER_LITE = 0xFF3A2C2C;

            this.COL_TITLE = 0xFFFFF1D2;
            this.COL_SECTION = 0xFFFFE0A0;
            this.COL_TEXT = 0xFFF2F2F2;
            this.COL_OK = 0xFF8DFFB8;
            this.COL_DIVIDER = 0x2AFFFFFF;

            this.tintTop = 0x1600B84A;
            this.tintBottom = 0x16CC2A2A;

            this.titleGradient = true;
            this.titleGradStart = 0xFFFF6666;
            this.titleGradMid   = 0xFFFFD77A;
            this.titleGradEnd   = 0xFF66FF9A;

            this.footerText = Component.literal("Merry Christmas");
            this.footerColor = 0xFFFFD98A;
            this.iconRight = new ItemStack(Items.SNOWBALL);
        }

        if (theme == Theme.NEWYEAR) {
            this.COL_OVERLAY = 0xA0060810;
            this.COL_PANEL_BG = 0xFF121421;
            this.COL_PANEL_INNER = 0xFF1B1F33;
            this.COL_BORDER_DARK = 0xFF000000;
            this.COL_BORDER_LITE = 0xFF2F3555;

            this.COL_TITLE = 0xFFF8FBFF;
            this.COL_SECTION = 0xFFE7D7FF;
            this.COL_TEXT = 0xFFF2F2F2;
            this.COL_OK = 0xFF8BFFF0;
            this.COL_DIVIDER = 0x2AFFFFFF;

            this.tintTop = 0x16005BFF;
            this.tintBottom = 0x1600D7FF;

            this.titleGradient = true;
            this.titleGradStart = 0xFF5DEBFF;
            this.titleGradMid   = 0xFFB26BFF;
            this.titleGradEnd   = 0xFFFFD36B;

            this.footerText = Component.literal("Happy New Year");
            this.footerColor = 0xFFFFD36B;
            this.iconRight = new ItemStack(Items.FIREWORK_ROCKET);
        }
    }

    /**
     * Clears both lists before rebuilding, so repeated init calls do not pile up dots.
     */
    private void buildThemeDecorations() {
        this.decoDots.clear();
        this.lightDots.clear();
        this.lightStartX = 0;
        this.lightEndX = 0;
        this.lightWireY = 0;
        this.lightWireColor = 0;

        if (theme == Theme.NORMAL) {
            return;
        }

        // Mixing the creation time with the width changes the layout on each open and on a resize,
        // while one seed keeps it stable across frames.
        decoRnd.setSeed(createdAtMs ^ ((long)widthBox * 1315423911L));

        int startX = 14;
        int endX = widthBox - 14;
        int step = 18;
        int y = 18;
        this.lightStartX = startX;
        this.lightEndX = endX;
        this.lightWireY = y + 1;
        this.lightWireColor = (theme == Theme.CHRISTMAS) ? 0x22300000 : 0x22101830;

        int x = startX;
        int i = 0;
        // Places a bulb every 18 pixels from 14 to widthBox-14 inclusive; with widthBox 320 that
        // is x = 14, 32, … 302, giving 17 bulbs.
        while (x <= endX) {
            int c;
            if (theme == Theme.CHRISTMAS) {
                // Bulb colours cycle in threes by index, so neighbouring bulbs always differ.
                c = (i % 3 == 0) ? 0x99FF4040 : (i % 3 == 1) ? 0x9950FF80 : 0x99FFD070;
            } else {
                c = (i % 3 == 0) ? 0x995DEBFF : (i % 3 == 1) ? 0x99B26BFF : 0x99FFD36B;
            }

            lightDots.add(new LightDot(x, y, 3, 3, c));
            x += step;
            i++;
        }

        if (theme == Theme.CHRISTMAS) {
            // Snow: 26 flakes spread over [6, widthBox-6) by [14, boxH-4), falling at 0.02–0.06
            // px/ms; one in three is 2 pixels and brighter, and none twinkle because the period is
            // 0.
            int count = 26;
            for (int dot = 0; dot < count; dot++) {
                float bx = 6f + decoRnd.nextFloat() * (widthBox - 12);
                float by = 14f + decoRnd.nextFloat() * (boxH - 18);
                float speed = 0.020f + decoRnd.nextFloat() * 0.040f;
                float drift = 1.5f + decoRnd.nextFloat() * 3.0f;
                float ph = decoRnd.nextFloat() * 6.28318f;
                int size = (decoRnd.nextInt(3) == 0) ? 2 : 1;
                int col = (size == 2) ? 0x40FFFFFF : 0x2CFFFFFF;
                decoDots.add(new DecoDot(bx, by, speed, drift, ph, size, col, 0));
            }
        } else if (theme == Theme.NEWYEAR) {
            // Sparkles: 42 slow risers at 0.004–0.008 px/ms, with colours cycling in threes by
            // index.
            int count = 42;
            for (int dot = 0; dot < count; dot++) {
                float bx = 8f + decoRnd.nextFloat() * (widthBox - 16);
                float by = 24f + decoRnd.nextFloat() * (boxH - 34);
                float ph = decoRnd.nextFloat() * 6.28318f;

                float speed = 0.0040f + decoRnd.nextFloat() * 0.0040f;
                float drift = 0.8f + decoRnd.nextFloat() * 1.8f;

                int size = 1 + decoRnd.nextInt(2);
                int base = (dot % 3 == 0) ? 0x38FFD36B : (dot % 3 == 1) ? 0x385DEBFF : 0x38B26BFF;
                // Twinkle period falls in 650–1499 ms, so sparkles pulse out of step with each
                // other.
                int period = 650 + decoRnd.nextInt(850);
                decoDots.add(new DecoDot(bx, by, speed, drift, ph, size, base, period));
            }
        }
    }

    @Override
    public void render(GuiGraphics ctx, int mouseX, int mouseY, float delta) {
        ctx.fill(0, 0, this.width, this.height, COL_OVERLAY);

        // Layered fills: a 3-pixel black frame, then a lighter 1-pixel ring, the panel fill, and
        // an inner fill inset by 1, each painting over the last.
        ctx.fill(left - 3, top - 3, left + widthBox + 3, top + boxH + 3, COL_BORDER_DARK);
        ctx.fill(left - 1, top - 1, left + widthBox + 1, top + boxH + 1, COL_BORDER_LITE);
        ctx.fill(left, top, left + widthBox, top + boxH, COL_PANEL_BG);
        ctx.fill(left + 1, top + 1, left + widthBox - 1, top + boxH - 1, COL_PANEL_INNER);

        // Decorations go down before the title and rows, so the text is always drawn over them.
        if (theme != Theme.NORMAL) {
            drawThemeBackgroundDecor(ctx);
        }

        int titleY = top + 8;
        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        // Translating to the title centre before scaling keeps the 1.1× text centred at (0,0); the
        // push/pop pair stops the scale leaking into later drawing.
        m.translate(left + widthBox / 2f, titleY);
        m.scale(1.1f, 1.1f);
        if (titleGradient) {
            drawCenteredTriGradient(ctx, 0, 0, this.title.getString(), titleGradStart, titleGradMid, titleGradEnd);
        } else {
            ctx.drawCenteredString(this.font, this.title.getString(), 0, 0, COL_TITLE);
        }
        m.popMatrix();

        // Items are 16 pixels square, so the right icon ends 6 pixels from the panel's right edge.
        ctx.renderItem(iconLeft, left + 6, top + 6);
        ctx.renderItem(iconRight, left + widthBox - 6 - 16, top + 6);

        if (theme != Theme.NORMAL) {
            drawLightDots(ctx);
        }

        ctx.fill(left + 8, titleY + 14, left + widthBox - 8, titleY + 15, COL_DIVIDER);

        // Without the mount flag only the warning and footer are shown; super.render is still
        // called so the Done button appears.
        if (!data.onHappyGhast()) {
            drawCenteredWarning(ctx, "Looks like you're not riding a Happy Ghast!");
            drawFooter(ctx);
            super.render(ctx, mouseX, mouseY, delta);
            return;
        }

        // Each row advances 12 pixels and each divider 6; tracing from 28 gives the last divider
        // at top+174, just above the footer at top+178.
        int y = top + 28;

        int line = 12;


        ctx.drawString(this.font, Component.literal("Attribute Upgrades:"), left + 10, y, COL_SECTION);
        y += line;

        int hearts = heartsFromPercent(data.healthPercent());
        double sp = data.speedPercent();

        Tier healthTier = tierForHealth(hearts);
        // The fancy path draws each segment separately and adds up the returned widths, so the
        // gradient words and the value line up as one sentence.
        if (healthTier.fancy) {
            int x = left + 20;
            x += drawSeg(ctx, x, y, "• ", COL_TEXT);
            x += drawGradient(ctx, x, y, "Max", healthTier.start, healthTier.mid);
            x += drawSeg(ctx, x, y, " ", COL_TEXT);
            x += drawTriGradient(ctx, x, y, "Health", healthTier.start, healthTier.mid, healthTier.end);
            x += drawSeg(ctx, x, y, ": ", COL_TEXT);

            String value = "+" + hearts + "❤";
            drawAlternatingGradient(ctx, x, y, value, healthTier.start, healthTier.mid, healthTier.end);
        } else {
            String healthStr = String.format("• Max Health: +%d ❤", hearts);
            // Zero hearts is shown in the bad colour; heartsFromPercent never returns a negative
            // value.
            int healthColor = (hearts > 0) ? COL_OK : COL_BAD;
            ctx.drawString(this.font, Component.literal(healthStr), left + 20, y, healthColor);
        }
        y += line;

        Tier speedTier = tierForSpeed(sp);
        if (speedTier.fancy) {
            int x = left + 20;
            x += drawSeg(ctx, x, y, "• ", COL_TEXT);
            x += drawGradient(ctx, x, y, "Flying", speedTier.start, speedTier.mid);
            x += drawSeg(ctx, x, y, " ", COL_TEXT);
            x += drawTriGradient(ctx, x, y, "Speed", speedTier.start, speedTier.mid, speedTier.end);
            x += drawSeg(ctx, x, y, ": ", COL_TEXT);

            // %+,.1f always shows a sign and one decimal, so 85.0 becomes "+85.0%"; grouping
            // separators follow the default locale.
            String value = String.format("%+,.1f", sp) + "%";
            drawAlternatingGradient(ctx, x, y, value, speedTier.start, speedTier.mid, speedTier.end);
        } else {
            String speedStr = String.format("• Flying Speed: %+,.1f%%", sp);
            // Only a strictly positive bonus is green; 0.0 or a penalty is drawn in the bad
            // colour.
            int speedColor = (sp > 0) ? COL_OK : COL_BAD;
            ctx.drawString(this.font, Component.literal(speedStr), left + 20, y, speedColor);
        }
        y += line;

        ctx.fill(left + 8, y + 2, left + widthBox - 8, y + 3, COL_DIVIDER);
        y += 6;


        ctx.drawString(this.font, Component.literal("Potion Effects:"), left + 10, y, COL_SECTION);
        y += line;
        drawFlag(ctx, left + 10, y, "Night Vision",   data.hasNightVision());     y += line;
        drawFlag(ctx, left + 10, y, "Slow Falling",   data.hasSlowFalling());     y += line;
        drawFlag(ctx, left + 10, y, "Fire Resistance",data.hasFireResistance());  y += line;
        drawFlag(ctx, left + 10, y, "Regeneration",   data.hasRegeneration());    y += line;

        ctx.fill(left + 8, y + 2, left + widthBox - 8, y + 3, COL_DIVIDER);
        y += 6;


        ctx.drawString(this.font, Component.literal("Siege Tactics:"), left + 10, y, COL_SECTION);
        y += line;
        drawFlag(ctx, left + 10, y, "TNT Upgrade", data.hasTnt()); y += line;
        drawFlag(ctx, left + 10, y, "Fire Charge Upgrade", data.hasFireCharge()); y += line;

        ctx.fill(left + 8, y + 2, left + widthBox - 8, y + 3, COL_DIVIDER);

        drawFooter(ctx);

        // Screen.render draws the registered widgets, so the Done button ends up on top of the
        // panel.
        super.render(ctx, mouseX, mouseY, delta);
    }

    /**
     * Centred 12 pixels above the panel's bottom edge, with alpha forced to 0xD0 so it sits
     * slightly translucent over the decorations.
     */
    private void drawFooter(GuiGraphics ctx) {
        if (footerText == null) {
            return;
        }

        int y = top + boxH - 12;
        int col = withAlpha(footerColor, 0xD0);
        ctx.drawCenteredString(this.font, footerText.getString(), left + widthBox / 2, y, col);
    }

    /**
     * Replaces only the alpha byte; withAlpha(0xFFFFD98A, 0xD0) gives 0xD0FFD98A.
     */
    private static int withAlpha(int color, int alpha) {
        return ((alpha & 0xFF) << 24) | (color & 0x00FFFFFF);
    }


    /**
     * Positions are worked out from wall-clock time since init rather than per-frame deltas, so
     * the animation speed does not depend on frame rate.
     */
    private void drawThemeBackgroundDecor(GuiGraphics ctx) {


        long now = System.currentTimeMillis();
        float elapsed = (float)(now - createdAtMs);


        int panelX0 = left + 2;
        int panelY0 = top + 2;
        int panelX1 = left + widthBox - 2;
        int panelY1 = top + boxH - 2;

        for (DecoDot d : decoDots) {
            float x = d.baseX;
            float y = d.baseY;

            if (theme == Theme.CHRISTMAS) {

                float t = elapsed * d.speed;
                // Flakes fall and wrap modulo boxH-10; baseY 100 at speed 0.04 after 3000 ms gives
                // t=120 and y = 220 % 180 = 40.
                y = (d.baseY + t) % (boxH - 10);

                x = d.baseX + (float)Math.sin((elapsed * 0.0025f) + d.phase) * d.drift;
            } else if (theme == Theme.NEWYEAR) {

                float t = elapsed * d.speed;
                y = d.baseY - t;


                // Sparkles rise, and the loops fold y back into [8, boxH-8] by steps of 178, so
                // even a large elapsed time lands inside the panel.
                float h = boxH - 12;
                while (y < 8f) y += h;
                while (y > (boxH - 8f)) y -= h;


                x = d.baseX + (float)Math.sin((elapsed * 0.0022f) + d.phase) * d.drift;
            }

            int xi = (int)(panelX0 + x);
            int yi = (int)(panelY0 + y);


            // Drops any dot whose sine drift pushes it past the inner panel edge instead of
            // clipping it.
            if (xi < panelX0 || xi >= panelX1 || yi < panelY0 || yi >= panelY1) {
                continue;
            }

            int col = d.color;

            // Alpha follows the sine between 16 and 56, and the clamp to [16, 85] keeps it within
            // those bounds; the colour's own alpha is discarded.
            if (d.twinklePeriodMs > 0) {
                float wave = (float)Math.sin((elapsed / d.twinklePeriodMs) * 6.28318f + d.phase);
                int a = (int)(16f + (wave * 0.5f + 0.5f) * 40f);
                col = (col & 0x00FFFFFF) | (Math.min(85, Math.max(16, a)) << 24);
            }

            ctx.fill(xi, yi, xi + d.size, yi + d.size, col);


            // Larger sparkles gain a plus shape, one pixel wider on each side of the 2×2 core.
            if (theme == Theme.NEWYEAR && d.size == 2) {
                ctx.fill(xi - 1, yi, xi + 3, yi + 1, col);
                ctx.fill(xi, yi - 1, xi + 1, yi + 3, col);
            }
        }
    }

    /**
     * Wire first, then bulbs, so the bulbs cover the wire where they overlap.
     */
    private void drawLightDots(GuiGraphics ctx) {

        int baseX = left;
        int baseY = top;

        if (lightEndX > lightStartX) {
            int x0 = baseX + lightStartX;
            int x1 = baseX + lightEndX;
            int y = baseY + lightWireY;
            ctx.fill(x0, y, x1, y + 1, lightWireColor);
        }

        for (LightDot d : lightDots) {
            int x = baseX + d.relX;
            int y = baseY + d.relY;
            ctx.fill(x, y, x + d.w, y + d.h, d.color);
        }
    }


    /**
     * Legendary is checked first because it is the higher threshold; 25 hearts would otherwise
     * match shiny.
     */
    private Tier tierForHealth(int hearts) {
        if (hearts >= LEGENDARY_HEARTS_REQ) return Tier.legendary();
        if (hearts >= SHINY_HEARTS_REQ)     return Tier.shiny();
        return Tier.normal();
    }

    private Tier tierForSpeed(double speedPercent) {
        if (speedPercent >= LEGENDARY_SPEED_PERCENT_REQ) return Tier.legendary();
        if (speedPercent >= SHINY_SPEED_PERCENT_REQ)     return Tier.shiny();
        return Tier.normal();
    }


    /**
     * Returns the drawn width so callers can advance x to the next segment.
     */
    private int drawSeg(GuiGraphics ctx, int x, int y, String s, int color) {
        ctx.drawString(this.font, Component.literal(s), x, y, color);
        return this.font.width(s);
    }

    /**
     * Halves the pixel width to find the left edge; with odd widths integer division shifts the
     * text half a pixel left.
     */
    private void drawCenteredTriGradient(GuiGraphics ctx, int cx, int y, String s, int start, int mid, int end) {
        int w = this.font.width(s);
        int x = cx - w / 2;
        drawTriGradient(ctx, x, y, s, start, mid, end);
    }


    /**
     * Colours each character by its position, t = i/(n-1); a single character gets t=1, the end
     * colour, and x advances by each glyph's own width.
     */
    private int drawGradient(GuiGraphics ctx, int x, int y, String s, int start, int end) {
        if (s.isEmpty()) return 0;
        int w = 0;
        int n = s.length();
        for (int i = 0; i < n; i++) {
            float t = (n == 1) ? 1f : (i / (float)(n - 1));
            int col = lerpColor(start, end, t);
            String ch = String.valueOf(s.charAt(i));
            ctx.drawString(this.font, Component.literal(ch), x + w, y, col);
            w += this.font.width(ch);
        }
        return w;
    }


    /**
     * Same per-character walk as drawGradient, but the first half blends start→mid and the second
     * half mid→end, each at twice the rate.
     */
    private int drawTriGradient(GuiGraphics ctx, int x, int y, String s, int start, int mid, int end) {
        if (s.isEmpty()) return 0;
        int w = 0;
        int n = s.length();
        for (int i = 0; i < n; i++) {
            float t = (n == 1) ? 1f : (i / (float)(n - 1));
            int col;
            if (t <= 0.5f) col = lerpColor(start, mid, t * 2f);
            else           col = lerpColor(mid,   end, (t - 0.5f) * 2f);
            String ch = String.valueOf(s.charAt(i));
            ctx.drawString(this.font, Component.literal(ch), x + w, y, col);
            w += this.font.width(ch);
        }
        return w;
    }


    /**
     * Only digits and signs take gradient colours; other characters use COL_TEXT and do not
     * advance altIndex, and every odd value character is nudged further along the gradient and
     * then blended 35% toward mid to make neighbours alternate.
     */
    private int drawAlternatingGradient(GuiGraphics ctx, int x, int y, String s, int start, int mid, int end) {
        if (s.isEmpty()) return 0;
        int total = countValueChars(s);
        int denom = Math.max(1, total - 1);
        int w = 0;
        int altIndex = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            String ch = String.valueOf(c);
            int col = COL_TEXT;
            if (isValueChar(c)) {
                // Example "+12❤": total 4 and denom 3; index 0 takes start, index 1 moves t from
                // 0.333 to about 0.45, index 2 uses t 0.667, and index 3 is clamped to 1 and then
                // blended toward mid.
                float t = (total == 1) ? 1f : (altIndex / (float)denom);

                if ((altIndex & 1) == 1 && total > 1) {
                    t = Math.min(1f, t + 0.35f / denom);
                }
                int base = triColorAt(t, start, mid, end);

                if ((altIndex & 1) == 1) {
                    col = lerpColor(base, mid, 0.35f);
                } else {
                    col = base;
                }
                altIndex++;
            }
            ctx.drawString(this.font, Component.literal(ch), x + w, y, col);
            w += this.font.width(ch);
        }
        return w;
    }

    /**
     * Matches the characters the value strings contain: digits, signs, separators, percent and the
     * heart.
     */
    private static boolean isValueChar(char c) {
        return Character.isDigit(c) || c == '+' || c == '-' || c == '.' || c == ',' || c == '%' || c == '❤';
    }
    private static int countValueChars(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) if (isValueChar(s.charAt(i))) n++;
        return n;
    }

    /**
     * Clamps first, so values of t that overshoot after the alternate nudge still map to the end
     * colour.
     */
    private static int triColorAt(float t, int start, int mid, int end) {
        t = Math.max(0f, Math.min(1f, t));
        if (t <= 0.5f) return lerpColor(start, mid, t * 2f);
        else           return lerpColor(mid, end , (t - 0.5f) * 2f);
    }

    /**
     * Interpolates each ARGB channel, alpha included, and truncates; lerpColor(0xFF000000,
     * 0xFFFFFFFF, 0.5f) gives 0xFF7F7F7F.
     */
    private static int lerpColor(int c1, int c2, float t) {
        t = Math.max(0f, Math.min(1f, t));
        int a1 = (c1 >>> 24) & 0xFF, r1 = (c1 >>> 16) & 0xFF, g1 = (c1 >>> 8) & 0xFF, b1 = c1 & 0xFF;
        int a2 = (c2 >>> 24) & 0xFF, r2 = (c2 >>> 16) & 0xFF, g2 = (c2 >>> 8) & 0xFF, b2 = c2 & 0xFF;
        int a = (int)(a1 + (a2 - a1) * t);
        int r = (int)(r1 + (r2 - r1) * t);
        int g = (int)(g1 + (g2 - g1) * t);
        int b = (int)(b1 + (b2 - b1) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Ten percent per heart, rounded half up; 35% becomes 3.5000001 and rounds to 4, 0% or less
     * returns 0, 200% returns 20.
     */
    private static int heartsFromPercent(double percent) {
        if (percent <= 0) return 0;
        double p = percent + 1e-6;
        int hearts = (int)Math.round(p / 10.0);
        return Math.max(0, hearts);
    }

    /**
     * Centres the text vertically by lifting it half a line height above the panel midpoint.
     */
    private void drawCenteredWarning(GuiGraphics ctx, String text) {
        int cx = left + widthBox / 2;
        int cy = top + boxH / 2 - this.font.lineHeight / 2;
        ctx.drawCenteredString(this.font, text, cx, cy, COL_WARNING);
    }

    /**
     * Draws a 14×10 badge, raised one pixel so it frames the glyph drawn at y, then the label two
     * spaces past the badge.
     */
    private void drawFlag(GuiGraphics ctx, int x, int y, String label, boolean on) {
        int badgeW = 14;
        int badgeH = 10;

        // ANDing with 0x55FFFFFF keeps the RGB and cuts the alpha of these opaque colours to 0x55,
        // giving a tinted badge fill.
        int bg = on ? (COL_OK & 0x55FFFFFF) : (COL_BAD & 0x55FFFFFF);
        ctx.fill(x, y - 1, x + badgeW, y - 1 + badgeH, bg);

        drawRectBorder(ctx, x, y - 1, badgeW, badgeH, on ? COL_OK : COL_BAD);

        String sym = on ? "✔" : "✖";
        int symCol = on ? COL_OK : COL_BAD;
        ctx.drawString(this.font, sym, x + 3, y, symCol);

        ctx.drawString(this.font, Component.literal("  " + label), x + badgeW, y, COL_TEXT);
    }

    /**
     * All four 1-pixel edges lie inside the w×h box, so the border does not grow the badge.
     */
    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y, x + 1, y + h, color);
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Returning false keeps a single-player game running while the screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }


    @Environment(EnvType.CLIENT)
    private static final class Tier {
        final boolean fancy;
        final int start, mid, end;
        private Tier(boolean fancy, int start, int mid, int end) {
            this.fancy = fancy; this.start = start; this.mid = mid; this.end = end;
        }
        static Tier normal() { return new Tier(false, 0, 0, 0); }
        static Tier shiny()  { return new Tier(true, SHINY_START, SHINY_MID, SHINY_END); }
        static Tier legendary(){ return new Tier(true, LEG_START,   LEG_MID,   LEG_END); }
    }
}
