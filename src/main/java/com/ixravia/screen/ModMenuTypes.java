/*
 * Registers two menu types under the happy_ghast namespace, each built from its menu's constructor
 * reference with the default feature flags. Registration happens in the static initialisers, so
 * the empty register() works only by forcing the class to load; call it during mod setup, before
 * either field is needed.
 */
package com.ixravia.screen;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

public final class ModMenuTypes {
    public static final MenuType<UpgradeWorkbenchMenu> UPGRADE_WORKBENCH_MENU = Registry.register(
            BuiltInRegistries.MENU, Identifier.fromNamespaceAndPath("happy_ghast", "dried_ghast_workbench"),
            new MenuType<>(UpgradeWorkbenchMenu::new, FeatureFlags.DEFAULT_FLAGS));
    public static final MenuType<DriedGhastShopMenu> DRIED_GHAST_SHOP_MENU = Registry.register(
            BuiltInRegistries.MENU, Identifier.fromNamespaceAndPath("happy_ghast", "dried_ghast_shop"),
            new MenuType<>(DriedGhastShopMenu::new, FeatureFlags.DEFAULT_FLAGS));

    private ModMenuTypes() {}

    public static void register() {
    }
}
