package com.ixravia.handbook;

import com.ixravia.screen.ServerSenderHandbook;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

/**
 * Handbook page listing the player's trophies: the player's own "happy_ghast:" tags, as last sent
 * by the server in ServerSenderHandbook.S2CHandbookTagsPayload. Left-clicking the back arrow
 * returns to the parent screen.
 */
@Environment(EnvType.CLIENT)
public final class TutorialBookTrophyScreen extends TutorialBookPageScreen {

    private static final Identifier TROPHY = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/icon_trophy.png");

    private static final int LIST_Y = 36, ROW_H = 14, LAST_ROW_Y = 140;

    public TutorialBookTrophyScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.trophy.title"), parent);
    }

    /**
     * The trophy ids (tag without its "happy_ghast:" prefix), sorted, from the last payload.
     */
    private static List<String> trophies() {
        String prefix = ServerSenderHandbook.TROPHY_PREFIX;
        List<String> out = new ArrayList<>();
        for (String tag : ServerSenderHandbook.clientTags()) {
            if (tag != null && tag.startsWith(prefix) && tag.length() > prefix.length()) {
                out.add(tag.substring(prefix.length()));
            }
        }
        out.sort(null);
        return out;
    }

    /**
     * The name from "screen.happy_ghast.trophy.<id>", or the id itself when no name is written.
     */
    private static Component trophyName(String id) {
        String key = "screen.happy_ghast.trophy." + id;
        String s = Component.translatable(key).getString();
        return s.equals(key) ? Component.literal(id) : Component.translatable(key);
    }

    @Override
    protected void drawContents(GuiGraphics graphics) {
        List<String> trophies = trophies();

        // Left page: one row per trophy below the title; rows that would pass the back arrow are
        // left out and counted on the right page.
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
    }
}
