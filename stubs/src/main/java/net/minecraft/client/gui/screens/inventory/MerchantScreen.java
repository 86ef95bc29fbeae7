// Stand-in for Minecraft's MerchantScreen: written from this project's calls, not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/**
 * The trading screen: a 276 x 166 image over a merchant menu, the offers listed on the left (cost
 * items, result item; sold-out offers marked). Clicking an offer selects it and moves the payment
 * from the inventory, as {@link #selectTrade(int)} does.
 */
public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    public static final int OFFER_X = 5;
    public static final int OFFER_Y = 18;
    public static final int OFFER_WIDTH = 88;
    public static final int OFFER_HEIGHT = 20;
    private int shopItem;

    public MerchantScreen(MerchantMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 276, 166);
        this.inventoryLabelX = 107;
    }

    /** Selects an offer and fills the payment slots for it. */
    public void selectTrade(int index) {
        shopItem = index;
        menu.setSelectionHint(index);
        menu.tryMoveItems(index);
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        MerchantOffers offers = menu.getOffers();
        for (int i = 0; i < offers.size(); i++) {
            MerchantOffer offer = offers.get(i);
            int x = leftPos + OFFER_X;
            int y = topPos + OFFER_Y + i * OFFER_HEIGHT;
            graphics.fill(x, y, x + OFFER_WIDTH, y + OFFER_HEIGHT, i == shopItem ? 0xFF8B8B8B : 0xFF6B6B6B);
            graphics.item(offer.getCostA(), x + 2, y + 2);
            if (!offer.getCostB().isEmpty()) {
                graphics.item(offer.getCostB(), x + 22, y + 2);
            }
            graphics.item(offer.getResult(), x + 66, y + 2);
            if (offer.isOutOfStock()) {
                graphics.text(font, "X", x + 48, y + 6, 0xFFFF5555, false);
            }
        }
        super.extractContents(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int count = menu.getOffers().size();
        double localX = event.x() - leftPos - OFFER_X;
        double localY = event.y() - topPos - OFFER_Y;
        if (event.button() == 0 && localX >= 0 && localX < OFFER_WIDTH && localY >= 0 && localY < count * OFFER_HEIGHT) {
            selectTrade((int) (localY / OFFER_HEIGHT));
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }
}
