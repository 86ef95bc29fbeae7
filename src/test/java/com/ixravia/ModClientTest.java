package com.ixravia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.screen.ModMenuTypes;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.junit.jupiter.api.Test;

/**
 * J1, client start: after the host loads the mod, every mod projectile has its thrown-item
 * renderer, H is bound to the upgrades screen, /trophy is a client command and both mod menus
 * have their screens.
 */
class ModClientTest {
    @Test
    void clientStartRegistersRenderersKeyCommandAndMenuScreens() {
        StandInHost host = StandInHost.get();

        assertEquals(44, host.entityRenderers().entrySet().stream()
                .filter(e -> e.getValue() instanceof ThrownItemRenderer<?>)
                .filter(e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getKey()).getNamespace().equals("happy_ghast"))
                .count());

        KeyMapping open = host.posted(RegisterKeyMappingsEvent.class).getKeyMappings().stream()
                .filter(k -> k.getName().equals("key.happy_ghast.open_upgrades")).findFirst().orElseThrow();
        assertEquals(InputConstants.KEY_H, open.getDefaultKey().getValue());

        assertNotNull(host.clientCommands().getRoot().getChild("trophy"));

        assertTrue(MenuScreens.registered().containsKey(ModMenuTypes.UPGRADE_WORKBENCH_MENU));
        assertTrue(MenuScreens.registered().containsKey(ModMenuTypes.DRIED_GHAST_SHOP_MENU));
    }
}
