/*
 * Opens a happy ghast's stored chest inventory when a player sneak-uses a ghast tagged for the
 * chest upgrade. The legendary tag takes precedence and gives a four-row, nine-wide menu, while
 * the plain tag gives two rows. The menu is built on the server around the container the ghast
 * exposes through HappyGhastChestAccess.
 */
package com.ixravia.handlers;

import com.ixravia.inventory.HappyGhastChestAccess;
import com.ixravia.inventory.HappyGhastChestContainer;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;

public final class ChestUpgradeHandler {
    private ChestUpgradeHandler() {}

    public static void register() {
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            if (!(entity instanceof HappyGhast happyGhast)) return InteractionResult.PASS;

            // Without sneaking, the interaction passes through to normal handling.
            if (!player.isSecondaryUseActive()) return InteractionResult.PASS;

            boolean isLegendary = happyGhast.entityTags().contains("legendary_chest_upgrade");
            boolean isNormal = happyGhast.entityTags().contains("chest_upgrade");

            if (!isNormal && !isLegendary) return InteractionResult.PASS;

            // On the client this block is skipped and SUCCESS is still returned, so both sides
            // consume the click. A ghast that does not implement HappyGhastChestAccess also
            // consumes it without opening anything.
            if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer
                    && happyGhast instanceof HappyGhastChestAccess access) {
                HappyGhastChestContainer inventory = access.happy_ghast$getChestInventory();
                // The row count must match the menu type: 4 for GENERIC_9x4 and 2 for GENERIC_9x2.
                int rows = isLegendary ? 4 : 2;
                MenuType<ChestMenu> menuType = isLegendary ? MenuType.GENERIC_9x4 : MenuType.GENERIC_9x2;

                serverPlayer.openMenu(new SimpleMenuProvider(
                    (syncId, inv, p) -> new ChestMenu(menuType, syncId, inv, inventory, rows),
                    Component.translatable(isLegendary ? "container.happy_ghast.legendary_chest" : "container.happy_ghast.chest")
                ));
            }
            return InteractionResult.SUCCESS;
        });
    }
}
