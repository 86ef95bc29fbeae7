/*
 * Subclasses draw by overriding the two no-op methods at the bottom. Each callback wraps the
 * incoming context in a fresh GuiGraphics before delegating to them.
 */
package com.ixravia.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Bridge that forwards the GuiGraphicsExtractor-based screen callbacks to
 * GuiGraphics-based {@code renderBackground} and {@code render} methods.
 */
public abstract class LegacyScreen extends Screen {
    protected LegacyScreen(Component title) {
        super(title);
    }

    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float tickDelta) {
        renderBackground(new GuiGraphics(context), mouseX, mouseY, tickDelta);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float tickDelta) {
        render(new GuiGraphics(context), mouseX, mouseY, tickDelta);
        // This runs after render, so whatever the superclass adds comes after the subclass's own
        // drawing.
        super.extractRenderState(context, mouseX, mouseY, tickDelta);
    }

    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float tickDelta) {}
    public void render(GuiGraphics context, int mouseX, int mouseY, float tickDelta) {}
}
