/*
 * Places a dried ghast shop block, opens it as a merchant screen and checks the three daily offers
 * against the state file kept in the world folder. One test buys an offer and checks that the sold
 * flag is written and holds for a second player's open menu. Another writes its own state file to
 * control discounts, sold offers and the refresh time. A third checks that the countdown-and-quote
 * hook stays inside the shop image after a resize, and that the shop music plays once and stops
 * with the screen.
 */
package com.ixravia.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;
import com.ixravia.blocks.ModBlocks;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.LevelResource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J30: the dried ghast shop block, its daily offers in the state file, and the client hook on its screen. */
class DriedGhastShopTest {
    /**
     * All tests use this one shop position. The first test places a workbench on the block above
     * it.
     */
    private static final BlockPos SHOP = new BlockPos(1, 0, 0);
    /**
     * The first line of each possible quote. assertHookDrawn counts draws whose text equals any of
     * these.
     */
    private static final List<String> QUOTE_FIRST_LINES =
            List.of("Fresh stock", "Come back", "Sky", "Best for", "Flying", "Choose", "That one will");

    @TempDir
    Path saveDir;

    /**
     * A field initializer, so every test gets the client instance before setUp runs.
     */
    private final Minecraft minecraft = Minecraft.getInstance();
    private MinecraftServer server;
    private ServerPlayer player;
    private Path stateFile;

    @BeforeEach
    void join() {
        player = Play.join(saveDir, "Shopper");
        server = player.getServer();
        server.overworld().setBlockAndUpdate(SHOP, ModBlocks.DRIED_GHAST_SHOP.defaultBlockState());
        // The shop keeps its offers in this file under the world root. Tests read it back as
        // properties.
        stateFile = server.getWorldPath(LevelResource.ROOT).resolve("happy_ghast").resolve("dried_ghast_shop.txt");
    }

    @AfterEach
    void closeScreen() {
        // Closing the screen after every test stops a screen or its music from carrying into the
        // next one.
        minecraft.setScreen(null);
    }

    @Test
    void rightClickOpensTheDailyOffersAndATradeSellsOne() throws IOException {
        // No state file exists until the shop is first opened. Opening it rolls offers and writes
        // the file.
        assertFalse(Files.exists(stateFile));
        MerchantScreen screen = openShop();
        Properties state = read(stateFile);

        GuiGraphicsExtractor frame = minecraft.renderScreen();
        // Each of the three offers in the file must be drawn on the screen and start unsold.
        for (int i = 0; i < 3; i++) {
            Item result = item(state.getProperty("offer." + i + ".result"));
            assertTrue(frame.items().stream().anyMatch(stack -> stack.is(result)), "offer " + i + " result drawn");
            assertEquals("false", state.getProperty("offer." + i + ".sold"));
        }
        assertHookDrawn(frame, screen);

        // A second player has the shop open at the same time.
        ServerPlayer neighbour = new ServerPlayer(server, server.overworld(), "Neighbour");
        server.getPlayerList().placeNewPlayer(neighbour);
        Block shop = ModBlocks.DRIED_GHAST_SHOP;
        shop.callUseWithoutItem(shop.defaultBlockState(), server.overworld(), SHOP, neighbour, null);
        MerchantMenu neighbourMenu = assertInstanceOf(MerchantMenu.class, neighbour.containerMenu);

        // Pay for the first offer: click it in the list, then take the result.
        Item cost = item(state.getProperty("offer.0.cost"));
        // Gives exactly the cost count from the file, so the trade is paid without any surplus.
        player.getInventory().add(new ItemStack(cost, Integer.parseInt(state.getProperty("offer.0.count"))));
        Item result = item(state.getProperty("offer.0.result"));
        // A point inside the first row of the offer list selects offer 0 and fills result slot 2.
        minecraft.clickScreen(screen.getGuiLeft() + MerchantScreen.OFFER_X + 10, screen.getGuiTop() + MerchantScreen.OFFER_Y + 5, 0);
        assertTrue(screen.getMenu().getSlot(2).getItem().is(result));
        // Clicks a point offset from the image corner inside the result slot. Picking it up
        // completes the trade and leaves the result on the cursor.
        minecraft.clickScreen(screen.getGuiLeft() + 220 + 8, screen.getGuiTop() + 37 + 8, 0);
        assertTrue(screen.getMenu().getCarried().is(result));
        // Buying offer 0 writes its sold flag to the file at once and leaves offer 1 unsold.
        assertEquals("true", read(stateFile).getProperty("offer.0.sold"));
        assertEquals("false", read(stateFile).getProperty("offer.1.sold"));
        assertTrue(screen.getMenu().getOffers().get(0).isOutOfStock());

        // The offer is sold once: the neighbour's open shop no longer trades it.
        neighbour.getInventory().add(new ItemStack(cost, Integer.parseInt(state.getProperty("offer.0.count"))));
        // Selecting offer 0 through the menu itself, with the cost already in the neighbour's
        // inventory, shows that only the sold flag keeps the result slot empty.
        neighbourMenu.setSelectionHint(0);
        neighbourMenu.tryMoveItems(0);
        assertTrue(neighbourMenu.getSlot(2).getItem().isEmpty(), "a sold offer cannot be bought in another open shop");

        // The hook decorates the shop screen only.
        minecraft.setScreen(null);
        Block workbench = ModBlocks.DRIED_GHAST_WORKBENCH;
        // The workbench is placed above the shop and opened by the same player, so only the type
        // of screen differs.
        server.overworld().setBlockAndUpdate(SHOP.above(), workbench.defaultBlockState());
        workbench.callUseWithoutItem(workbench.defaultBlockState(), server.overworld(), SHOP.above(), player, null);
        assertTrue(minecraft.screen != null && !(minecraft.screen instanceof MerchantScreen), "workbench screen open");
        // The countdown label must not appear on any screen other than the shop's.
        assertFalse(minecraft.renderScreen().hasText("Refreshes in"));
    }

    @Test
    void theShopShowsTheStateFileUntilItsRefreshTime() throws IOException {
        // The refresh time is one hour (3,600,000 ms) ahead, so opening the shop keeps these
        // offers instead of rolling new ones.
        Files.createDirectories(stateFile.getParent());
        Files.write(stateFile, List.of(
                "next_refresh=" + (System.currentTimeMillis() + 3_600_000L),
                "offer.0.cost=minecraft:stone", "offer.0.count=5", "offer.0.result=happy_ghast:iron_happy_ghast_speed_upgrade",
                "offer.0.discounted=true", "offer.0.sold=false",
                "offer.1.cost=minecraft:dirt", "offer.1.count=10", "offer.1.result=happy_ghast:rest_happy_ghast_upgrade",
                "offer.1.sold=true",
                "offer.2.cost=minecraft:emerald", "offer.2.count=12", "offer.2.cost_b=minecraft:diamond", "offer.2.count_b=6",
                "offer.2.result=happy_ghast:legendary_xp_happy_ghast_upgrade", "offer.2.legendary=true",
                "offer.2.sold=false"));

        // A click with an item in hand opens the shop too and keeps the item.
        ItemStack held = new ItemStack(item("minecraft:stone"), 3);
        Block shop = ModBlocks.DRIED_GHAST_SHOP;
        // Opens the shop with three stone held in the main hand.
        shop.callUseItemOn(held, shop.defaultBlockState(), server.overworld(), SHOP, player, InteractionHand.MAIN_HAND, null);
        MerchantScreen screen = assertInstanceOf(MerchantScreen.class, minecraft.screen);
        assertEquals(3, held.getCount());

        // The discount halves 5 to 3, the sold offer is out of stock, the legendary one asks for both costs.
        GuiGraphicsExtractor frame = minecraft.renderScreen();
        assertTrue(frame.items().stream().anyMatch(s -> s.is(item("minecraft:stone")) && s.getCount() == 3), "discounted cost drawn");
        assertTrue(frame.items().stream().anyMatch(s -> s.is(item("minecraft:diamond")) && s.getCount() == 6), "second cost drawn");
        // Offer 1 is written as sold, so the merchant menu marks it out of stock.
        assertTrue(screen.getMenu().getOffers().get(1).isOutOfStock());

        // Gives the full dirt cost, so a lack of items cannot be why the result stays empty.
        player.getInventory().add(new ItemStack(item("minecraft:dirt"), 10));
        screen.selectTrade(1);
        assertTrue(screen.getMenu().getSlot(2).getItem().isEmpty(), "a sold offer cannot be bought");
        minecraft.setScreen(null);

        // The three held stone go into the inventory. With the discount they pay for offer 0.
        player.getInventory().add(held);
        openShop().selectTrade(0);
        assertTrue(minecraft.screen instanceof MerchantScreen current
                && current.getMenu().getSlot(2).getItem().is(item("happy_ghast:iron_happy_ghast_speed_upgrade")), "3 stone buy it");
        minecraft.setScreen(null);

        // Once the refresh time has passed, opening the shop draws three new unsold offers.
        Files.write(stateFile, Files.readAllLines(stateFile).stream()
                .map(line -> line.startsWith("next_refresh=") ? "next_refresh=1" : line).toList());
        // A refresh time of 1 ms is long past, so this open must roll new offers and a new refresh
        // time.
        openShop();
        Properties state = read(stateFile);
        assertTrue(Long.parseLong(state.getProperty("next_refresh")) > System.currentTimeMillis());
        for (int i = 0; i < 3; i++) {
            assertEquals("false", state.getProperty("offer." + i + ".sold"));
        }
    }

    @Test
    void theHookFollowsAResizeAndItsMusicEndsWithTheShop() {
        MerchantScreen screen = openShop();
        try {
            // Resizing re-initialises the screen. The hook must be placed again inside the image,
            // and the music must not start a second track.
            minecraft.resizeWindow(1280, 720, 2);
            assertHookDrawn(minecraft.renderScreen(), screen);
            assertEquals(1, shopMusicPlaying(), "one track after the re-init");
        } finally {
            // Runs in finally, so later tests get the default window even when an assertion above
            // fails.
            minecraft.resizeWindow(Minecraft.WINDOW_WIDTH, Minecraft.WINDOW_HEIGHT, 1);
        }
        minecraft.setScreen(null);
        // Closing the shop must stop its music.
        assertEquals(0, shopMusicPlaying());
    }

    private long shopMusicPlaying() {
        // Counts the active sounds whose identifier path contains "wandering_trader".
        return minecraft.getSoundManager().getActive().stream()
                .filter(sound -> sound.getIdentifier().getPath().contains("wandering_trader"))
                .count();
    }

    private MerchantScreen openShop() {
        Block shop = ModBlocks.DRIED_GHAST_SHOP;
        // Opens with an empty hand and checks the screen title, so each caller gets the shop's
        // screen and no other merchant screen.
        shop.callUseWithoutItem(shop.defaultBlockState(), server.overworld(), SHOP, player, null);
        MerchantScreen screen = assertInstanceOf(MerchantScreen.class, minecraft.screen);
        assertEquals("Dried Ghast Shop", screen.getTitle().getString());
        return screen;
    }

    /** The countdown and one quote, inside the shop image (276 x 166 at the screen's corner), drawn once. */
    private static void assertHookDrawn(GuiGraphicsExtractor frame, MerchantScreen screen) {
        List<GuiGraphicsExtractor.Drawn> labels = frame.drawn("text").stream()
                .filter(d -> d.text().equals("Refreshes in")).toList();
        // Exactly one countdown label; a second label would point to a hook added twice.
        assertEquals(1, labels.size());
        // The countdown reads as hours and two-digit minutes, for example "5h 07m".
        assertTrue(frame.texts().stream().anyMatch(t -> t.matches("\\d+h \\d{2}m")), "countdown drawn: " + frame.texts());
        List<GuiGraphicsExtractor.Drawn> quotes = frame.drawn("text").stream()
                .filter(d -> QUOTE_FIRST_LINES.contains(d.text())).toList();
        assertEquals(1, quotes.size(), "one quote drawn: " + frame.texts());
        // The label and the quote must both start inside the 276 × 166 image measured from the
        // screen's left and top.
        for (GuiGraphicsExtractor.Drawn drawn : List.of(labels.get(0), quotes.get(0))) {
            assertTrue(drawn.x() >= screen.getGuiLeft() && drawn.x() < screen.getGuiLeft() + 276
                    && drawn.y() >= screen.getGuiTop() && drawn.y() < screen.getGuiTop() + 166, "inside the shop: " + drawn);
        }
    }

    private static Item item(String id) {
        // Parses the namespaced id and looks it up in the item registry.
        return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
    }

    private static Properties read(Path file) throws IOException {
        Properties properties = new Properties();
        // Loads the file fresh each time, so reads after a trade see what the shop wrote.
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        }
        return properties;
    }
}
