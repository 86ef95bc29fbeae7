/*
 * Draws a client-side upgrades overlay for a Happy Ghast, built from a data payload received when
 * the screen opens. init() works out the orb centre and radii from the window size, and every draw
 * helper reads those fields, so rendering depends on init having run. Each frame, render() paints
 * animated decoration layers back to front. If the player is not riding, it stops after the
 * warning text. Otherwise it draws six rotating slot arcs and icons around the orb, then text
 * lanes listing each upgrade. All animation comes from the wall-clock time in milliseconds, passed
 * down as t.
 */
package com.ixravia.screen;

import com.ixravia.items.ModItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;

@Environment(EnvType.CLIENT)
public class UpgradeScreenAlt extends LegacyScreen {
    /**
     * Snapshot of the player's upgrade state, read on every frame; this class never refreshes or
     * changes it.
     */
    private final ServerSender.S2COpenWithDataPayload data;

    // palette
    private static final int C_BG_DIM      = 0x88000005;
    private static final int C_ORB_CORE    = 0xFF0E0B14;
    private static final int C_ORB_GLASS   = 0x331F1730;
    private static final int C_RING_OUTER  = 0x66FF7A1A;
    private static final int C_RING_RUNES  = 0xAA6B3CF3;
    private static final int C_SPARK       = 0xAAFFF1C9;

    private static final int C_TXT_MAIN    = 0xFFEDE7FF;
    private static final int C_TXT_HEAD    = 0xFFFFE5C0;
    private static final int C_OK          = 0xFF7CFF64;
    private static final int C_BAD         = 0xFFFF5A67;
    private static final int C_WARN        = 0xFFFFB2B2;
    private static final int C_DIV_SOFT    = 0x26FFFFFF;

    // section accents
    private static final int C_ARC_NV      = 0xFF7FD0FF; // night vision
    private static final int C_ARC_SF      = 0xFFB7FF9A; // slow falling
    private static final int C_ARC_FR      = 0xFFFF9959; // fire resistance
    private static final int C_SIEGE_TNT   = 0xFFFF5050;
    private static final int C_SIEGE_FIRE  = 0xFFFFC14D;

    // small icons
    private static final ItemStack ICON_BAT     = new ItemStack(Items.BAT_SPAWN_EGG);
    private static final ItemStack ICON_LANTERN = new ItemStack(Items.SOUL_LANTERN);

    // item icons for the mod's upgrades
    private static final ItemStack IT_SPEED  = new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE);
    private static final ItemStack IT_NV     = new ItemStack(ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE);
    private static final ItemStack IT_SF     = new ItemStack(ModItems.SLOW_FALLING_HAPPY_GHAST_UPGRADE);
    private static final ItemStack IT_FR     = new ItemStack(ModItems.FIRE_RESISTANCE_HAPPY_GHAST_UPGRADE);
    private static final ItemStack IT_TNT    = new ItemStack(ModItems.SIEGE_HAPPY_GHAST_UPGRADE);
    private static final ItemStack IT_FIRE   = new ItemStack(ModItems.FIRE_CHARGE_HAPPY_GHAST_UPGRADE);

    // geometry
    private int cx, cy;       // center of orb
    /**
     * Set in init(): never below 120 pixels, otherwise 10 pixels per 26 pixels of the smaller
     * window side, rounded down in steps of 10.
     */
    private int R_outer;      // outer glow
    private int R_inner;      // core ring
    private int R_slotIn;     // abstract slots band inner
    private int R_slotOut;    // abstract slots band outer
    /**
     * Midpoint of the slot band, so item tokens sit centred on their coloured arcs.
     */
    private int R_centerOrbit;// radius where center tokens slide along/slots

    // slot angles (radians) – evenly spaced around a circle
    private static final double TAU = Math.PI * 2.0;
    /**
     * Screen y grows downward, so -90 degrees points straight up; the six slots are 60 degrees
     * apart.
     */
    private static final float ANG_SPEED = (float) Math.toRadians(-90);   // top
    private static final float ANG_NV    = (float) Math.toRadians(-30);
    private static final float ANG_SF    = (float) Math.toRadians(30);
    private static final float ANG_FR    = (float) Math.toRadians(90);
    private static final float ANG_TNT   = (float) Math.toRadians(150);
    private static final float ANG_FIRE  = (float) Math.toRadians(210);

    /**
     * A 26 degree arc in each 60 degree sector leaves a 34 degree gap between neighbouring slots.
     */
    private static final float SLOT_SPAN = (float) Math.toRadians(26);    // angular width of each slot

    public UpgradeScreenAlt(ServerSender.S2COpenWithDataPayload data) {
        super(Component.literal("Happy Ghast – Upgrades"));
        this.data = data;
    }

    @Override
    protected void init() {
        // Minecraft calls init again when the window is resized, so all geometry and the button
        // position are recomputed.
        cx = this.width / 2;
        cy = this.height / 2 - 4;
        // For an 854x480 window: 480/26 = 18, times 10 = 180, so R_outer = 180 and R_inner = 126.
        // The slot band then runs from 133 to 143, with the token orbit at 138.
        R_outer = Math.max(120, Math.min(this.width, this.height) / 26 * 10);
        R_inner = (int)(R_outer * 0.70f);

        // band where each upgrade “slot” will draw as a colored arc (pixel-styled)
        R_slotIn  = (int)(R_inner * 1.06f);
        R_slotOut = (int)(R_inner * 1.14f);
        R_centerOrbit = (R_slotIn + R_slotOut) / 2;

        int btnW = 110, btnH = 22;
        // Done sits 12 pixels below the orb's outer edge; clicking it clears the screen, which
        // closes this overlay.
        this.addRenderableWidget(
                Button.builder(Component.literal("Done"), b -> this.minecraft.gui.setScreen(null))
                        .bounds(cx - btnW / 2, cy + R_outer + 12, btnW, btnH)
                        .build()
        );
    }

    @Override
    public void render(GuiGraphics ctx, int mouseX, int mouseY, float delta) {
        // One timestamp per frame keeps every animated layer in step.
        long t = System.currentTimeMillis();

        // backdrop
        ctx.fill(0, 0, this.width, this.height, C_BG_DIM);

        // moving bats orbit behind
        drawBatsOrbit(ctx, t);

        // sphere base
        drawOrbBase(ctx);
        // Drawn right after the base so the rings show over the dark fills.
        drawOuterRingGlow(ctx);
        drawRunes(ctx, t);
        drawGlassSheen(ctx);
        drawSparks(ctx, t);

        // not riding? message only
        if (!data.onHappyGhast()) {
            // Not riding: show only the centred warning. super.render still runs before returning,
            // so the Done button stays usable.
            drawCentered(ctx, "Looks like you’re not riding a Happy Ghast!", C_WARN);
            super.render(ctx, mouseX, mouseY, delta);
            return;
        }

        // === EFFECT SLOTS AROUND ORB ===
        // Speed (top) – positive = green, otherwise red
        drawEffectSlot(ctx, ANG_SPEED, SLOT_SPAN, data.speedPercent() > 0 ? C_OK : C_BAD, data.speedPercent() > 0, t);

        // Arcane
        drawEffectSlot(ctx, ANG_NV, SLOT_SPAN, C_ARC_NV, data.hasNightVision(), t);
        drawEffectSlot(ctx, ANG_SF, SLOT_SPAN, C_ARC_SF, data.hasSlowFalling(), t);
        drawEffectSlot(ctx, ANG_FR, SLOT_SPAN, C_ARC_FR, data.hasFireResistance(), t);

        // Siege
        drawEffectSlot(ctx, ANG_TNT, SLOT_SPAN, C_SIEGE_TNT, data.hasTnt(), t);
        drawEffectSlot(ctx, ANG_FIRE, SLOT_SPAN, C_SIEGE_FIRE, data.hasFireCharge(), t);

        // center items *orbiting* the orb along their slot angle
        drawCenterTokensOnSlots(ctx, t);

        // === CENTER “CARDS” (concept overlay) ===
        // Speed (top inside)
        int ty = cy - (int)(R_inner * 0.62f);
        drawCentered(ctx, "SPEED", C_TXT_HEAD, ty);
        // Signed, with grouping and one decimal, using the default locale; 12.5 becomes "Flying
        // +12.5%" and -3 becomes "Flying -3.0%".
        String s = String.format("Flying %+,.1f%%", data.speedPercent());
        drawCentered(ctx, s, data.speedPercent() > 0 ? C_OK : C_BAD, ty + 12);

        // Arcane lane (left)
        int ax = cx - (int)(R_inner * 0.64f), ay = cy + (int)(R_inner * 0.16f);
        drawText(ctx, "ARCANE", ax, ay, C_TXT_HEAD); int y = ay + 12;
        runeFlag(ctx, ax, y, "Night Vision",    data.hasNightVision(),   C_ARC_NV); y += 12;
        runeFlag(ctx, ax, y, "Slow Falling",    data.hasSlowFalling(),   C_ARC_SF); y += 12;
        runeFlag(ctx, ax, y, "Fire Resistance", data.hasFireResistance(),C_ARC_FR);

        // Siege lane (right)
        int sx = cx + (int)(R_inner * 0.12f), sy = cy + (int)(R_inner * 0.16f);
        drawText(ctx, "SIEGE", sx, sy, C_TXT_HEAD); int y2 = sy + 12;
        runeFlag(ctx, sx, y2, "TNT Upgrade",         data.hasTnt(),        C_SIEGE_TNT);  y2 += 12;
        runeFlag(ctx, sx, y2, "Fire Charge Upgrade", data.hasFireCharge(), C_SIEGE_FIRE);

        // tiny lanterns at bottom corners
        drawLanternsBottom(ctx, t);

        // Called last so widgets such as the Done button draw on top of the orb.
        super.render(ctx, mouseX, mouseY, delta);
    }

    /**
     * Keeps the game running while the overlay is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    // === animation helpers ===

    // a shared slow rotation offset
    private float angleOffset(long t) {
        // 0.0001*pi radians per millisecond, which is one full turn every 20 seconds; slot arcs
        // and tokens share it, so they rotate together.
        double w = 0.0001 * Math.PI; // speed
        return (float)((t * w) % TAU);
    }

    // draws present upgrade icons on the slot orbit, positioned around their angle
    private void drawCenterTokensOnSlots(GuiGraphics ctx, long t) {
        // Only upgrades that are present get an icon; absent ones show only their faint arc.
        if (data.speedPercent() > 0) {
            placeToken(ctx, IT_SPEED, C_OK, ANG_SPEED, t);
        }
        if (data.hasNightVision()) {
            placeToken(ctx, IT_NV, C_ARC_NV, ANG_NV, t);
        }
        if (data.hasSlowFalling()) {
            placeToken(ctx, IT_SF, C_ARC_SF, ANG_SF, t);
        }
        if (data.hasFireResistance()) {
            placeToken(ctx, IT_FR, C_ARC_FR, ANG_FR, t);
        }
        if (data.hasTnt()) {
            placeToken(ctx, IT_TNT, C_SIEGE_TNT, ANG_TNT, t);
        }
        if (data.hasFireCharge()) {
            placeToken(ctx, IT_FIRE, C_SIEGE_FIRE, ANG_FIRE, t);
        }

        // little mini-core in the middle
        ctx.fill(cx - 1, cy - 1, cx + 1, cy + 1, 0x66FFFFFF);
    }

    /**
     * Uses the same angle and offset as drawEffectSlot, so each icon stays centred on its own arc.
     */
    private void placeToken(GuiGraphics ctx, ItemStack item, int color, float angle, long t) {
        float ang = angle + angleOffset(t); // they spin slightly
        int mx = cx + (int)(Math.cos(ang) * R_centerOrbit);
        int my = cy + (int)(Math.sin(ang) * R_centerOrbit);

        // subtle halo matching slot color
        drawMiniRing(ctx, mx, my, 7, 0x88000000 | (color & 0xFFFFFF));

        // The -8 shift centres the 16x16 item icon on the orbit point.
        ctx.renderItem(item, mx - 8, my - 8);
    }

    /**
     * Approximates a circle with 36 dots of 2x2 pixels, one every 10 degrees.
     */
    private void drawMiniRing(GuiGraphics ctx, int mx, int my, int r, int color) {
        int steps = 36;
        for (int i = 0; i < steps; i++) {
            double a = i * (TAU / steps);
            int x = mx + (int)(Math.cos(a) * r), y = my + (int)(Math.sin(a) * r);
            ctx.fill(x - 1, y - 1, x + 1, y + 1, color);
        }
    }

    private void drawOrbBase(GuiGraphics ctx) {
        // Stacks translucent squares from the outer radius inward in 2 px steps. Alpha rises from
        // 12 at the edge to 40 at the centre, and because the layers overlap, the middle ends up
        // darkest.
        for (int r = R_outer; r >= 0; r -= 2) {
            int alpha = Math.max(12, (int)(40f * (1f - (float)r / R_outer)));
            int col = (alpha << 24) | 0x0E0B14;
            ctx.fill(cx - r, cy - r, cx + r, cy + r, col);
        }
        // A denser square over the inner radius marks the core.
        ctx.fill(cx - R_inner, cy - R_inner, cx + R_inner, cy + R_inner, 0xAA0D0A12);
    }

    private void drawOuterRingGlow(GuiGraphics ctx) {
        ring(ctx, R_outer - 2, 2, C_RING_OUTER, 180);
        ring(ctx, (int)(R_outer * 0.83f), 1, 0x66FFFFFF, 140);
        ring(ctx, R_inner + 2, 1, 0x55FFA64D, 120);
    }

    private void drawRunes(GuiGraphics ctx, long t) {
        int steps = 72;
        // phi completes a turn every 7 seconds. The second ring spins the other way at 1.2 times
        // the speed.
        float phi = (t % 7000) / 7000.0f * (float) TAU;
        // With 72 steps, skip 2 leaves 36 ticks here, and skip 3 leaves 24 on the outer ring.
        ringTicks(ctx, (int)(R_inner * 1.03f), 2, C_RING_RUNES, steps, phi, 2);
        ringTicks(ctx, (int)(R_inner * 1.18f), 2, 0x996B3CF3, steps, -phi * 1.2f, 3);
    }

    private void drawGlassSheen(GuiGraphics ctx) {
        int rx = (int)(R_inner * 0.88f), ry = (int)(R_inner * 0.50f);
        // A 14 px tall translucent band across the upper part of the core, at about half the inner
        // radius above centre.
        ctx.fill(cx - rx, cy - ry - 8, cx + rx, cy - ry + 6, C_ORB_GLASS);
    }

    private void drawSparks(GuiGraphics ctx, long t) {
        int n = 14;
        for (int i = 0; i < n; i++) {
            // Angles from -pi to just short of 0; with y pointing down, these lie on the upper
            // half of the circle.
            double a = (i / (double) n) * Math.PI - Math.PI; // top hemisphere
            int r = (int)(R_inner * 0.90);
            int x = cx + (int)(Math.cos(a) * r);
            int y = cy + (int)(Math.sin(a) * r);
            // Alpha pulses between 0x55 and 0x88. Adding i to the phase makes each spark pulse at
            // a different time.
            int pulse = 0x55 + (int)(0x33 * (0.5 + 0.5 * Math.sin(t * 0.003 + i)));
            int col = (pulse << 24) | 0xFFF1C9;
            ctx.fill(x - 1, y - 1, x + 1, y + 1, col);
        }
    }

    private void drawBatsOrbit(GuiGraphics ctx, long t) {
        int orbitR = R_outer + 18;
        // One lap every 12 seconds. The two bats start opposite each other and circle in opposite
        // directions, 18 px outside the orb.
        double w = (t % 12000) / 12000.0 * TAU;
        double a1 = -w;
        int x1 = cx + (int) (Math.cos(a1) * orbitR) - 8;
        int y1 = cy + (int) (Math.sin(a1) * orbitR) - 8;
        ctx.renderItem(ICON_BAT, x1, y1);
        double a2 = w + Math.PI;
        int x2 = cx + (int) (Math.cos(a2) * orbitR) - 8;
        int y2 = cy + (int) (Math.sin(a2) * orbitR) - 8;
        ctx.renderItem(ICON_BAT, x2, y2);
    }

    private void drawLanternsBottom(GuiGraphics ctx, long t) {
        int y = cy + R_outer - 10;
        // Swings up to 2 px each way. The right lantern's offset is subtracted, so the two move as
        // mirror images.
        float swing = (float) Math.sin(t * 0.005f) * 2f;
        ctx.renderItem(ICON_LANTERN, cx - R_outer + 12 + (int) swing, y);
        // The 28 px inset is the left lantern's 12 plus the 16 px icon width, which keeps both
        // lanterns the same distance from the orb edge.
        ctx.renderItem(ICON_LANTERN, cx + R_outer - 28 - (int) swing, y);
    }

    // === primitives ===

    private void ring(GuiGraphics ctx, int radius, int thickness, int color, int steps) {
        for (int i = 0; i < steps; i++) {
            double a = i * (TAU / steps);
            int x = cx + (int)(Math.cos(a) * radius), y = cy + (int)(Math.sin(a) * radius);
            ctx.fill(x - 1, y - 1, x + 1, y + 1, color);
            // A thickness above 1 adds a second dot that far inward, giving a double-dotted ring.
            if (thickness > 1) {
                int x2 = cx + (int)(Math.cos(a) * (radius - thickness));
                int y2 = cy + (int)(Math.sin(a) * (radius - thickness));
                ctx.fill(x2 - 1, y2 - 1, x2 + 1, y2 + 1, color);
            }
        }
    }

    private void ringTicks(GuiGraphics ctx, int radius, int size, int color, int steps, float offset, int skip) {
        for (int i = 0; i < steps; i++) {
            // Only every skip-th index is drawn, spread over the full circle that steps would
            // cover.
            if (i % skip != 0) continue;
            double a = i * (TAU / steps) + offset;
            int x = cx + (int)(Math.cos(a) * radius), y = cy + (int)(Math.sin(a) * radius);
            ctx.fill(x - size / 2, y - size / 2, x + size / 2, y + size / 2, color);
        }
    }

    private void arcSolid(GuiGraphics ctx, int rInner, int rOuter, float angleCenter, float angleSpan, int color) {
        int steps = 96;
        float aStart = angleCenter - angleSpan / 2f;
        float aEnd   = angleCenter + angleSpan / 2f;
        // The <= gives steps + 1 samples, so both arc ends are covered. Each sample fills the box
        // whose corners are the inner and outer points, and these thin boxes overlap into a band.
        for (int i = 0; i <= steps; i++) {
            float a = aStart + (aEnd - aStart) * (i / (float) steps);
            int x = cx + (int) (Math.cos(a) * rOuter);
            int y = cy + (int) (Math.sin(a) * rOuter);
            int x2 = cx + (int) (Math.cos(a) * rInner);
            int y2 = cy + (int) (Math.sin(a) * rInner);
            ctx.fill(x2, y2, x, y, color); // narrow quad-ish slice
        }
    }

    private void softDivider(GuiGraphics ctx, int y) {
        ctx.fill(cx - (int)(R_inner*0.60f), y, cx + (int)(R_inner*0.60f), y + 1, C_DIV_SOFT);
    }

    // text utils
    private void drawCentered(GuiGraphics ctx, String s, int color) {
        int w = this.font.width(s);
        ctx.drawString(this.font, s, cx - w / 2, cy - this.font.lineHeight / 2, color);
    }
    private void drawCentered(GuiGraphics ctx, String s, int color, int y) {
        int w = this.font.width(s);
        ctx.drawString(this.font, s, cx - w / 2, y, color);
    }
    private void drawText(GuiGraphics ctx, String s, int x, int y, int color) {
        ctx.drawString(this.font, Component.literal(s), x, y, color);
    }
    /**
     * The three fills make a small marker 4 to 6 px left of the text. When the upgrade is off,
     * both the marker and the text turn red.
     */
    private void runeFlag(GuiGraphics ctx, int x, int y, String label, boolean on, int accent) {
        int c = on ? accent : C_BAD;
        ctx.fill(x - 6, y + 3, x - 4, y + 5, c);
        ctx.fill(x - 5, y + 2, x - 4, y + 3, c);
        ctx.fill(x - 5, y + 5, x - 4, y + 6, c);
        ctx.drawString(this.font, Component.literal((on ? "✔ " : "✖ ") + label), x, y, on ? C_TXT_MAIN : C_BAD);
    }

    // Effect slot arc: accent-colored when enabled, faint band otherwise
    private void drawEffectSlot(GuiGraphics ctx, float angleCenterRad, float spanRad, int accent, boolean enabled, long t) {
        // rotates with the shared offset
        float ang = angleCenterRad + angleOffset(t);
        // Absent upgrades still get a faint white band, so all six slot positions stay visible.
        if (!enabled) {
            arcSolid(ctx, R_slotIn, R_slotOut, ang, spanRad, 0x22FFFFFF);
            return;
        }

        // Same alpha override as the token halo: the accent's RGB at alpha 0x88.
        int c = 0x88000000 | (accent & 0x00FFFFFF);
        arcSolid(ctx, R_slotIn, R_slotOut, ang, spanRad, c);
    }
}
