package com.ixravia.screen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;
import com.ixravia.handbook.TutorialBookHomeScreen;
import com.ixravia.items.ModItems;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J24: H while riding asks the server for the ghast's upgrades and the upgrades screen lists them
 * with the health and speed gains (the last rows after scrolling); its handbook icon opens the
 * handbook; H on foot shows the "not riding" warning.
 */
class UpgradesScreenTest {
    @TempDir
    Path saveDir;

    @Test
    void hOpensTheRiddenGhastsUpgrades() {
        ServerPlayer player = Play.join(saveDir, "Pilot");
        StandInHost host = StandInHost.get();
        HappyGhast ghast = Play.ghastNear(player, 2, 0, 0);
        Play.useOn(player, new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE), ghast);
        Play.useOn(player, new ItemStack(ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE), ghast);
        ghast.addTag("night_vision_upgrade");
        ghast.addTag("legendary_magnet_upgrade");
        player.startRiding(ghast);

        Minecraft minecraft = Minecraft.getInstance();
        minecraft.pressKey(InputConstants.KEY_H);
        host.tick();
        assertInstanceOf(UpgradesScreen.class, minecraft.screen);
        GuiGraphicsExtractor frame = minecraft.renderScreen();
        List<String> rows = rows(frame);
        // Diamond speed is 1.6x the species flying speed; legendary health 3x (+200% = 20 hearts, legendary style).
        assertTrue(rows.contains("• Flying Speed: +60.0%"), rows.toString());
        assertTrue(rows.contains("• Max Health: +20❤"), rows.toString());
        assertTrue(rows.contains("✔  Night Vision"), rows.toString());
        assertTrue(rows.contains("✖  Slow Falling"), rows.toString());
        assertTrue(rows.contains("✔  Magnet Upgrade"), rows.toString());
        // The last row shows once the list is scrolled down.
        assertFalse(rows.contains("✖  XP Upgrade"), rows.toString());
        GuiGraphicsExtractor.Drawn firstRow = frame.findText("Attribute Upgrades:");
        minecraft.screen.mouseScrolled(firstRow.x(), firstRow.y(), 0, -1);
        minecraft.screen.mouseScrolled(firstRow.x(), firstRow.y(), 0, -1);
        assertTrue(rows(minecraft.renderScreen()).contains("✖  XP Upgrade"));

        GuiGraphicsExtractor.Drawn handbook = frame.findText("Handbook");
        minecraft.clickScreen(handbook.x() + 2, handbook.y() + 2, 0);
        assertInstanceOf(TutorialBookHomeScreen.class, minecraft.screen);

        minecraft.pressKey(InputConstants.KEY_ESCAPE);
        player.stopRiding();
        minecraft.pressKey(InputConstants.KEY_H);
        host.tick();
        assertInstanceOf(UpgradesScreen.class, minecraft.screen);
        assertTrue(minecraft.renderScreen().hasText("Looks like you're not riding a Happy Ghast!"));
    }

    /** The visible text of each line, pieces drawn on the same y joined left to right. */
    private static List<String> rows(GuiGraphicsExtractor frame) {
        Map<Integer, List<GuiGraphicsExtractor.Drawn>> byY = frame.drawn("text").stream()
                .filter(GuiGraphicsExtractor.Drawn::visible)
                .collect(Collectors.groupingBy(GuiGraphicsExtractor.Drawn::y, TreeMap::new, Collectors.toList()));
        return byY.values().stream()
                .map(line -> line.stream().sorted((a, b) -> Integer.compare(a.x(), b.x()))
                        .map(GuiGraphicsExtractor.Drawn::text).collect(Collectors.joining()))
                .toList();
    }
}
