/*
 * Drives the explorer item through its client screen against a server world where a biome or
 * structure has been placed at known coordinates. Each test rides a fresh ghast, opens the screen
 * by using the explorer item, switches tabs by button label and clicks a list cell at a computed
 * pixel position. Results are checked on several sides: the chat lines the player received,
 * AutopilotHandler's server state, the per-ghast state in AutopilotClient and ExplorerClient, and
 * which models the ghast's render state submits.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;
import com.ixravia.client.AutopilotClient;
import com.ixravia.client.AutopilotDriverModel;
import com.ixravia.client.AutopilotRenderState;
import com.ixravia.client.ExplorerClient;
import com.ixravia.client.ExplorerPilotModel;
import com.ixravia.items.ModItems;
import com.ixravia.screen.ExplorerScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J27: the explorer screen locates what the world has and starts the trip, answers not found otherwise, Stop ends it. */
class ExplorerHandlerTest {
    /**
     * Both messages are compared whole against getSentMessageTexts, so any change in wording
     * breaks these tests.
     */
    private static final String FOUND = "Explorer: found it, flying there";
    private static final String NOT_FOUND = "Explorer: nothing like that found nearby";

    @TempDir
    Path saveDir;

    private StandInHost host;
    private Minecraft minecraft;
    private ServerPlayer player;
    private ServerLevel level;
    private HappyGhast ghast;

    @BeforeEach
    void rideAGhast() {
        player = Play.join(saveDir, "Explorer");
        host = StandInHost.get();
        minecraft = Minecraft.getInstance();
        level = player.serverLevel();
        // X starts at 0.5, so the later check for X above 1.5 means the ghast has moved more than
        // a block east.
        ghast = Play.ghastAt(level, 0.5, 80, 0.5);
        player.startRiding(ghast);
    }

    @Test
    void pickingAPlacedBiomeStartsTheTripWithThePilotAndStopEndsIt() {
        // Plains is placed at (300, 64, 0); the target the client expects is (300, 0), X and Z
        // only.
        level.placeBiome(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains")), new BlockPos(300, 64, 0));
        openExplorer();
        minecraft.clickWidget("Biomes");
        pickCell(0); // plains
        // A successful pick closes the screen.
        assertNull(minecraft.screen);
        assertEquals(List.of(FOUND), player.getSentMessageTexts());
        assertTrue(AutopilotHandler.isExplorerActive(ghast));
        assertEquals(new AutopilotClient.TargetCoordinates(300, 0), AutopilotClient.getTarget(ghast.getId()));
        assertTrue(ExplorerClient.isExploring(ghast.getId()));
        assertPilotShown(true);
        // Ten ticks of the running trip must move the ghast toward X 300.
        host.tick(10);
        assertTrue(ghast.getX() > 1.5, "flies toward the biome: " + ghast.position());

        // While exploring the autopilot is refused; the explorer shows the trip with Stop.
        Play.use(player, new ItemStack(ModItems.AUTOPILOT));
        assertNull(minecraft.screen);
        assertEquals("This ghast is on an explorer trip", player.getSentMessageTexts().get(1));
        openExplorer();
        // Stop must end the trip on the server (isActive, not only isExplorerActive) and on the
        // client, and take the pilot model away.
        minecraft.clickWidget("Stop");
        assertFalse(AutopilotHandler.isActive(ghast));
        assertFalse(ExplorerClient.isExploring(ghast.getId()));
        assertPilotShown(false);
    }

    @Test
    void anAbsentBiomeIsNotFoundAndAPlacedStructureIsFound() {
        level.placeStructure(ResourceKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace("village_plains")),
                new BlockPos(0, 64, -500));
        openExplorer();
        minecraft.clickWidget("Biomes");
        pickCell(0); // plains: none placed in this world
        assertEquals(List.of(NOT_FOUND), player.getSentMessageTexts());
        // A not-found answer starts nothing on either side.
        assertFalse(AutopilotHandler.isActive(ghast));
        assertFalse(ExplorerClient.isExploring(ghast.getId()));

        openExplorer();
        minecraft.clickWidget("Structures");
        pickCell(0); // village_plains
        // Messages accumulate across picks, so the found line follows the earlier not-found line.
        assertEquals(List.of(NOT_FOUND, FOUND), player.getSentMessageTexts());
        assertEquals(new AutopilotClient.TargetCoordinates(0, -500), AutopilotClient.getTarget(ghast.getId()));
        assertTrue(AutopilotHandler.isExplorerActive(ghast));
    }

    private void openExplorer() {
        Play.use(player, new ItemStack(ModItems.EXPLORER));
        assertInstanceOf(ExplorerScreen.class, minecraft.screen);
    }

    /** Right-clicks (the list takes right clicks) the middle of the first row's cell in the given column. */
    private void pickCell(int column) {
        // The panel is 300 pixels wide and centred, and the list starts 53 pixels above the
        // centre. Columns begin 9 pixels in and are 94 wide, so +46 lands near a cell's middle.
        // For example, width 400 gives panelLeft 50, so column 0 is clicked at x 105 and column 1
        // at x 199.
        int panelLeft = minecraft.screen.width / 2 - 150;
        int listTop = minecraft.screen.height / 2 - 53;
        minecraft.clickScreen(panelLeft + 9 + column * 94 + 46, listTop + 16, 0);
    }

    /**
     * The render-state flag and the submitted ExplorerPilotModel must both match shown, and
     * AutopilotDriverModel must never be drawn for an explorer trip.
     */
    private void assertPilotShown(boolean shown) {
        HappyGhastRenderState state = Play.renderState(ghast);
        assertEquals(shown, ((AutopilotRenderState) state).happy_ghast$isExplorerMoving());
        List<SubmitNodeCollector.Submitted> submitted = Play.submitted(state);
        assertEquals(shown, submitted.stream().anyMatch(s -> s.model() instanceof ExplorerPilotModel));
        assertFalse(submitted.stream().anyMatch(s -> s.model() instanceof AutopilotDriverModel));
    }
}
