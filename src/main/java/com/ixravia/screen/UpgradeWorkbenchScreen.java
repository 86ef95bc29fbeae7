/*
 * Draws the workbench container screen. The background texture is blitted at the panel's corner,
 * and then the superclass draws the slots and items over it. The label pass adds the title, the
 * inventory label, a plus sign and an arrow. The arrow's colour is read from the menu's hasResult
 * on every label pass, so it follows the inputs without this screen keeping any state.
 */
package com.ixravia.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Client screen for the workbench: a 176x166 panel with the two input slots, an arrow and the
 * result slot above the player inventory.
 */
public class UpgradeWorkbenchScreen extends AbstractContainerScreen<UpgradeWorkbenchMenu> {
    /**
     * Only the top-left 176x166 region of this sheet is drawn, starting from u and v of 0.
     */
    private static final Identifier MENU_TEXTURE = Identifier.fromNamespaceAndPath(
            "happy_ghast",
            "textures/gui/container/dried_ghast_workbench.png"
    );

    private static final int GUI_WIDTH = 176;
    private static final int GUI_HEIGHT = 166;
    /**
     * The whole sheet's size is passed to blit, so texture coordinates are scaled against the full
     * sheet rather than the drawn region.
     */
    private static final int TEXTURE_WIDTH = 256;
    private static final int TEXTURE_HEIGHT = 256;
    private static final int TEXT_COLOR = 0xFF404040;
    /**
     * These positions are in panel coordinates, like the title labels. SIGN_Y puts the plus and
     * the arrow on one row.
     */
    private static final int PLUS_X = 56;
    private static final int ARROW_X = 102;
    private static final int SIGN_Y = 51;

    /**
     * The label positions are relative to the panel. The inventory label at y 72 sits above the
     * player inventory.
     */
    public UpgradeWorkbenchScreen(UpgradeWorkbenchMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, GUI_WIDTH, GUI_HEIGHT);
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 72;
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The panel is drawn at leftPos and topPos, which the superclass centres from imageWidth
        // and imageHeight.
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
        // Background first, so the slots and items drawn by super land on top of it.
        super.extractContents(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The last argument is false for all four texts, so none of them has a shadow.
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, TEXT_COLOR, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, TEXT_COLOR, false);
        graphics.text(this.font, Component.literal("+"), PLUS_X, SIGN_Y, TEXT_COLOR, false);
        // The arrow is greyed out while the inputs make nothing.
        graphics.text(this.font, Component.literal("\u2192"), ARROW_X, SIGN_Y, this.menu.hasResult() ? TEXT_COLOR : 0xFF909090, false);
    }
}
