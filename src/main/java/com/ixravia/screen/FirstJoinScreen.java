package com.ixravia.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Information page about the mod and its current event, opened from the event page's
 * "Information" button. Done closes the GUI.
 */
public class FirstJoinScreen extends LegacyScreen {
    private static final int PANEL_W = 260;
    private static final int PANEL_H = 150;

    public FirstJoinScreen() {
        super(Component.translatable("screen.happy_ghast.first_join.title"));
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
        if (minecraft != null) minecraft.gui.setScreen(null);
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
        for (FormattedCharSequence line : font.split(Component.translatable("screen.happy_ghast.first_join.body"), PANEL_W - 24)) {
            graphics.drawString(font, line, left + 12, y, 0xFFEFEFEF, false);
            y += font.lineHeight + 1;
        }
        super.render(graphics, mouseX, mouseY, tickDelta);
    }
}
