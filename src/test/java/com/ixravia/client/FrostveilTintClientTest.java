/*
 * Checks that a ghast tagged frostveil_upgrade, with a zombie four blocks away, is drawn with a
 * model colour other than -1 after one host tick. It then checks that the colour is back to -1
 * within 25 ticks once the tag is removed. The colour is read from what the ghast's renderer
 * submits for a single frame.
 */
package com.ixravia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.ixravia.Play;

import java.nio.file.Path;

import net.minecraft.client.model.animal.ghast.HappyGhastModel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J15 client half: a frostveil pulse tints the ghast's model until the tint expires. */
class FrostveilTintClientTest {
    @TempDir
    Path saveDir;

    @Test
    void pulsedGhastIsDrawnTintedUntilTheTintExpires() {
        ServerPlayer player = Play.join(saveDir, "Skater");
        StandInHost host = StandInHost.get();
        HappyGhast ghast = Play.ghastNear(player, 3, 2, 0, "frostveil_upgrade");
        Play.spawn(new Zombie(EntityTypes.ZOMBIE, player.serverLevel()), ghast.getX() + 4, ghast.getY(), ghast.getZ());

        // One tick lets the server pulse and lets its effect reach the client before the frame is
        // read.
        host.tick();
        assertNotEquals(-1, modelColor(ghast), "the pulse reached the client: the model is tinted");

        ghast.removeTag("frostveil_upgrade");
        // Removing the tag stops new pulses, and the 25 ticks have to outlast the tint already
        // applied.
        host.tick(25);
        assertEquals(-1, modelColor(ghast), "the tint expired: the model is drawn untinted");
    }

    /**
     * Returns the colour of the first submission whose model is the happy ghast model, where -1
     * means untinted; orElseThrow fails the test if no such model was submitted.
     */
    private static int modelColor(HappyGhast ghast) {
        return Play.submitted(Play.renderState(ghast)).stream()
                .filter(submitted -> submitted.model() instanceof HappyGhastModel)
                .findFirst().orElseThrow().color();
    }
}
