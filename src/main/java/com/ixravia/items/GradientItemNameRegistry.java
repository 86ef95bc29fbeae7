/*
 * Gives selected items a per-character colour gradient on their display name. getStyledName looks
 * up the item's palette, flattens the given name to plain text, and strips legacy formatting
 * codes. applyGradient then colours each non-whitespace character by its position.
 * GradientPalette.sample maps a 0..1 progress onto its colour stops with smoothstep easing and
 * per-channel blending. Palettes and the item map are built once in static fields and never
 * changed, and sampleVoidflare exposes one palette for callers elsewhere.
 */
package com.ixravia.items;

import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class GradientItemNameRegistry {
    private static final int LEG_START = 0xFFFFD54A;
    private static final int LEG_WARM = 0xFFFF9A1F;
    private static final int LEG_MID = 0xFFFF4FA6;
    private static final int LEG_END = 0xFFFF55FF;

    private static final int SHINY_START = 0xFF2FF3FF;
    private static final int SHINY_MID = 0xFF9A6BFF;
    private static final int SHINY_END = 0xFFFF55D6;

    private static final int CELESTIAL_START = 0xFF7CFFD4;
    private static final int CELESTIAL_MID_ONE = 0xFF55D6FF;
    private static final int CELESTIAL_MID_TWO = 0xFF4B6BFF;
    private static final int CELESTIAL_END = 0xFFC88BFF;

    private static final int EMBER_START = 0xFFFFE082;
    private static final int EMBER_MID_ONE = 0xFFFFB347;
    private static final int EMBER_MID_TWO = 0xFFFF7043;
    private static final int EMBER_END = 0xFFFF6FAF;

    private static final int VERDANT_START = 0xFFC6FF6B;
    private static final int VERDANT_MID_ONE = 0xFF7DFF72;
    private static final int VERDANT_MID_TWO = 0xFF2FD6A2;
    private static final int VERDANT_END = 0xFF1FA6B8;

    private static final int ROYAL_START = 0xFFE8F1FF;
    private static final int ROYAL_MID_ONE = 0xFF9BB7FF;
    private static final int ROYAL_MID_TWO = 0xFF4A67FF;
    private static final int ROYAL_END = 0xFF8B5CFF;

    private static final int SUNSET_START = 0xFFFFF27A;
    private static final int SUNSET_MID_ONE = 0xFFFFC56B;
    private static final int SUNSET_MID_TWO = 0xFFFF7A7A;
    private static final int SUNSET_END = 0xFFFF4FD8;

    private static final int VOIDFLARE_START = 0xFFD8C1FF;
    private static final int VOIDFLARE_MID_ONE = 0xFFB05CFF;
    private static final int VOIDFLARE_MID_TWO = 0xFF5A4BFF;
    private static final int VOIDFLARE_END = 0xFF72E0FF;

    /**
     * Matches a section sign or ampersand followed by one colour or style code character,
     * case-insensitively, so codes such as "&a" or "§L" are removed before recolouring.
     */
    private static final Pattern LEGACY_FORMATTING = Pattern.compile("(?i)[§&][0-9A-FK-OR]");

    /**
     * Each palette pairs colours with stop positions of equal count, running from 0.0 to 1.0 in
     * ascending order. The record constructor enforces the equal counts.
     */
    private static final GradientPalette LEGENDARY = new GradientPalette(
            new int[] { LEG_START, LEG_WARM, LEG_MID, LEG_END },
            new float[] { 0.0F, 0.36F, 0.72F, 1.0F }
    );

    private static final GradientPalette SHINY = new GradientPalette(
            new int[] { SHINY_START, SHINY_MID, SHINY_END },
            new float[] { 0.0F, 0.58F, 1.0F }
    );

    private static final GradientPalette CELESTIAL = new GradientPalette(
            new int[] { CELESTIAL_START, CELESTIAL_MID_ONE, CELESTIAL_MID_TWO, CELESTIAL_END },
            new float[] { 0.0F, 0.34F, 0.70F, 1.0F }
    );

    private static final GradientPalette EMBER = new GradientPalette(
            new int[] { EMBER_START, EMBER_MID_ONE, EMBER_MID_TWO, EMBER_END },
            new float[] { 0.0F, 0.30F, 0.68F, 1.0F }
    );

    private static final GradientPalette VERDANT = new GradientPalette(
            new int[] { VERDANT_START, VERDANT_MID_ONE, VERDANT_MID_TWO, VERDANT_END },
            new float[] { 0.0F, 0.28F, 0.62F, 1.0F }
    );

    private static final GradientPalette ROYAL = new GradientPalette(
            new int[] { ROYAL_START, ROYAL_MID_ONE, ROYAL_MID_TWO, ROYAL_END },
            new float[] { 0.0F, 0.24F, 0.66F, 1.0F }
    );

    private static final GradientPalette SUNSET = new GradientPalette(
            new int[] { SUNSET_START, SUNSET_MID_ONE, SUNSET_MID_TWO, SUNSET_END },
            new float[] { 0.0F, 0.26F, 0.63F, 1.0F }
    );

    private static final GradientPalette VOIDFLARE = new GradientPalette(
            new int[] { VOIDFLARE_START, VOIDFLARE_MID_ONE, VOIDFLARE_MID_TWO, VOIDFLARE_END },
            new float[] { 0.0F, 0.22F, 0.70F, 1.0F }
    );

    /**
     * Every mapped item currently uses VOIDFLARE. Items missing from this map keep their normal
     * name.
     */
    private static final Map<Item, GradientPalette> ITEM_GRADIENTS = Map.ofEntries(
            Map.entry(ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.LEGENDARY_DAMAGE_BEAM_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.LEGENDARY_HEALING_BEAM_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.LEGENDARY_SULFUR_CUBE_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.LEGENDARY_MAGNET_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.LEGENDARY_CHEST_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.LEGENDARY_XP_HAPPY_GHAST_UPGRADE, VOIDFLARE)
    );

    private GradientItemNameRegistry() {
    }

    /**
     * Samples VOIDFLARE directly; progress outside 0..1 is clamped by sample.
     */
    public static int sampleVoidflare(float progress) {
        return VOIDFLARE.sample(progress);
    }

    /**
     * Returns the fallback unchanged for unmapped items or names that are blank after cleaning.
     * Otherwise it returns a new component built from the cleaned plain text.
     */
    public static Component getStyledName(ItemStack stack, Component fallback) {
        GradientPalette palette = ITEM_GRADIENTS.get(stack.getItem());
        if (palette == null) {
            return fallback;
        }

        // getString flattens the component to plain text, so any styling or click and hover data
        // on fallback is dropped from the gradient result.
        String cleanText = sanitize(fallback.getString());
        if (cleanText.isBlank()) {
            return fallback;
        }

        return applyGradient(cleanText, palette);
    }

    private static String sanitize(String text) {
        // Removes the formatting codes and also every "Â" character left in the text.
        return LEGACY_FORMATTING.matcher(text).replaceAll("").replace("Â", "");
    }

    private static Component applyGradient(String text, GradientPalette palette) {
        // Counts only non-whitespace chars, so spaces neither take a colour nor stretch the
        // gradient.
        int visibleChars = (int) text.chars().filter(ch -> !Character.isWhitespace(ch)).count();
        // Guard for all-whitespace text; getStyledName has already rejected blank names, so this
        // matters only for other callers.
        if (visibleChars <= 0) {
            return Component.literal(text);
        }

        MutableComponent result = Component.empty();
        int visibleIndex = 0;

        for (int i = 0; i < text.length(); i++) {
            char current = text.charAt(i);

            if (Character.isWhitespace(current)) {
                // Whitespace is appended uncoloured and does not advance visibleIndex.
                result.append(Component.literal(String.valueOf(current)));
                continue;
            }

            // Spreads visible chars evenly from 0 to 1. For "Happy Ghast" (10 visible), H gets
            // 0/9, G gets 5/9 ≈ 0.556 and the last t gets 9/9 = 1. A single visible char uses 0 to
            // avoid dividing by zero.
            float progress = visibleChars == 1 ? 0.0F : (float) visibleIndex / (visibleChars - 1);
            result.append(Component.literal(String.valueOf(current)).withColor(palette.sample(progress)));
            visibleIndex++;
        }

        return result;
    }

    /**
     * Colour stops for a gradient; colours are ARGB ints and stops are positions in 0..1, matched
     * by index.
     */
    private record GradientPalette(int[] colors, float[] stops) {
        private GradientPalette(int[] colors, float[] stops) {
            // Rejects mismatched lengths and palettes with fewer than two colours. The order of
            // the stops is not checked.
            if (colors.length != stops.length || colors.length < 2) {
                throw new IllegalArgumentException("Gradient palette requires matching color and stop counts.");
            }
            this.colors = colors;
            this.stops = stops;
        }

        private int sample(float progress) {
            // Clamps progress into 0..1 so out-of-range callers get an end colour.
            float clamped = Math.max(0.0F, Math.min(1.0F, progress));

            // Finds the first segment whose end stop is at or beyond progress. With VOIDFLARE and
            // progress 0.5, segment 0 (0 to 0.22) is skipped and segment 1 (0.22 to 0.70) matches.
            for (int i = 0; i < stops.length - 1; i++) {
                float startStop = stops[i];
                float endStop = stops[i + 1];

                if (clamped <= endStop) {
                    // Maps progress into 0..1 within the segment; for 0.5 in 0.22..0.70 that is
                    // 0.28/0.48 ≈ 0.583. Equal stops give 0 so a zero-width segment cannot divide
                    // by zero.
                    float local = endStop == startStop ? 0.0F : (clamped - startStop) / (endStop - startStop);
                    return blend(colors[i], colors[i + 1], smooth(local));
                }
            }

            // Reached only if progress lies beyond the last stop, which cannot happen for palettes
            // that end at 1.0.
            return colors[colors.length - 1];
        }

        private static float smooth(float value) {
            // Smoothstep easing 3v²−2v³, which flattens colour change near each stop. 0.25 becomes
            // 0.156, 0.5 stays 0.5, and 0.583 becomes about 0.624.
            return value * value * (3.0F - (2.0F * value));
        }

        private static int blend(int from, int to, float progress) {
            // Blends each 8-bit channel separately; alpha, red, green and blue are unpacked by
            // shifting and masking with 0xFF.
            int a = lerp((from >>> 24) & 0xFF, (to >>> 24) & 0xFF, progress);
            int r = lerp((from >>> 16) & 0xFF, (to >>> 16) & 0xFF, progress);
            int g = lerp((from >>> 8) & 0xFF, (to >>> 8) & 0xFF, progress);
            int b = lerp(from & 0xFF, to & 0xFF, progress);
            // Repacks the channels; an alpha of 0xFF makes the int negative, which is the normal
            // ARGB form.
            return (a << 24) | (r << 16) | (g << 8) | b;
        }

        private static int lerp(int from, int to, float progress) {
            // Rounds to the nearest integer, e.g. from 128 to 255 at 0.5 gives 191.5, which
            // becomes 192.
            return Math.round(from + ((to - from) * progress));
        }
    }
}
