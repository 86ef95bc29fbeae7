package com.ixravia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.handlers.TimeUtil;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.HappyGhastRenderer;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import standin.web.StandInWebServer;

/** What the tests do as the host and as the player, shared by the job tests. */
public final class Play {
    private Play() {
    }

    /** The host starts the mod's server with its save in saveDir, and a player of that name joins it. */
    public static ServerPlayer join(Path saveDir, String name) {
        StandInHost host = StandInHost.get();
        host.startServer(saveDir);
        return host.join(name);
    }

    /** A happy ghast at the player's position moved by dx, dy, dz, with the given command tags. */
    public static HappyGhast ghastNear(ServerPlayer player, double dx, double dy, double dz, String... tags) {
        return ghastAt(player.serverLevel(), player.getX() + dx, player.getY() + dy, player.getZ() + dz, tags);
    }

    /** A happy ghast at x, y, z, with the given command tags. */
    public static HappyGhast ghastAt(ServerLevel level, double x, double y, double z, String... tags) {
        HappyGhast ghast = spawn(EntityTypes.HAPPY_GHAST.create(level, EntitySpawnReason.COMMAND), x, y, z);
        for (String tag : tags) {
            ghast.addTag(tag);
        }
        return ghast;
    }

    /** Puts the entity at x, y, z and adds it to its level. */
    public static <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        ServerLevel level = entity.level();
        level.addFreshEntity(entity);
        return entity;
    }

    /** The player takes the stack in the main hand and right-clicks the entity with it. */
    public static InteractionResult useOn(ServerPlayer player, ItemStack stack, Entity target) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player.interactOn(target, InteractionHand.MAIN_HAND);
    }

    /** The player takes the stack in the main hand and uses it (throws it, opens its screen, blows it). */
    public static InteractionResult use(ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.use(player.level(), player, InteractionHand.MAIN_HAND);
    }

    /** The payloads of the type that reached the client while the action ran. */
    public static <T> List<T> receivedByClient(Class<T> type, Runnable action) {
        int before = NetworkRegistry.getReceivedByClient().size();
        action.run();
        List<?> received = NetworkRegistry.getReceivedByClient();
        return received.subList(before, received.size()).stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The ghast as the client's renderer extracts it for a frame. */
    public static HappyGhastRenderState renderState(HappyGhast ghast) {
        return ghastRenderer().createRenderState(ghast, 0.0F);
    }

    /** What the ghast's renderer (with its layers) submits for the state. */
    public static List<SubmitNodeCollector.Submitted> submitted(HappyGhastRenderState state) {
        SubmitNodeCollector.Recorder recorder = new SubmitNodeCollector.Recorder();
        ghastRenderer().submit(state, new PoseStack(), recorder);
        return recorder.submitted();
    }

    private static HappyGhastRenderer ghastRenderer() {
        return (HappyGhastRenderer) StandInHost.get().entityRenderers().get(EntityTypes.HAPPY_GHAST);
    }

    /** The first image the frame drew whose texture name contains the text. */
    public static GuiGraphicsExtractor.Drawn blit(GuiGraphicsExtractor frame, String texture) {
        return frame.drawn("blit").stream().filter(d -> d.text().contains(texture)).findFirst().orElseThrow();
    }

    /** Where the frame drew the item. */
    public static GuiGraphicsExtractor.Drawn drawnItem(GuiGraphicsExtractor frame, Item item) {
        return frame.drawn("item").stream().filter(d -> ((ItemStack) d.subject()).is(item)).findFirst().orElseThrow();
    }

    /** Clicks the middle of what was drawn on the open screen (button 0 left, 1 right). */
    public static void clickMiddle(GuiGraphicsExtractor.Drawn target, int button) {
        Minecraft.getInstance().clickScreen(target.x() + target.width() / 2.0, target.y() + target.height() / 2.0, button);
    }

    /** Waits up to 10 seconds for what another thread (a web request) makes true. */
    public static void awaitTrue(BooleanSupplier condition, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    /** Drops the mod's cached date and waits until the time services give the expected one. */
    public static void awaitDate(LocalDate expected) throws InterruptedException {
        TimeUtil.invalidateCache();
        awaitTrue(() -> {
            Optional<LocalDate> date = TimeUtil.getUtcDate(TimeUtil.OfflinePolicy.INVALID_DATE_FALSE);
            // A fetch begun before the date was set (the mod's warm-up at start) may bring the old one.
            if (date.isPresent() && !date.get().equals(expected)) {
                TimeUtil.invalidateCache();
            }
            return date.equals(Optional.of(expected));
        }, "the date " + expected + " from the time stand-in");
    }

    /** The time stand-in answers the date (null: today); waits until the mod's time cache holds it. */
    public static void serveDate(StandInWebServer web, LocalDate date) throws InterruptedException {
        web.setNow(date == null ? null : date.atTime(12, 0).toInstant(ZoneOffset.UTC));
        awaitDate(date == null ? LocalDate.now(ZoneOffset.UTC) : date);
    }
}
