package com.ixravia.screen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;

import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.server.level.ServerPlayer;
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
        ServerPlayer player = Play.join(saveDir, "Ghost");
        StandInHost host = StandInHost.get();
        HappyGhast ghast = Play.ghastNear(player, 2, 0, 0, "invisibility_upgrade");
        ghast.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.WHITE_HARNESS));

        player.startRiding(ghast);
        // The server syncs the harness state every 10 ticks.
        host.tick(10);
        assertTrue(ClientReceiver.happyghast$shouldHideHarness(ghast.getId()));
        HappyGhastRenderState state = Play.renderState(ghast);
        assertTrue(state.bodyItem.isEmpty());
        assertFalse(state.isRidden);

        player.stopRiding();
        host.tick(10);
        assertFalse(ClientReceiver.happyghast$shouldHideHarness(ghast.getId()));
        assertTrue(Play.renderState(ghast).bodyItem.is(Items.WHITE_HARNESS));
    }
}
