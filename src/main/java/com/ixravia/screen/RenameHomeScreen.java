/*
 * Sub-screen of AutopilotScreen for editing one home's name. Done passes the slot and the edited
 * text back through parent.renameHome. Done, Cancel and Escape all return to the parent screen
 * instead of closing the GUI.
 */
package com.ixravia.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

final class RenameHomeScreen extends LegacyScreen {
    private final AutopilotScreen parent;
    private final int slot;
    private final String currentName;
    private EditBox name;

    RenameHomeScreen(AutopilotScreen parent, int slot, String currentName) {
        super(Component.translatable("screen.happy_ghast.autopilot.rename_title"));
        this.parent = parent;
        this.slot = slot;
        this.currentName = currentName;
    }

    @Override
    protected void init() {
        int panelLeft = width / 2 - 110;
        int panelTop = height / 2 - 44;
        name = addRenderableWidget(new EditBox(font, panelLeft + 14, panelTop + 30, 192, 20, title));
        // The 24-character limit is set before the value, so it also applies to the prefilled
        // current name.
        name.setMaxLength(24);
        name.setValue(currentName);
        // Focusing the box lets the player type at once without clicking it.
        setFocused(name);
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> save())
                .bounds(panelLeft + 14, panelTop + 60, 92, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> onClose())
                .bounds(panelLeft + 114, panelTop + 60, 92, 20).build());
    }

    private void save() {
        parent.renameHome(slot, name.getValue());
        onClose();
    }

    @Override
    public void onClose() {
        // Overridden so that every close path reopens the same parent instance, which keeps that
        // screen's state; if minecraft is null nothing happens.
        if (minecraft != null) minecraft.gui.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float tickDelta) {
        graphics.fill(0, 0, width, height, 0xB0000000);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float tickDelta) {
        renderBackground(graphics, mouseX, mouseY, tickDelta);
        int left = width / 2 - 110;
        int top = height / 2 - 44;
        // Three nested fills draw a dark outer border, a lighter ring and the inner panel, sized
        // to the 220 by 92 box in which init places the widgets.
        graphics.fill(left, top, left + 220, top + 92, 0xFF101010);
        graphics.fill(left + 3, top + 3, left + 217, top + 89, 0xFF2A2A2A);
        graphics.fill(left + 5, top + 5, left + 215, top + 87, 0xFF171717);
        graphics.drawCenteredString(font, title, width / 2, top + 12, 0xFFFFFFFF);
        super.render(graphics, mouseX, mouseY, tickDelta);
    }
}
