package com.ixravia.handbook;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;
import com.ixravia.screen.LegacyScreen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix3x2fStack;

/**
 * Handbook page for the Dried Ghast Workbench: what it does on the left page, and every workbench
 * recipe (input + amethyst shard gives the output) on the right page, in two columns.
 * Right-clicking the back arrow returns to the parent screen.
 */
@Environment(EnvType.CLIENT)
public final class TutorialBookWorkbenchScreen extends LegacyScreen {

    private static final Identifier BOOK       = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier BACK       = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");

    // Book pixels, as on the other pages.
    private static final int BOOK_W = 293, BOOK_H = 180, PAGE_W = 146, RIGHT_X = 147;
    private static final int ARROW_X = 16, ARROW_Y = 153, ARROW_W = 23, ARROW_H = 13;
    private static final int ROW_H = 20, ROWS_PER_COLUMN = 6, COLUMN_W = 64;

    private static final int BASE  = 0xFF404040;
    private static final int MUTED = 0xFF909090;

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

    private final Screen parent;
    private int left, top;
    private float scale;
    private boolean backHovered;

    public TutorialBookWorkbenchScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.category.workbench.screen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        layout();
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> this.onClose())
                .pos((this.width - 200) / 2, this.top + Math.round(BOOK_H * scale) + 6)
                .width(200).build());
    }

    private void layout() {
        scale = Math.min(1f, Math.min((float) (this.width - 20) / BOOK_W, (float) (this.height - 48) / BOOK_H));
        left = (this.width - Math.round(BOOK_W * scale)) / 2;
        top = Math.max(2, (this.height - Math.round(BOOK_H * scale) - 28) / 2);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, this.width, this.height, 0xB0000000);
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(left, top);
        pose.scale(scale, scale);
        graphics.blit(RenderPipelines.GUI_TEXTURED, BOOK, 0, 0, 19.0f, 1.0f, BOOK_W, BOOK_H, 512, 265);
        pose.popMatrix();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        layout();
        super.render(graphics, mouseX, mouseY, delta);
        float bx = (mouseX - left) / scale;
        float by = (mouseY - top) / scale;
        backHovered = isOverBackArrow(bx, by);
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(left, top);
        pose.scale(scale, scale);
        drawContents(graphics);
        pose.popMatrix();
    }

    private void drawContents(GuiGraphics graphics) {
        // Left page: title, the workbench at 2x, and how it is used.
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.workbench.screen");
        graphics.drawString(this.font, title, (PAGE_W - this.font.width(title)) / 2, 18, BASE, false);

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

        graphics.blit(RenderPipelines.GUI_TEXTURED, backHovered ? BACK_HOVER : BACK, ARROW_X, ARROW_Y, 0f, 0f, ARROW_W, ARROW_H, ARROW_W, ARROW_H);
    }

    private boolean isOverBackArrow(float bx, float by) {
        return bx >= ARROW_X && bx <= ARROW_X + ARROW_W && by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        float bx = ((float) click.x() - left) / scale;
        float by = ((float) click.y() - top) / scale;
        // Button 1 on the arrow goes back, as on the other handbook pages.
        if (click.button() == 1 && isOverBackArrow(bx, by)) {
            if (minecraft != null) minecraft.gui.setScreen(parent);
            return true;
        }
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
