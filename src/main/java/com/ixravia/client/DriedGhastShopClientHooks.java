/*
 * Decorates the vanilla merchant screen whose title is exactly "Dried Ghast Shop". When such a
 * screen is about to initialise, register() picks one random quote and hooks a background pass
 * that draws the shop texture, a countdown to the next local 09:00 and the quote. It also starts a
 * trade sound that the screen's removal event stops. The drawing callback uses the scaled size
 * captured at that init, and one static sound field is shared by every such screen.
 */
package com.ixravia.client;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;

import org.joml.Matrix3x2fStack;

public final class DriedGhastShopClientHooks {
    private static final Identifier DRIED_GHAST_SHOP_TEXTURE = Identifier.fromNamespaceAndPath(
            "happy_ghast",
            "textures/gui/container/dried_ghast_shop.png"
    );
    /**
     * blit samples the 276x166 region at the sheet's top-left corner and uses the 512x256 sheet
     * size to turn pixels into UV.
     */
    private static final int MERCHANT_GUI_WIDTH = 276;
    private static final int MERCHANT_GUI_HEIGHT = 166;
    private static final int MERCHANT_TEXTURE_WIDTH = 512;
    private static final int MERCHANT_TEXTURE_HEIGHT = 256;

    private static final int SHOP_TIMER_COLOR = 0xFF2B2019;
    private static final int SHOP_TIMER_BOX_X = 215;
    private static final int SHOP_TIMER_BOX_Y = 65;
    private static final int SHOP_TIMER_BOX_WIDTH = 68;

    private static final int SHOP_QUOTE_COLOR = 0xFF2B2019;
    private static final int SHOP_QUOTE_X = 54;
    private static final int SHOP_QUOTE_Y = 94;
    private static final int SHOP_QUOTE_WIDTH = 54;
    private static final int SHOP_QUOTE_LINE_HEIGHT = 8;
    private static final float SHOP_QUOTE_SCALE = 0.72F;
    /**
     * Each entry is drawn top to bottom, one line per 8-pixel row; null or empty lines are skipped
     * but still take their row.
     */
    private static final List<String[]> SHOP_QUOTES = List.of(
            new String[]{"Fresh stock", "every day."},
            new String[]{"Come back", "tomorrow."},
            new String[]{"Sky", "goods."},
            new String[]{"Best for", "your ghast."},
            new String[]{"Flying", "is expensive."},
            new String[]{"Choose", "well."},
            new String[]{"That one will", "not stay long."}
    );

    /**
     * Non-null only while a sound started here is playing; start and stop use it as a guard, so
     * opening a second shop doesn't stack another instance.
     */
    private static SoundInstance driedGhastShopMusic;

    private DriedGhastShopClientHooks() {
    }

    public static void register() {
        ScreenEvents.BEFORE_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!isDriedGhastShopScreen(screen)) {
                return;
            }

            // Picked once per init, so the quote stays the same on every frame of that screen.
            String[] currentQuote = getNextShopQuote();

            ScreenEvents.afterBackground(screen).register((currentScreen, graphics, mouseX, mouseY, tickDelta) -> {
                // Centres the panel in the scaled window: a 480x270 window gives left 102 and top
                // 52.
                int left = (scaledWidth - MERCHANT_GUI_WIDTH) / 2;
                int top = (scaledHeight - MERCHANT_GUI_HEIGHT) / 2;
                graphics.blit(
                        RenderPipelines.GUI_TEXTURED,
                        DRIED_GHAST_SHOP_TEXTURE,
                        left,
                        top,
                        0.0F,
                        0.0F,
                        MERCHANT_GUI_WIDTH,
                        MERCHANT_GUI_HEIGHT,
                        MERCHANT_TEXTURE_WIDTH,
                        MERCHANT_TEXTURE_HEIGHT
                );
                int timerCenterX = left + SHOP_TIMER_BOX_X + SHOP_TIMER_BOX_WIDTH / 2;
                int labelY = top + SHOP_TIMER_BOX_Y;
                int timeY = top + SHOP_TIMER_BOX_Y + 9;
                drawScaledCenteredText(graphics, client.font, "Refreshes in", timerCenterX, labelY, SHOP_TIMER_COLOR, 0.60F);
                drawScaledCenteredText(graphics, client.font, formatRefreshTime(), timerCenterX, timeY, SHOP_TIMER_COLOR, 0.74F);

                for (int i = 0; i < currentQuote.length; i++) {
                    String line = currentQuote[i];
                    if (line != null && !line.isEmpty()) {
                        drawScaledCenteredText(
                                graphics,
                                client.font,
                                line,
                                left + SHOP_QUOTE_X + SHOP_QUOTE_WIDTH / 2,
                                top + SHOP_QUOTE_Y + (i * SHOP_QUOTE_LINE_HEIGHT),
                                SHOP_QUOTE_COLOR,
                                SHOP_QUOTE_SCALE
                        );
                    }
                }
            });

            startDriedGhastShopMusic(client);
            // Stopping clears the static field, so the next shop screen can start the sound again.
            ScreenEvents.remove(screen).register(removed -> stopDriedGhastShopMusic(client));
        });
    }

    private static boolean isDriedGhastShopScreen(Screen screen) {
        // Only the title text separates this shop from other merchant screens.
        return screen instanceof MerchantScreen && "Dried Ghast Shop".equals(screen.getTitle().getString());
    }

    private static String formatRefreshTime() {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.systemDefault());
        // Targets 09:00 today in the system zone; at or past that moment it moves to tomorrow, so
        // 10:30 yields 22h 30m and exactly 09:00 yields 24h 00m.
        ZonedDateTime next = now.withHour(9).withMinute(0).withSecond(0).withNano(0);
        if (!now.isBefore(next)) {
            next = next.plusDays(1);
        }

        Duration remaining = Duration.between(now, next);
        // toMinutes truncates, so 30 seconds left shows as 0h 00m; max keeps the text
        // non-negative.
        long totalMinutes = Math.max(0L, remaining.toMinutes());
        long hours = totalMinutes / 60L;
        long minutes = totalMinutes % 60L;
        return String.format("%dh %02dm", hours, minutes);
    }

    private static String[] getNextShopQuote() {
        return SHOP_QUOTES.get(ThreadLocalRandom.current().nextInt(SHOP_QUOTES.size()));
    }

    private static void startDriedGhastShopMusic(Minecraft client) {
        if (driedGhastShopMusic != null) {
            return;
        }

        driedGhastShopMusic = SimpleSoundInstance.forMusic(SoundEvents.WANDERING_TRADER_TRADE);
        client.getSoundManager().play(driedGhastShopMusic);
    }

    private static void stopDriedGhastShopMusic(Minecraft client) {
        if (driedGhastShopMusic == null) {
            return;
        }

        client.getSoundManager().stop(driedGhastShopMusic);
        driedGhastShopMusic = null;
    }

    private static void drawScaledCenteredText(GuiGraphicsExtractor graphics, Font font, String text, int centerX, int y, int color, float scale) {
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.scale(scale, scale);
        // Scaling the pose multiplies every coordinate, so positions are divided by the scale
        // first: centre 200, width 50 and scale 0.5 give x 375, which lands at 187.5 on screen,
        // with the text ending at 212.5.
        int scaledX = Math.round((centerX - (font.width(text) * scale) / 2.0F) / scale);
        int scaledY = Math.round(y / scale);
        graphics.text(font, text, scaledX, scaledY, color, false);
        // Popping restores the pose so the scale doesn't leak into later drawing.
        pose.popMatrix();
    }
}
