/*
 * Lets the rider of a happy ghast pick a biome or structure to search for, or watch and cancel an
 * exploration already in progress. init picks one of two layouts from ExplorerClient and
 * AutopilotClient state for ghastId. It stores listTop and listBottom, which every hit test, row
 * count and drawing step then reads. In the picker, the tab buttons set biomes and reset scroll.
 * The wheel and click handlers map screen coordinates to an index in a three-column grid of the
 * chosen list, and a left click on a filled cell sends a locate request and closes. In the active
 * view, the stop button sends a target payload and closes, while render shows the remaining
 * horizontal distance.
 */
package com.ixravia.screen;

import com.ixravia.client.AutopilotClient;
import com.ixravia.client.ExplorerClient;
import com.ixravia.handlers.AutopilotHandler;
import com.ixravia.handlers.ExplorerHandler;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ExplorerScreen extends LegacyScreen {
    private static final int COLUMNS = 3;
    private static final int ROW_HEIGHT = 32;
    private final int ghastId;
    /**
     * Null until a tab button is pressed; while null, entries() is empty and render shows the info
     * text instead of a grid.
     */
    private Boolean biomes;
    /**
     * Index of the first visible row, not a pixel offset; the wheel handler keeps it within
     * 0..maxScroll(), and every tab change resets it to 0.
     */
    private int scroll;
    private int panelLeft;
    /**
     * listTop and listBottom bound the list area in pixels; init sets them per view, and all row
     * counts, hit tests and panel geometry derive from them.
     */
    private int listTop;
    private int listBottom;
    /**
     * Fixed at init; when true the scroll and click handlers defer straight to the superclass and
     * render skips the grid.
     */
    private boolean activeView;

    public ExplorerScreen(int ghastId) {
        super(Component.translatable("screen.happy_ghast.explorer"));
        this.ghastId = ghastId;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void init() {
        // The panel is 300 pixels wide and centred; the list area inside it spans panelLeft + 8 to
        // panelLeft + 292.
        panelLeft = width / 2 - 150;
        // Both conditions must hold; exploring without a known target falls through to the picker
        // layout.
        activeView = ExplorerClient.isExploring(ghastId) && AutopilotClient.getTarget(ghastId) != null;
        if (activeView) {
            listTop = height / 2 - 30;
            // One row plus 26 pixels, room for the two status lines drawn at listTop + 12 and
            // listTop + 34; visibleRows() is 1 here.
            listBottom = listTop + ROW_HEIGHT + 26;
            addRenderableWidget(Button.builder(Component.translatable("screen.happy_ghast.autopilot.stop"), button -> stopExplorer())
                    .bounds(width / 2 - 116, listBottom + 7, 110, 20).build());
            addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                    .bounds(width / 2 + 6, listBottom + 7, 110, 20).build());
            // Returning here keeps the tab buttons and the single centred Done button out of the
            // active view.
            return;
        }

        listTop = height / 2 - 53;
        // Three rows of 32 pixels, so visibleRows() is 3 in the picker.
        listBottom = listTop + ROW_HEIGHT * 3;
        addRenderableWidget(Button.builder(Component.translatable("screen.happy_ghast.explorer.biomes"), button -> setTab(true))
                .bounds(panelLeft + 12, listTop - 28, 132, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.happy_ghast.explorer.structures"), button -> setTab(false))
                .bounds(panelLeft + 156, listTop - 28, 132, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(width / 2 - 55, listBottom + 7, 110, 20).build());
    }

    private void setTab(boolean biomeTab) {
        biomes = biomeTab;
        scroll = 0;
    }

    private List<Entry> entries() {
        // Null maps to an empty list, so totalRows() and maxScroll() are 0 before a tab is chosen.
        return biomes == null ? List.of() : biomes ? BIOMES : STRUCTURES;
    }

    private int visibleRows() {
        return (listBottom - listTop) / ROW_HEIGHT;
    }

    private int totalRows() {
        // Ceiling division: 61 biomes give (61 + 2) / 3 = 21 rows, and 27 structures give 9.
        return (entries().size() + COLUMNS - 1) / COLUMNS;
    }

    private int maxScroll() {
        // With three visible rows, biomes scroll up to 18 and structures up to 6; a list that fits
        // gives 0.
        return Math.max(0, totalRows() - visibleRows());
    }

    private void stopExplorer() {
        // Sends the target payload with the arguments shown and closes at once, without waiting
        // for a reply.
        ClientPlayNetworking.send(new AutopilotHandler.SetTargetPayload(ghastId, 0, 0, true));
        onClose();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (activeView) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        // The wheel is only taken inside the list rectangle; elsewhere it falls to the superclass.
        if (mouseX >= panelLeft + 8 && mouseX < panelLeft + 292 && mouseY >= listTop && mouseY < listBottom) {
            // signum makes any wheel delta move exactly one row; scrolling up (positive scrollY)
            // lowers scroll, and the clamp keeps it in 0..maxScroll().
            scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean consumed) {
        if (activeView) {
            return super.mouseClicked(click, consumed);
        }
        if (click.button() == 0 && click.x() >= panelLeft + 8 && click.x() < panelLeft + 292
                && click.y() >= listTop && click.y() < listBottom) {
            // Columns sit 94 pixels apart but the area is 284 wide, so x offsets 282 and 283 would
            // yield column 3; the min clamps them to 2.
            int column = Math.min(COLUMNS - 1, (int) ((click.x() - (panelLeft + 8)) / 94.0));
            // The row under the cursor plus scroll, times three, plus the column: at scroll 5,
            // second row, third column, the index is (5 + 1) * 3 + 2 = 20.
            int index = (scroll + (int) ((click.y() - listTop) / ROW_HEIGHT)) * COLUMNS + column;
            // A request goes out only for a filled cell while the player rides the ghast this
            // screen was opened for; otherwise the click is still consumed by the return below.
            if (index < entries().size() && minecraft != null && minecraft.player != null
                    && minecraft.player.getVehicle() instanceof HappyGhast ghast && ghast.getId() == ghastId) {
                Entry entry = entries().get(index);
                // Boolean.TRUE.equals avoids unboxing a null biomes, though entries() is empty
                // then, so no cell can reach this line.
                ClientPlayNetworking.send(new ExplorerHandler.LocatePayload(ghastId, Boolean.TRUE.equals(biomes), entry.id));
                onClose();
            }
            return true;
        }
        return super.mouseClicked(click, consumed);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float tickDelta) {
        graphics.fill(0, 0, width, height, 0xB0000000);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float tickDelta) {
        renderBackground(graphics, mouseX, mouseY, tickDelta);
        // The picker needs extra headroom for the tab buttons placed at listTop - 28.
        int panelTop = activeView ? listTop - 42 : listTop - 50;
        int panelBottom = listBottom + 34;
        graphics.fill(panelLeft, panelTop, panelLeft + 300, panelBottom, 0xFF111111);
        graphics.fill(panelLeft + 3, panelTop + 3, panelLeft + 297, panelBottom - 3, 0xFF242424);
        graphics.drawCenteredString(font, title, width / 2, panelTop + 9, 0xFFFFFFFF);
        graphics.fill(panelLeft + 8, listTop, panelLeft + 292, listBottom, 0xFF101010);

        if (activeView) {
            graphics.drawCenteredString(font, Component.translatable("screen.happy_ghast.explorer.active"), width / 2, listTop + 12, 0xFF55FF55);
            graphics.drawCenteredString(font, remainingText(), width / 2, listTop + 34, 0xFFFFFFFF);
            super.render(graphics, mouseX, mouseY, tickDelta);
            return;
        }

        List<Entry> list = entries();
        if (biomes == null) {
            graphics.drawCenteredString(font, Component.translatable("screen.happy_ghast.explorer.info"), width / 2, listTop + 32, 0xFFBDBDBD);
            graphics.drawCenteredString(font, Component.translatable("screen.happy_ghast.explorer.info_hint"), width / 2, listTop + 50, 0xFF8A8A8A);
        }
        for (int row = 0; row < visibleRows(); row++) {
            for (int column = 0; column < COLUMNS; column++) {
                int index = (scroll + row) * COLUMNS + column;
                if (index >= list.size()) {
                    // break ends only this row, but every later row has larger indices, so nothing
                    // more is drawn; with 61 biomes the last row holds a single cell at index 60.
                    break;
                }
                Entry entry = list.get(index);
                // Cells are 92 wide on a 94-pixel pitch, leaving a 2-pixel gap; the hover test
                // below uses the same rectangle.
                int cellX = panelLeft + 9 + column * 94;
                int cellY = listTop + row * ROW_HEIGHT;
                boolean hovered = mouseX >= cellX && mouseX < cellX + 92 && mouseY >= cellY && mouseY < cellY + ROW_HEIGHT;
                graphics.fill(cellX, cellY + 1, cellX + 92, cellY + ROW_HEIGHT - 1, hovered ? 0xFF454545 : 0xFF292929);
                // An offset of 38 centres the 16-pixel item in the 92-pixel cell.
                graphics.renderItem(new ItemStack(entry.icon), cellX + 38, cellY + 1);
                // Labels are cut to 86 pixels so they stay inside the cell with a small margin.
                String label = font.plainSubstrByWidth(displayName(entry.id).getString(), 92 - 6);
                graphics.drawCenteredString(font, label, cellX + 46, cellY + 20, 0xFFFFFFFF);
            }
        }

        if (maxScroll() > 0) {
            int track = listBottom - listTop;
            // Thumb length is proportional to the visible share but never under 18: for biomes, 96
            // * 3 / 21 = 13, which is raised to 18.
            int thumb = Math.max(18, track * visibleRows() / totalRows());
            // maxScroll() is positive in this branch, so there is no division by zero; at scroll
            // 18 of 18 the biome thumb starts at listTop + 78 and ends flush with listBottom.
            int thumbY = listTop + (track - thumb) * scroll / maxScroll();
            graphics.fill(panelLeft + 293, listTop, panelLeft + 297, listBottom, 0xFF080808);
            graphics.fill(panelLeft + 293, thumbY, panelLeft + 297, thumbY + thumb, 0xFFAAAAAA);
        }
        super.render(graphics, mouseX, mouseY, tickDelta);
    }

    private static Component displayName(String id) {
        // Drops the namespace and turns underscores into spaces; an id without a colon keeps its
        // whole text, since indexOf gives -1 and the substring starts at 0.
        String path = id.substring(id.indexOf(':') + 1).replace('_', ' ');
        StringBuilder out = new StringBuilder();
        // Capitalises each word, so minecraft:old_growth_birch_forest becomes Old Growth Birch
        // Forest; trim then removes the trailing space.
        for (String word : path.split(" ")) {
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)).append(' ');
        }
        return Component.literal(out.toString().trim());
    }

    private Component remainingText() {
        AutopilotClient.TargetCoordinates target = AutopilotClient.getTarget(ghastId);
        // If any piece is missing, the ready status text is shown instead of a distance.
        if (target == null || minecraft == null || minecraft.player == null
                || !(minecraft.player.getVehicle() instanceof HappyGhast ghast)) {
            return Component.translatable("screen.happy_ghast.autopilot.status.ready");
        }
        // Adding 0.5 aims at the centre of the target block; Y is ignored, so the figure is
        // horizontal distance only.
        double dx = target.x() + 0.5 - ghast.getX();
        double dz = target.z() + 0.5 - ghast.getZ();
        // The distance is rounded up: dx 3 and dz 4 give 5, while dx 3.2 and dz 4 give ceil(5.12)
        // = 6.
        return Component.translatable("screen.happy_ghast.explorer.remaining", (int) Math.ceil(Math.sqrt(dx * dx + dz * dz)));
    }

    /**
     * Pairs a namespaced id, sent in the locate payload and shown through displayName, with the
     * item drawn as its icon.
     */
    private record Entry(String id, Item icon) {}

    /**
     * This helper and structure() both just prefix the minecraft namespace; they differ in name
     * only.
     */
    private static Entry biome(String path, Item icon) {
        return new Entry("minecraft:" + path, icon);
    }

    private static Entry structure(String path, Item icon) {
        return new Entry("minecraft:" + path, icon);
    }

    /**
     * List order is grid order, left to right then top to bottom, so reordering or inserting
     * entries changes which index each click maps to.
     */
    private static final List<Entry> BIOMES = List.of(
            biome("plains", Items.GRASS_BLOCK), biome("sunflower_plains", Items.SUNFLOWER), biome("snowy_plains", Items.SNOW_BLOCK),
            biome("ice_spikes", Items.PACKED_ICE), biome("forest", Items.OAK_SAPLING), biome("dappled_forest", Items.OAK_SAPLING),
            biome("flower_forest", Items.ALLIUM), biome("birch_forest", Items.BIRCH_SAPLING), biome("old_growth_birch_forest", Items.BIRCH_LOG),
            biome("dark_forest", Items.DARK_OAK_SAPLING), biome("taiga", Items.SPRUCE_SAPLING), biome("snowy_taiga", Items.SNOW_BLOCK),
            biome("old_growth_pine_taiga", Items.PODZOL), biome("old_growth_spruce_taiga", Items.SPRUCE_LOG), biome("jungle", Items.JUNGLE_SAPLING),
            biome("sparse_jungle", Items.MELON), biome("bamboo_jungle", Items.BAMBOO), biome("savanna", Items.ACACIA_SAPLING),
            biome("savanna_plateau", Items.ACACIA_LOG), biome("desert", Items.SAND), biome("badlands", Items.RED_SAND),
            biome("eroded_badlands", Items.RED_SANDSTONE), biome("wooded_badlands", Items.TERRACOTTA), biome("swamp", Items.LILY_PAD),
            biome("mangrove_swamp", Items.MANGROVE_PROPAGULE), biome("meadow", Items.DANDELION), biome("grove", Items.SNOW),
            biome("snowy_slopes", Items.POWDER_SNOW_BUCKET), biome("jagged_peaks", Items.STONE), biome("frozen_peaks", Items.PACKED_ICE),
            biome("stony_peaks", Items.CALCITE), biome("cherry_grove", Items.CHERRY_SAPLING), biome("river", Items.WATER_BUCKET),
            biome("frozen_river", Items.ICE), biome("beach", Items.SANDSTONE), biome("snowy_beach", Items.SNOWBALL),
            biome("stony_shore", Items.STONE), biome("ocean", Items.KELP), biome("deep_ocean", Items.PRISMARINE),
            biome("warm_ocean", Items.BRAIN_CORAL), biome("lukewarm_ocean", Items.TUBE_CORAL), biome("deep_lukewarm_ocean", Items.SEA_LANTERN),
            biome("cold_ocean", Items.COD), biome("deep_cold_ocean", Items.PRISMARINE_BRICKS), biome("frozen_ocean", Items.ICE),
            biome("deep_frozen_ocean", Items.BLUE_ICE), biome("mushroom_fields", Items.RED_MUSHROOM), biome("deep_dark", Items.SCULK),
            biome("lush_caves", Items.MOSS_BLOCK), biome("dripstone_caves", Items.POINTED_DRIPSTONE), biome("nether_wastes", Items.NETHERRACK),
            biome("crimson_forest", Items.CRIMSON_FUNGUS), biome("warped_forest", Items.WARPED_FUNGUS), biome("soul_sand_valley", Items.SOUL_SAND),
            biome("basalt_deltas", Items.BASALT), biome("the_end", Items.END_STONE), biome("end_highlands", Items.CHORUS_FLOWER),
            biome("end_midlands", Items.PURPUR_BLOCK), biome("end_barrens", Items.END_STONE_BRICKS), biome("small_end_islands", Items.CHORUS_FRUIT),
            biome("the_void", Items.BARRIER));

    /**
     * 27 entries fill exactly nine rows of three.
     */
    private static final List<Entry> STRUCTURES = List.of(
            structure("village_plains", Items.BELL), structure("village_desert", Items.SANDSTONE), structure("village_savanna", Items.ACACIA_DOOR),
            structure("village_snowy", Items.SNOW_BLOCK), structure("village_taiga", Items.SPRUCE_DOOR), structure("pillager_outpost", Items.CROSSBOW),
            structure("woodland_mansion", Items.DARK_OAK_LOG), structure("ocean_monument", Items.PRISMARINE), structure("stronghold", Items.ENDER_EYE),
            structure("mineshaft", Items.RAIL), structure("mineshaft_mesa", Items.RED_SAND), structure("ancient_city", Items.ECHO_SHARD),
            structure("trial_chambers", Items.TRIAL_KEY), structure("abandoned_camp_dappled_forest", Items.CAMPFIRE),
            structure("desert_pyramid", Items.CHISELED_SANDSTONE), structure("jungle_pyramid", Items.MOSSY_COBBLESTONE),
            structure("swamp_hut", Items.CAULDRON), structure("igloo", Items.SNOW_BLOCK), structure("shipwreck", Items.OAK_BOAT),
            structure("buried_treasure", Items.HEART_OF_THE_SEA), structure("ocean_ruin_cold", Items.STONE_BRICKS),
            structure("ocean_ruin_warm", Items.SANDSTONE), structure("ruined_portal", Items.OBSIDIAN),
            structure("nether_fortress", Items.NETHER_BRICKS), structure("bastion_remnant", Items.POLISHED_BLACKSTONE_BRICKS),
            structure("nether_fossil", Items.BONE_BLOCK), structure("end_city", Items.PURPUR_BLOCK));
}
