/*
 * Drives the autopilot screen while the player rides a ghast at fixed coordinates and checks the
 * homes properties file after each action. Setting, renaming, reopening and deleting a home are
 * checked in sequence, and each step relies on the file written by the one before. Coordinates
 * that are not whole numbers are refused on the screen. Losing the ride shows a warning, and using
 * the item on foot opens no screen.
 */
package com.ixravia.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;
import com.ixravia.handlers.AutopilotHandler;
import com.ixravia.items.ModItems;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** J26: homes set, renamed and deleted on the autopilot screen are kept in the homes file; bad input is refused. */
class AutopilotScreenTest {
    /**
     * The file sits under the game directory, not the temporary save, so it outlives each test.
     * setUp deletes it for that reason.
     */
    private static final Path HOMES_FILE = Minecraft.getInstance().gameDirectory.toPath()
            .resolve("config").resolve("happy_ghast_autopilot_homes.properties");

    @TempDir
    Path saveDir;

    private Minecraft minecraft;
    private ServerPlayer player;
    private HappyGhast ghast;

    @BeforeEach
    void rideAGhast() throws IOException {
        // Without this, a home saved by an earlier test would already fill slot 0 and change the
        // expected keys.
        Files.deleteIfExists(HOMES_FILE);
        player = Play.join(saveDir, "Homer");
        minecraft = Minecraft.getInstance();
        // The half-block coordinates test the rounding of saved values.
        ghast = Play.ghastAt(player.serverLevel(), 100.5, 70, -40.5);
        player.startRiding(ghast);
    }

    @Test
    void homesAreSetRenamedAndDeletedInTheHomesFile() throws IOException {
        AutopilotScreen screen = openScreen();
        // No home is set yet, so the first home button is inactive.
        assertFalse(screen.findWidget("Home 1").active);
        minecraft.clickWidget("Set");
        Properties saved = homesFile();
        // The position is floored: 100.5 becomes 100 and -40.5 becomes -41.
        assertEquals("100", saved.getProperty("0.x"));
        assertEquals("-41", saved.getProperty("0.z"));
        assertEquals("Home 1", saved.getProperty("0.name"));

        minecraft.clickWidget("Rename");
        // The name box has the focus as the screen opens: typing goes straight into it.
        assertInstanceOf(RenameHomeScreen.class, minecraft.screen);
        // The name box opens filled with "Home 1", so six backspaces clear it before the new name
        // is typed.
        for (int i = 0; i < "Home 1".length(); i++) {
            minecraft.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        }
        minecraft.typeOnScreen("Base");
        minecraft.clickWidget("Done");
        // Done returns to the same screen instance, not a new one.
        assertSame(screen, minecraft.screen);
        // The rename is written to the file at once, under the same index.
        assertEquals("Base", homesFile().getProperty("0.name"));

        // A screen opened later reads the file; the home fills the boxes.
        minecraft.setScreen(null);
        // A new instance must load the homes from the file, not from memory.
        AutopilotScreen reopened = openScreen();
        assertTrue(reopened.findWidget("Base").active);
        // Clicking a set home copies its coordinates into the X and Z boxes.
        minecraft.clickWidget("Base");
        assertEquals("100", ((EditBox) reopened.findWidget("X")).getValue());

        minecraft.clickWidget("Delete");
        Properties afterDelete = homesFile();
        // Delete removes all three keys of slot 0.
        assertFalse(afterDelete.containsKey("0.x") || afterDelete.containsKey("0.z") || afterDelete.containsKey("0.name"));
        // The emptied slot shows its default label again.
        assertNotNull(reopened.findWidget("Home 1"));
    }

    @Test
    void badCoordinatesAndALostRideAreRefusedOnScreen() {
        openScreen();
        minecraft.clickWidget("X");
        // "12a" is not a whole number, so the Fly click below must be refused.
        minecraft.typeOnScreen("12a");
        minecraft.clickWidget("Z");
        minecraft.typeOnScreen("5");
        minecraft.clickWidget("Fly");
        // The refused flight leaves the screen open so the message can be read.
        assertInstanceOf(AutopilotScreen.class, minecraft.screen);
        assertTrue(drawnTexts().contains("Enter whole numbers for X and Z"), drawnTexts().toString());
        assertFalse(AutopilotHandler.isActive(ghast));

        // Off the ghast the screen says so; the item itself does nothing then.
        minecraft.setScreen(null);
        openScreen();
        // The ride is lost while the screen is open. The warning must appear on the next render,
        // not only when the screen opens.
        player.stopRiding();
        assertTrue(drawnTexts().contains("You are not riding a happy ghast"), drawnTexts().toString());
        minecraft.setScreen(null);
        Play.use(player, new ItemStack(ModItems.AUTOPILOT));
        // Used on foot, the item opens nothing at all.
        assertNull(minecraft.screen);
    }

    private AutopilotScreen openScreen() {
        Play.use(player, new ItemStack(ModItems.AUTOPILOT));
        // Returns the screen so tests can reach its widgets.
        return assertInstanceOf(AutopilotScreen.class, minecraft.screen);
    }

    private List<String> drawnTexts() {
        // Renders one frame and collects the strings of every drawn text element.
        return minecraft.renderScreen().drawn("text").stream().map(GuiGraphicsExtractor.Drawn::text).toList();
    }

    /**
     * Reads the file fresh on each call, since the screen rewrites it after every change.
     */
    private static Properties homesFile() throws IOException {
        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(HOMES_FILE)) {
            properties.load(input);
        }
        return properties;
    }
}
