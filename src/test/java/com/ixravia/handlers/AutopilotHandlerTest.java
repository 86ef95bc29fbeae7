/*
 * Each test joins a fresh server, spawns a ghast at height 80 near the origin and seats the player
 * on it. It then drives the autopilot through its screen by typing X and Z and clicking Fly. Host
 * ticks follow, and the checks cover the ghast's position, AutopilotHandler's active flag,
 * AutopilotClient's target and state, chat messages, and the render state's autopilot flags and
 * driver model. One test covers flying, stopping and arriving, one the explorer refusal and
 * dismounting, and one climbing only for terrain on the course ahead.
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
import com.ixravia.items.ModItems;
import com.ixravia.screen.AutopilotScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J26: the autopilot screen sends a target, the client steers the ghast there, Stop cancels; the driver layer sees it. */
class AutopilotHandlerTest {
    @TempDir
    Path saveDir;

    private StandInHost host;
    private Minecraft minecraft;
    private ServerPlayer player;
    private HappyGhast ghast;

    @BeforeEach
    void rideAGhast() {
        player = Play.join(saveDir, "Pilot");
        host = StandInHost.get();
        minecraft = Minecraft.getInstance();
        // The 0.5 offsets put the ghast at a block centre, which is why the arrival check adds 0.5
        // to the typed -20 and 30.
        ghast = Play.ghastAt(player.serverLevel(), 0.5, 80, 0.5);
        player.startRiding(ghast);
    }

    @Test
    void flyStopsOnStopAndArrivesWithTheMessage() {
        // The target is 2000 blocks away, so ten ticks cannot reach it and the flight is still
        // active when the screen reopens.
        flyTo("2000", "0");
        assertTrue(AutopilotHandler.isActive(ghast));
        host.tick(10);
        // Starting from x = 0.5, x above 1.5 means the ghast moved more than one block toward the
        // target.
        assertTrue(ghast.getX() > 1.5, "the client steers toward +X: " + ghast.position());
        assertDriverShown(true);

        // Reopened mid-trip: the boxes hold the target; Stop cancels on both sides and the ghast stays put.
        openScreen();
        assertEquals("2000", ((EditBox) minecraft.screen.findWidget("X")).getValue());
        minecraft.clickWidget("Stop");
        assertFalse(AutopilotHandler.isActive(ghast));
        assertNull(AutopilotClient.getTarget(ghast.getId()));
        // Two ticks pass before the position is sampled, and the next ten must not move the ghast
        // at all.
        host.tick(2);
        Vec3 stopped = ghast.position();
        host.tick(10);
        assertEquals(stopped, ghast.position());
        assertDriverShown(false);

        flyTo("-20", "30");
        // The trip from 0.5, 0.5 to -19.5, 30.5 is about 36.3 blocks, and within 300 ticks the
        // flight must have ended by itself.
        host.tick(300);
        assertFalse(AutopilotHandler.isActive(ghast));
        double dx = -19.5 - ghast.getX();
        double dz = 30.5 - ghast.getZ();
        // Arrival is checked within 4.5 blocks on the horizontal plane only, and the height is
        // ignored.
        assertTrue(Math.sqrt(dx * dx + dz * dz) <= 4.5, "arrived at " + ghast.position());
        assertTrue(AutopilotClient.hasArrived(ghast.getId()));
        // Exactly one message is expected, so the arrival text is sent once and nothing else
        // reached the player during the test.
        assertEquals(List.of("Autopilot: destination reached"), player.getSentMessageTexts());
    }

    @Test
    void aFlightRefusesTheExplorerAndEndsWhenTheDriverDismounts() {
        flyTo("500", "500");
        // Using the explorer during an autopilot flight must open no screen and send a single
        // refusal message instead.
        Play.use(player, new ItemStack(ModItems.EXPLORER));
        assertNull(minecraft.screen);
        assertEquals(List.of("This ghast is already flying on autopilot"), player.getSentMessageTexts());

        // After one tick, dismounting must have ended the flight on the server and cleared the
        // client's target and moving state.
        player.stopRiding();
        host.tick();
        assertFalse(AutopilotHandler.isActive(ghast));
        assertNull(AutopilotClient.getTarget(ghast.getId()));
        assertFalse(AutopilotClient.isMoving(ghast.getId()));
    }

    @Test
    void theClientClimbsOnlyForTerrainInTheCorridorAhead() {
        ServerLevel level = player.serverLevel();
        // Tall, but 20 blocks to the side of the course: outside the corridor.
        level.setBlockAndUpdate(new BlockPos(9, 150, 20), Blocks.STONE.defaultBlockState());
        flyTo("200", "0");
        host.tick(10);
        // With nothing ahead, the ghast must have dropped below its start height of 80.
        assertTrue(ghast.getY() < 80, "sinks toward the ground's clearance: " + ghast.position());

        // A column on the course ahead: the ghast climbs to pass it.
        level.setBlockAndUpdate(new BlockPos(20, 99, 0), Blocks.STONE.defaultBlockState());
        double before = ghast.getY();
        host.tick(10);
        // Climbing is judged by a gain of more than one block in ten ticks, so small height
        // changes do not pass.
        assertTrue(ghast.getY() > before + 1, "climbs for the column: " + ghast.position());
    }

    private void openScreen() {
        Play.use(player, new ItemStack(ModItems.AUTOPILOT));
        assertInstanceOf(AutopilotScreen.class, minecraft.screen);
    }

    /**
     * Each box is focused by a click before typing into it, and Fly must close the screen.
     */
    private void flyTo(String x, String z) {
        openScreen();
        minecraft.clickWidget("X");
        minecraft.typeOnScreen(x);
        minecraft.clickWidget("Z");
        minecraft.typeOnScreen(z);
        minecraft.clickWidget("Fly");
        assertNull(minecraft.screen);
    }

    /** The ghast's render state carries the autopilot flags and its driver layer draws the driver model. */
    private void assertDriverShown(boolean shown) {
        HappyGhastRenderState state = Play.renderState(ghast);
        // The cast fails unless the render state carries the autopilot flags, and the installed
        // and moving flags both follow the shown argument.
        AutopilotRenderState flags = (AutopilotRenderState) state;
        assertEquals(shown, flags.happy_ghast$isAutopilotInstalled());
        assertEquals(shown, flags.happy_ghast$isAutopilotMoving());
        // The explorer flag must stay false in every check, as no explorer flight ever starts in
        // these tests.
        assertFalse(flags.happy_ghast$isExplorerMoving());
        assertEquals(shown, Play.submitted(state).stream().anyMatch(s -> s.model() instanceof AutopilotDriverModel));
    }
}
