/*
 * Client screen for the shop menu. It draws a textured panel, a countdown to the next 09:00 local
 * refresh, and the player inventory label. Music starts when the screen is initialized and stops
 * when it is removed, tracked by one static sound handle. Because the handle is static, at most
 * one shop track is started no matter how often init runs or how many instances exist.
 */
package com.ixravia.screen;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

public class DriedGhastShopScreen extends AbstractContainerScreen<DriedGhastShopMenu> {
    private static final Identifier MENU_TEXTURE = Identifier.fromNamespaceAndPath(
            "happy_ghast",
            "textures/gui/container/dried_ghast_shop.png"
    );

    /**
     * Passed to the superclass as imageWidth and imageHeight, which define the panel size and the
     * area taken from the texture.
     */
    private static final int GUI_WIDTH = 276;
    private static final int GUI_HEIGHT = 166;
    /**
     * Actual size of the texture file; blit needs it to turn pixel offsets into texture
     * coordinates, since the file is larger than the panel.
     */
    private static final int TEXTURE_WIDTH = 512;
    private static final int TEXTURE_HEIGHT = 256;
    /**
     * ARGB colors; the FF high byte gives full opacity.
     */
    private static final int TEXT_COLOR = 0xFF3A2A20;
    private static final int TIMER_COLOR = 0xFF7A6A58;
    /**
     * Shared across screen instances; non-null means a track was started and has not been stopped.
     */
    private static SoundInstance shopMusic;

    public DriedGhastShopScreen(DriedGhastShopMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, GUI_WIDTH, GUI_HEIGHT);
        this.inventoryLabelX = 8;
        // Places the inventory label above the player inventory slots.
        this.inventoryLabelY = 72;
        this.titleLabelX = 0;
        this.titleLabelY = 0;
    }

    @Override
    protected void init() {
        super.init();
        // The null check in startShopMusic keeps a repeated init from starting a second
        // overlapping track.
        startShopMusic();
    }

    @Override
    public void removed() {
        // Clears the handle so the next opened shop can start music again.
        stopShopMusic();
        super.removed();
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the panel from texture origin 0,0 at the screen-centered position computed by the
        // superclass.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                MENU_TEXTURE,
                this.leftPos,
                this.topPos,
                0.0F,
                0.0F,
                this.imageWidth,
                this.imageHeight,
                TEXTURE_WIDTH,
                TEXTURE_HEIGHT
        );

        // Uses absolute coordinates by adding leftPos and topPos, unlike label drawing.
        graphics.text(
                this.font,
                Component.literal(formatRefreshHint()),
                this.leftPos + 194,
                this.topPos + 77,
                TIMER_COLOR,
                false
        );

        // Called last so slots and items render on top of the background and timer.
        super.extractContents(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws only the inventory label, so the menu title is not shown. Coordinates here are
     * relative to the panel corner.
     */
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, TEXT_COLOR, false);
    }

    // Time left until the next daily refresh at 09:00 local time
    private static String formatRefreshHint() {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.systemDefault());
        ZonedDateTime next = now.withHour(9).withMinute(0).withSecond(0).withNano(0);
        // At exactly 09:00 or later, the target moves to tomorrow. At 20:30, next becomes 09:00
        // the following day, giving "Refreshes in 12h 30m".
        if (!now.isBefore(next)) {
            next = next.plusDays(1);
        }

        Duration remaining = Duration.between(now, next);
        // toMinutes truncates, so 08:59:30 shows 0h 00m; max guards against a negative value.
        long totalMinutes = Math.max(0L, remaining.toMinutes());
        long hours = totalMinutes / 60L;
        long minutes = totalMinutes % 60L;
        return String.format("Refreshes in %dh %02dm", hours, minutes);
    }

    private static void startShopMusic() {
        Minecraft client = Minecraft.getInstance();
        if (client == null || shopMusic != null) {
            return;
        }

        // Uses the music variant of a sound instance, so it plays as background music rather than
        // at a world position.
        shopMusic = SimpleSoundInstance.forMusic(SoundEvents.MUSIC_DISC_OTHERSIDE.value());
        client.getSoundManager().play(shopMusic);
    }

    private static void stopShopMusic() {
        Minecraft client = Minecraft.getInstance();
        if (client == null || shopMusic == null) {
            return;
        }

        client.getSoundManager().stop(shopMusic);
        shopMusic = null;
    }
}
