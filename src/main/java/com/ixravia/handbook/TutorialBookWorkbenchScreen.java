package com.ixravia.handbook;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix3x2fStack;

/**
 * Handbook page for the Dried Ghast Workbench: what it does on the left page, and every workbench
 * recipe (input + amethyst shard gives the output) on the right page, in two columns.
 * Left-clicking the back arrow returns to the parent screen.
 */
@Environment(EnvType.CLIENT)
public final class TutorialBookWorkbenchScreen extends TutorialBookPageScreen {

    private static final int ROW_H = 20, ROWS_PER_COLUMN = 6, COLUMN_W = 64;

    /**
     * The workbench recipes: each input plus one amethyst shard gives the output.
     */
    private static final List<Item[]> RECIPES = List.of(
            new Item[]{ModItems.JUMP_BOOST_HAPPY_GHAST_UPGRADE, ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE},
            new Item[]{ModItems.FIREWORK_HAPPY_GHAST_UPGRADE, ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE},
            new Item[]{ModItems.LIGHTNING_HAPPY_GHAST_UPGRADE, ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE},
            new Item[]{ModItems.TOTEM_HAPPY_GHAST_UPGRADE, ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE},
            new Item[]{ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE, ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE},
            new Item[]{ModItems.DAMAGE_BEAM_HAPPY_GHAST_UPGRADE, ModItems.LEGENDARY_DAMAGE_BEAM_HAPPY_GHAST_UPGRADE},
            new Item[]{ModItems.HEALING_BEAM_HAPPY_GHAST_UPGRADE, ModItems.LEGENDARY_HEALING_BEAM_HAPPY_GHAST_UPGRADE},
            new Item[]{ModItems.SULFUR_CUBE_HAPPY_GHAST_UPGRADE, ModItems.LEGENDARY_SULFUR_CUBE_HAPPY_GHAST_UPGRADE},
            new Item[]{ModItems.MAGNET_HAPPY_GHAST_UPGRADE, ModItems.LEGENDARY_MAGNET_HAPPY_GHAST_UPGRADE},
            new Item[]{ModItems.CHEST_HAPPY_GHAST_UPGRADE, ModItems.LEGENDARY_CHEST_HAPPY_GHAST_UPGRADE},
            new Item[]{ModItems.XP_HAPPY_GHAST_UPGRADE, ModItems.LEGENDARY_XP_HAPPY_GHAST_UPGRADE},
            new Item[]{Items.GOAT_HORN, ModItems.RINGING_GOAT_HORN}
    );

    public TutorialBookWorkbenchScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.category.workbench.screen"), parent);
    }

    @Override
    protected void drawContents(GuiGraphics graphics) {
        // Left page: the workbench at 2x below the title, and how it is used.
        int x = 14, y = 34;
        Matrix3x2fStack iconPose = graphics.pose();
        iconPose.pushMatrix();
        iconPose.translate(57.0f, y);
        iconPose.scale(2.0f, 2.0f);
        graphics.renderItem(new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()), 0, 0);
        iconPose.popMatrix();
        y += 38;

        graphics.drawString(this.font, Component.translatable("screen.happy_ghast.tutorial.workbench.left.header"), x, y, MUTED, false);
        y += 12;
        for (FormattedCharSequence line : this.font.split(Component.translatable("screen.happy_ghast.tutorial.workbench.left.body"), 122)) {
            if (y > 142) break;
            graphics.drawString(this.font, line, x, y, BASE, false);
            y += this.font.lineHeight;
        }

        // Right page: one row per recipe, input and shard, then the output after the arrow.
        int rx = RIGHT_X + 10, ry = 18;
        graphics.drawString(this.font, Component.translatable("screen.happy_ghast.tutorial.workbench.right.header"), rx, ry, MUTED, false);
        ry += this.font.lineHeight + 4;
        ItemStack shard = new ItemStack(Items.AMETHYST_SHARD);
        for (int i = 0; i < RECIPES.size(); i++) {
            int cx = rx + (i / ROWS_PER_COLUMN) * COLUMN_W;
            int cy = ry + (i % ROWS_PER_COLUMN) * ROW_H;
            Item[] recipe = RECIPES.get(i);
            graphics.renderItem(new ItemStack(recipe[0]), cx, cy);
            graphics.renderItem(shard, cx + 16, cy);
            graphics.drawString(this.font, Component.literal("→"), cx + 33, cy + 4, MUTED, false);
            graphics.renderItem(new ItemStack(recipe[1]), cx + 42, cy);
        }
    }
}
