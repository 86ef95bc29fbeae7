package com.ixravia.screen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.renderer.entity.HappyGhastRenderer;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J25 (ClientReceiver and HappyGhastHideHarnessMixin; no test class may live in a mixin package):
 * while a player rides a ghast with the invisibility upgrade, the server tells the client to hide
 * its harness and the renderer draws it without harness, leash or rider; once the player gets
 * off, the harness shows again.
 */
class HideHarnessTest {
    @TempDir
    Path saveDir;

    @Test
    void invisibleGhastsHarnessIsHiddenOnlyWhileRidden() {
        StandInHost host = StandInHost.get();
        MinecraftServer server = host.startServer(saveDir);
        ServerPlayer player = host.join("Ghost");
        ServerLevel level = server.overworld();
        HappyGhast ghast = EntityTypes.HAPPY_GHAST.create(level, EntitySpawnReason.COMMAND);
        ghast.setPos(player.getX() + 2, player.getY(), player.getZ());
        level.addFreshEntity(ghast);
        ghast.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.WHITE_HARNESS));
        ghast.addTag("invisibility_upgrade");
        HappyGhastRenderer renderer = (HappyGhastRenderer) host.entityRenderers().get(EntityTypes.HAPPY_GHAST);

        player.startRiding(ghast);
        // The server syncs the harness state every 10 ticks.
        host.tick(10);
        assertTrue(ClientReceiver.happyghast$shouldHideHarness(ghast.getId()));
        HappyGhastRenderState state = renderer.createRenderState(ghast, 0.0F);
        assertTrue(state.bodyItem.isEmpty());
        assertFalse(state.isRidden);

        player.stopRiding();
        host.tick(10);
        assertFalse(ClientReceiver.happyghast$shouldHideHarness(ghast.getId()));
        assertTrue(renderer.createRenderState(ghast, 0.0F).bodyItem.is(Items.WHITE_HARNESS));
    }
}
