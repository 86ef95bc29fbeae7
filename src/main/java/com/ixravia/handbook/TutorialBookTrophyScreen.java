package com.ixravia.handbook;

import com.ixravia.screen.LegacyScreen;
import com.ixravia.screen.ServerSenderHandbook;

import java.util.ArrayList;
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

import org.joml.Matrix3x2fStack;

/**
 * Handbook page listing the player's trophies: the player's own "happy_ghast:" tags, as last sent
 * by the server in ServerSenderHandbook.S2CHandbookTagsPayload. Right-clicking the back arrow
 * returns to the parent screen.
 */
@Environment(EnvType.CLIENT)
public final class TutorialBookTrophyScreen extends LegacyScreen {

    private static final Identifier BOOK       = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier TROPHY     = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/icon_trophy.png");
    private static final Identifier BACK       = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");

    private static final String TAG_PREFIX = "happy_ghast:";

    // Book pixels, as on the other pages.
    private static final int BOOK_W = 293, BOOK_H = 180, PAGE_W = 146, RIGHT_X = 147;
    private static final int ARROW_X = 16, ARROW_Y = 153, ARROW_W = 23, ARROW_H = 13;
    private static final int LIST_Y = 36, ROW_H = 14, LAST_ROW_Y = 140;

    private static final int BASE  = 0xFF404040;
    private static final int MUTED = 0xFF909090;

    private final Screen parent;
    private int left, top;
    private float scale;
    private boolean backHovered;

    public TutorialBookTrophyScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.trophy.title"));
        this.parent = parent;
    }

    /**
     * The trophy ids (tag without its "happy_ghast:" prefix), sorted, from the last payload.
     */
    public static List<String> trophies() {
        List<String> out = new ArrayList<>();
        for (String tag : ServerSenderHandbook.clientTags()) {
            if (tag != null && tag.startsWith(TAG_PREFIX) && tag.length() > TAG_PREFIX.length()) {
                out.add(tag.substring(TAG_PREFIX.length()));
            }
        }
        out.sort(null);
        return out;
    }

    /**
     * The name from "screen.happy_ghast.trophy.<id>", or the id itself when no name is written.
     */
    public static Component trophyName(String id) {
        String key = "screen.happy_ghast.trophy." + id;
        String s = Component.translatable(key).getString();
        return s.equals(key) ? Component.literal(id) : Component.translatable(key);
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
        List<String> trophies = trophies();

        // Left page: title and one row per trophy; rows that would pass the back arrow are left
        // out and counted on the right page.
        Component title = Component.translatable("screen.happy_ghast.trophy.title");
        graphics.drawString(this.font, title, (PAGE_W - this.font.width(title)) / 2, 18, BASE, false);

        int x = 14, y = LIST_Y;
        if (trophies.isEmpty()) {
            for (FormattedCharSequence line : this.font.split(Component.translatable("screen.happy_ghast.trophy.none"), 122)) {
                graphics.drawString(this.font, line, x, y, MUTED, false);
                y += this.font.lineHeight;
            }
        }
        int shown = 0;
        for (String id : trophies) {
            if (y > LAST_ROW_Y) break;
            graphics.blit(RenderPipelines.GUI_TEXTURED, TROPHY, x, y - 2, 0f, 0f, 12, 12, 12, 12);
            graphics.drawString(this.font, trophyName(id), x + 16, y, BASE, false);
            y += ROW_H;
            shown++;
        }

        // Right page: the count and a short text on how trophies are earned.
        int rx = RIGHT_X + 14, ry = 18;
        graphics.drawString(this.font, Component.translatable("screen.happy_ghast.trophy.count", trophies.size()), rx, ry, MUTED, false);
        ry += this.font.lineHeight + 4;
        if (shown < trophies.size()) {
            graphics.drawString(this.font, Component.translatable("screen.happy_ghast.trophy.more", trophies.size() - shown), rx, ry, MUTED, false);
            ry += this.font.lineHeight + 4;
        }
        for (FormattedCharSequence line : this.font.split(Component.translatable("screen.happy_ghast.trophy.body"), 122)) {
            if (ry > 168) break;
            graphics.drawString(this.font, line, rx, ry, BASE, false);
            ry += this.font.lineHeight;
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
