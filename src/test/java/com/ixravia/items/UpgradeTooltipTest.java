/*
 * Goes through every registered item, keeps those of the three upgrade snowball classes, and
 * checks that each one's last tooltip line is translated text, not a raw lang key. It also checks
 * the total number of such items and the exact wording of one copper line.
 */
package com.ixravia.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;

/** J6: each upgrade item's tooltip line reads its text from the lang file. */
class UpgradeTooltipTest {
    @Test
    void everyUpgradeTooltipLineIsText() {
        // The returned host is not used. The call comes first so it runs before the registry is
        // read.
        StandInHost.get();
        int upgrades = 0;
        for (Item item : BuiltInRegistries.ITEM) {
            if (!(item instanceof TagUpgradeSnowball || item instanceof SpeedUpgradeSnowball
                    || item instanceof HealthUpgradeSnowball)) {
                continue;
            }
            upgrades++;
            // The tooltip is built with an empty context and no player.
            List<Component> lines = new ItemStack(item).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
            // Only the last line is checked, since the item's name comes first and the upgrade
            // text follows it.
            String line = lines.get(lines.size() - 1).getString();
            // A missing translation shows as the key itself, which starts with the namespace
            // prefix.
            assertFalse(line.startsWith("item.happy_ghast:"), item + " tooltip is an untranslated key: " + line);
        }
        // Pins the count at 44 so that an upgrade class left out of the filter, or a newly added
        // item, fails here.
        assertEquals(44, upgrades);
        List<Component> copper = new ItemStack(ModItems.COPPER_HAPPY_GHAST_SPEED_UPGRADE)
                .getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
        // Index 1 is the line right after the name, since this copper item has a name line and its
        // description.
        assertEquals("Sets a happy ghast's flying speed to +10% of normal", copper.get(1).getString());
    }
}
