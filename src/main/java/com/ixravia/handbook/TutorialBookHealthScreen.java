/*
 * Hands the inherited potion-page layout the "health" key and two fixed item lists; the class adds
 * no overrides, so all drawing and input handling come from the superclass.
 */
package com.ixravia.handbook;

import com.ixravia.items.ModItems;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;

/**
 * Tutorial book page for the health upgrades: the potion page's catalogue over the five health
 * tiers and the legendary one.
 */
@Environment(EnvType.CLIENT)
public class TutorialBookHealthScreen extends TutorialBookPotionScreen {
    public TutorialBookHealthScreen(Screen parent) {
        // The first list runs copper, iron, gold, diamond, netherite and the second holds only the
        // legendary upgrade; both are unmodifiable, and every new screen builds fresh single-item
        // stacks.
        super(parent, "health",
                List.of(
                        new ItemStack(ModItems.COPPER_HAPPY_GHAST_HEALTH_UPGRADE),
                        new ItemStack(ModItems.IRON_HAPPY_GHAST_HEALTH_UPGRADE),
                        new ItemStack(ModItems.GOLD_HAPPY_GHAST_HEALTH_UPGRADE),
                        new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE),
                        new ItemStack(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE)
                ),
                List.of(
                        new ItemStack(ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE)
                ));
    }
}
