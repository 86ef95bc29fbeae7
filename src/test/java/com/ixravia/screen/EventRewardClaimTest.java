package com.ixravia.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixravia.Play;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J34's rewards: the game's items are registered from the host's start, so a claim whose score
 * meets the threshold gives the reward item, once.
 */
class EventRewardClaimTest {
    @TempDir
    Path saveDir;

    @Test
    void claimAtTheThresholdGivesTheRewardItemOnce() {
        ServerPlayer player = Play.join(saveDir, "Collector");
        ServerSenderEvent.addToEventCounter(player, 5);

        ClientPlayNetworking.send(new ServerSenderEvent.C2SClaimEventRewardPayload("reward_1", "minecraft:snowball"));
        ClientPlayNetworking.send(new ServerSenderEvent.C2SClaimEventRewardPayload("reward_1", "minecraft:snowball"));
        StandInHost.get().tick();

        assertEquals(1, player.getInventory().countItem(Items.SNOWBALL));
    }
}
