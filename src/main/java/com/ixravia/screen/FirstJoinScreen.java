/*
 * Draws a centred panel 260 pixels wide with a translated title, a word-wrapped body and one Done
 * button that reopens the parent screen, or closes the GUI when the parent is null. Subclasses
 * choose the parent, the translation key prefix and the panel height through the protected
 * constructor. The no-argument form uses the first-join keys, a 150-pixel panel and no parent.
 */
package com.ixravia.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Information page about the mod and its current event, opened from the event page's
 * "Information" button. Done closes the GUI.
 */
public class FirstJoinScreen extends LegacyScreen {
    private static final int PANEL_W = 260;

    private final Screen parent;
    private final String keyPrefix;
    private final int panelHeight;

    public FirstJoinScreen() {
        this(null, "screen.happy_ghast.first_join", 150);
    }

    /**
     * A text panel with the title "{keyPrefix}.title" and the text "{keyPrefix}.body"; Done opens
     * parent again (null closes the GUI).
     */
    protected FirstJoinScreen(Screen parent, String keyPrefix, int panelHeight) {
        super(Component.translatable(keyPrefix + ".title"));
        this.parent = parent;
        this.keyPrefix = keyPrefix;
        this.panelHeight = panelHeight;
    }

    @Override
    protected void init() {
        // Centres the panel: on a 400-wide screen, left is (400 - 260) / 2 = 70. The 100-wide
        // button is centred in the panel, 28 pixels above its bottom edge.
        int left = (width - PANEL_W) / 2;
        int top = (height - panelHeight) / 2;
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(left + (PANEL_W - 100) / 2, top + panelHeight - 28, 100, 20).build());
    }

    @Override
    public void onClose() {
        // minecraft is null before the screen is set up; setScreen(null) closes the GUI.
        if (minecraft != null) minecraft.gui.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float tickDelta) {
        // These values must match init so the Done button stays inside the drawn panel.
        int left = (width - PANEL_W) / 2;
        int top = (height - panelHeight) / 2;
        graphics.fill(0, 0, width, height, 0xB0000000);
        graphics.fill(left, top, left + PANEL_W, top + panelHeight, 0xFF101010);
        graphics.fill(left + 2, top + 2, left + PANEL_W - 2, top + panelHeight - 2, 0xFF1F1F1F);
        graphics.drawCenteredString(font, title, width / 2, top + 10, 0xFFFFFFFF);
        int y = top + 28;
        // The body wraps to the panel width less 12 pixels on each side, and each wrapped line
        // moves down by the font height plus one pixel.
        for (FormattedCharSequence line : font.split(Component.translatable(keyPrefix + ".body"), PANEL_W - 24)) {
            graphics.drawString(font, line, left + 12, y, 0xFFEFEFEF, false);
            y += font.lineHeight + 1;
        }
        // super.render draws the widgets after the panel fills, so the Done button appears on top.
        super.render(graphics, mouseX, mouseY, tickDelta);
    }
}
