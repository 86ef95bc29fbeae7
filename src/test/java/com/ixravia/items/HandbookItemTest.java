package com.ixravia.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.ixravia.handbook.TutorialBookHomeScreen;
import com.ixravia.screen.ServerSenderHandbook;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HandbookItemTest {
    @TempDir
    Path saveDir;

    @Test
    void usingTheHandbookOpensItsHomeAndTheClientKnowsTheTrophies() {
        StandInHost host = StandInHost.get();
        host.startServer(saveDir);
        ServerPlayer player = host.join("Reader");
        player.addTag("happy_ghast:bell_flower_granted");
        player.addTag("not_a_trophy");
        host.tick();
        assertEquals(List.of("happy_ghast:bell_flower_granted"), ServerSenderHandbook.clientTags());

        new ItemStack(ModItems.UPGRADE_SNOWBALL_HANDBOOK).use(player.level(), player, InteractionHand.MAIN_HAND);
        assertInstanceOf(TutorialBookHomeScreen.class, Minecraft.getInstance().screen);
    }
}
