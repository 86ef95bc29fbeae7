/*
 * Starts StandInHost and checks what that start left in the registries. It counts the mod's items
 * and entity types and checks the keys of the single blocks, block items, menus, recipe
 * serializer, sound event and particle type. It checks that each payload type is registered with
 * NetworkRegistry in its own direction, and that the registries have stopped accepting entries.
 * Counts go through modEntries, which filters keys by the mod id, so vanilla entries are never
 * counted.
 */
package com.ixravia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.handlers.AutopilotHandler;
import com.ixravia.handlers.ExplorerHandler;
import com.ixravia.items.HandbookItem;
import com.ixravia.items.ModItems;
import com.ixravia.recipe.ModRecipes;
import com.ixravia.screen.ModMenuTypes;
import com.ixravia.screen.ServerSender;
import com.ixravia.screen.ServerSenderEvent;
import com.ixravia.screen.ServerSenderHandbook;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

class HappyGhastModTest {
    @Test
    void theHostStartRegistersTheModsContentAndEveryPayloadWithItsCodec() {
        // The returned host is not used. The call only makes sure the host has started before any
        // registry is read.
        StandInHost.get();
        // 48 upgrade/tool items and the bell flower (ModItems), plus the two block items.
        assertEquals(51, modEntries(BuiltInRegistries.ITEM));
        // Each block item has the same path as its block, as the item and block key checks below
        // show.
        assertEquals(id("bell_flower"), BuiltInRegistries.ITEM.getKey(ModItems.BELL_FLOWER));
        assertEquals(id("dried_ghast_shop"), BuiltInRegistries.ITEM.getKey(ModBlocks.DRIED_GHAST_SHOP.asItem()));
        assertEquals(id("dried_ghast_workbench"), BuiltInRegistries.ITEM.getKey(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()));
        // This is compared against every entity type under the mod id, so adding or removing one
        // changes the expected count.
        assertEquals(44, modEntries(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(id("dried_ghast_shop"), BuiltInRegistries.BLOCK.getKey(ModBlocks.DRIED_GHAST_SHOP));
        assertEquals(id("dried_ghast_workbench"), BuiltInRegistries.BLOCK.getKey(ModBlocks.DRIED_GHAST_WORKBENCH));
        // The workbench path is used for a block, an item, a menu and a recipe serializer. Each is
        // looked up in its own registry, so the shared path does not clash.
        assertEquals(id("dried_ghast_workbench"), BuiltInRegistries.MENU.getKey(ModMenuTypes.UPGRADE_WORKBENCH_MENU));
        assertEquals(id("dried_ghast_shop"), BuiltInRegistries.MENU.getKey(ModMenuTypes.DRIED_GHAST_SHOP_MENU));
        assertEquals(id("dried_ghast_workbench"), BuiltInRegistries.RECIPE_SERIALIZER.getKey(ModRecipes.UPGRADE_WORKBENCH_RECIPE_SERIALIZER));
        assertEquals(id("ui.event.collect"), BuiltInRegistries.SOUND_EVENT.getKey(ModSounds.UI_EVENT_COLLECT));
        assertEquals(id("bell_flower"), BuiltInRegistries.PARTICLE_TYPE.getKey(Happy_Ghast.BELL_FLOWER));

        // The payload event only takes types with a codec (a receiver alone fails the start).
        List<CustomPacketPayload.Type<?>> serverbound = List.of(ServerSender.C2SRequestOpenPayload.ID,
                AutopilotHandler.SetTargetPayload.ID, ExplorerHandler.LocatePayload.ID,
                ServerSenderEvent.C2SRequestEventClaimDataPayload.ID, ServerSenderEvent.C2SClaimEventRewardPayload.ID);
        // isRegistered is asked for one PacketFlow at a time, so a type registered only in the
        // other direction fails its check.
        List<CustomPacketPayload.Type<?>> clientbound = List.of(ServerSender.S2COpenWithDataPayload.ID,
                HandbookItem.S2COpenHandbookPayload.ID, ServerSender.S2CHappyGhastInvisHarnessPayload.ID,
                ServerSender.S2CFrostveilTintPayload.ID, ServerSender.S2CGuardianBeamPayload.ID,
                ServerSenderHandbook.S2CHandbookTagsPayload.ID, AutopilotHandler.OpenScreenPayload.ID,
                AutopilotHandler.StatePayload.ID, AutopilotHandler.TargetPayload.ID,
                ExplorerHandler.OpenScreenPayload.ID, ExplorerHandler.ResultPayload.ID,
                ServerSenderEvent.S2CBellFlowerUsePayload.ID, ServerSenderEvent.S2CEventClaimDataPayload.ID);
        // The type's id is the assertion message, so a failing run names the payload that is
        // missing.
        serverbound.forEach(type -> assertTrue(NetworkRegistry.isRegistered(PacketFlow.SERVERBOUND, type), type.id().toString()));
        clientbound.forEach(type -> assertTrue(NetworkRegistry.isRegistered(PacketFlow.CLIENTBOUND, type), type.id().toString()));

        // The registries took those entries while the host posted RegisterEvent; now they refuse any.
        assertThrows(IllegalStateException.class, () -> Registry.register(BuiltInRegistries.SOUND_EVENT, id("late"),
                SoundEvent.createVariableRangeEvent(id("late"))));
    }

    /**
     * Builds ids from Happy_Ghast.MOD_ID, the same namespace that modEntries filters by.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(Happy_Ghast.MOD_ID, path);
    }

    /**
     * Counts keys rather than values. The result is a long because Stream.count returns one, so
     * assertEquals widens the expected int to compare it.
     */
    private static long modEntries(Registry<?> registry) {
        return registry.keySet().stream().filter(key -> key.getNamespace().equals(Happy_Ghast.MOD_ID)).count();
    }
}
