package com.ixravia.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Event settings page, opened from the event page's "Settings" button. It tells where the event
 * settings live (the per-player event/easter_event and event/particles entries the server reads);
 * Done goes back to the page that opened it.
 */
public class SettingsScreen extends LegacyScreen {
    private static final int PANEL_W = 260;
    private static final int PANEL_H = 130;

    private final Screen parent;

    public SettingsScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.event_settings.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int left = (width - PANEL_W) / 2;
        int top = (height - PANEL_H) / 2;
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(left + (PANEL_W - 100) / 2, top + PANEL_H - 28, 100, 20).build());
    }

    @Override
    public void onClose() {
        if (minecraft != null) minecraft.gui.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float tickDelta) {
        int left = (width - PANEL_W) / 2;
        int top = (height - PANEL_H) / 2;
        graphics.fill(0, 0, width, height, 0xB0000000);
        graphics.fill(left, top, left + PANEL_W, top + PANEL_H, 0xFF101010);
        graphics.fill(left + 2, top + 2, left + PANEL_W - 2, top + PANEL_H - 2, 0xFF1F1F1F);
        graphics.drawCenteredString(font, title, width / 2, top + 10, 0xFFFFFFFF);
        int y = top + 28;
        for (FormattedCharSequence line : font.split(Component.translatable("screen.happy_ghast.event_settings.body"), PANEL_W - 24)) {
            graphics.drawString(font, line, left + 12, y, 0xFFEFEFEF, false);
            y += font.lineHeight + 1;
        }
        super.render(graphics, mouseX, mouseY, tickDelta);
    }
}
