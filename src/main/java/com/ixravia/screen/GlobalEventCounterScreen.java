package com.ixravia.screen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixravia.handlers.CountUtil;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Shows the global event counter: how many times the bell flower event reward was granted, over
 * all players. Opened by the handbook home's secret (20 clicks on the logo). The count is read
 * with one HTTP GET off the render thread; until it answers the screen says it is loading.
 */
@Environment(EnvType.CLIENT)
public class GlobalEventCounterScreen extends LegacyScreen {
    /**
     * The same key EasterHandler counts under ("happy_ghast:bell_flower_granted" without its
     * prefix); an empty action reads the counter recordEventTrigger writes.
     */
    private static final String EVENT_KEY = "bell_flower_granted";

    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_1_1)
            .connectTimeout(Duration.ofSeconds(3))
            .build();

    // Written by the HTTP callback, read by render.
    private volatile Long count = null;
    private volatile String error = null;

    public GlobalEventCounterScreen() {
        super(Component.translatable("screen.happy_ghast.global_counter.title"));
    }

    @Override
    protected void init() {
        if (count == null && error == null) fetch();
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .pos((width - 200) / 2, height / 2 + 40)
                .width(200).build());
    }

    private void fetch() {
        URI uri;
        try {
            uri = CountUtil.buildReadUri("", EVENT_KEY);
        } catch (RuntimeException e) {
            error = e.toString();
            return;
        }
        HttpRequest req = HttpRequest.newBuilder()
                .uri(uri)
                .timeout(Duration.ofSeconds(4))
                .header("Accept", "application/json")
                .GET()
                .build();
        CLIENT.sendAsync(req, HttpResponse.BodyHandlers.ofString()).whenComplete((res, err) -> {
            if (err != null) {
                // sendAsync wraps the failure; the cause names what went wrong.
                Throwable cause = err.getCause() != null ? err.getCause() : err;
                error = cause.getClass().getSimpleName();
            } else if (res.statusCode() < 200 || res.statusCode() >= 300) {
                error = "HTTP " + res.statusCode();
            } else {
                try {
                    count = parseCount(res.body());
                } catch (RuntimeException e) {
                    error = "bad answer";
                }
            }
        });
    }

    /**
     * Reads the "count" number of the counter's JSON answer, e.g. {"name":"bellflowergranted","count":12}.
     */
    private static long parseCount(String body) {
        JsonObject obj = JsonParser.parseString(body).getAsJsonObject();
        JsonElement c = obj.get("count");
        if (c == null || c.isJsonNull()) throw new IllegalStateException("no count");
        return c.getAsLong();
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float tickDelta) {
        graphics.fill(0, 0, width, height, 0xB0000000);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float tickDelta) {
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 40, 0xFFFFFFFF);
        Long c = count;
        String err = error;
        Component line;
        if (c != null) {
            line = Component.translatable("screen.happy_ghast.global_counter.value", c);
        } else if (err != null) {
            line = Component.translatable("screen.happy_ghast.global_counter.error", err);
        } else {
            line = Component.translatable("screen.happy_ghast.global_counter.loading");
        }
        graphics.drawCenteredString(font, line, width / 2, height / 2 - 10, c != null ? 0xFFFFD700 : 0xFFAAAAAA);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
