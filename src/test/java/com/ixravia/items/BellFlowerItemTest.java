/*
 * Switches the date served by a local time server to a day outside the event window and then to
 * one inside it. It uses bell flowers on each and reads both the server-side score and the client
 * HUD. One web server serves the whole class; it is started before all tests and closed after
 * them, and null is passed to serveDate before it closes. overlayText renders the registered HUD
 * layer into an off-screen frame and gathers its text. A client tick must therefore come before
 * each HUD check so that payloads are taken in.
 */
package com.ixravia.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.ModSounds;
import com.ixravia.Play;
import com.ixravia.screen.ServerSenderEvent;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.web.StandInWebServer;

/** J34: bell flowers raise the event score and play the HUD count-up, only inside Apr 3 .. Apr 17. */
class BellFlowerItemTest {
    private static StandInWebServer web;

    @TempDir
    Path saveDir;

    @BeforeAll
    static void startTimeService() {
        web = StandInWebServer.start().pointProjectHere();
    }

    @AfterAll
    static void leaveTodayCached() throws InterruptedException {
        Play.serveDate(web, null);
        web.close();
    }

    @Test
    void bellFlowersCountOnlyDuringTheEvent() throws InterruptedException {
        ServerPlayer player = Play.join(saveDir, "Ringer");
        StandInHost host = StandInHost.get();
        Minecraft minecraft = Minecraft.getInstance();

        // June 1 lies outside Apr 3 .. Apr 17, so the use fails, the 4 flowers stay in hand and
        // the score stays 0.
        Play.serveDate(web, LocalDate.of(2027, 6, 1));
        ItemStack flowers = new ItemStack(ModItems.BELL_FLOWER, 4);
        assertEquals(InteractionResult.FAIL, Play.use(player, flowers));
        assertEquals(4, player.getMainHandItem().getCount());
        assertEquals(0, ServerSenderEvent.getCurrentScore(player));
        // No payload was sent, so after a client tick the layer draws no text at all.
        host.tickClient();
        assertTrue(overlayText(host).isEmpty());

        Play.serveDate(web, LocalDate.of(2027, 4, 5));
        // On Apr 5 all 4 flowers are used, which empties the hand.
        assertTrue(Play.use(player, flowers).consumesAction());
        assertTrue(player.getMainHandItem().isEmpty());
        // 3 more flowers bring the score to 4 + 3 = 7.
        Play.use(player, new ItemStack(ModItems.BELL_FLOWER, 3));
        assertEquals(7, ServerSenderEvent.getCurrentScore(player));

        // The last payload (old 4, new 7) replaced the first: the count starts at 4 and ends at 7.
        host.tickClient();
        assertTrue(minecraft.getSoundManager().getPlayed().stream()
                .anyMatch(s -> ((SimpleSoundInstance) s).getEvent() == ModSounds.UI_EVENT_COLLECT));
        // The first bell stroke rings on the right: a little higher, at a soft volume.
        SimpleSoundInstance bell = minecraft.getSoundManager().getPlayed().stream().map(SimpleSoundInstance.class::cast)
                .filter(s -> s.getEvent() == SoundEvents.BELL_BLOCK).reduce((first, second) -> second).orElseThrow();
        // reduce keeps the last bell in the played list, and the comparison is exact float
        // equality.
        assertEquals(1.03f, bell.getPitch());
        assertEquals(0.42f, bell.getVolume());
        // Right after the client tick the HUD shows the old score of 4.
        assertEquals(List.of("4"), overlayText(host));
        // After 74 more ticks the count-up has reached the new score of 7.
        host.tick(74);
        assertEquals(List.of("7"), overlayText(host));
    }

    /** The text the bell flower HUD layer draws now. */
    private static List<String> overlayText(StandInHost host) {
        // The layer is looked up by id in the RegisterGuiLayersEvent the host posted. Under any
        // other id, get gives null and render throws.
        GuiLayer layer = host.posted(RegisterGuiLayersEvent.class).getLayers()
                .get(Identifier.fromNamespaceAndPath("happy_ghast", "bell_flower_overlay"));
        GuiGraphicsExtractor frame = new GuiGraphicsExtractor(854, 480);
        layer.render(frame, Minecraft.getInstance().getDeltaTracker());
        // Each call draws into a new frame, so only this render's text is returned.
        return frame.drawn("text").stream().map(GuiGraphicsExtractor.Drawn::text).toList();
    }
}
