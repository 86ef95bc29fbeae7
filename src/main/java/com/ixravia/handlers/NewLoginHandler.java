/*
 * Records each online player's daily login at most once per UTC day and, for each new record, asks
 * a remote counter service to add one. The join hook and a once-a-minute tick hook both feed
 * recordIfNeeded, which refreshes the shared static day, builds a key from the event code and the
 * formatted date, and asks FileUtil.query for it. Only when that answer is "NOT_FOUND" does it
 * query again with the key plus ": true" and fire an asynchronous GET, whose outcome is only
 * logged. Namespace and counter name are reduced to lowercase letters and digits once, at class
 * load.
 */
package com.ixravia.handlers;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NewLoginHandler {
    private NewLoginHandler() {}
    private static final Logger LOG = LoggerFactory.getLogger("HappyGhast-LoginHandler");

    private static final String TAG_PREFIX = "happy_ghast";

    /**
     * toAlnumLower turns this into "dailylogin190", the counter name actually sent.
     */
    private static final String EVENT_CODE = "daily_login_190";
    private static final String EVENT_TAG  = TAG_PREFIX + ":" + EVENT_CODE;

    // Configure how often to check for a new UTC day after startup.
    // Default: ~60 seconds (20 ticks per second * 1200 = 60s)
    private static final int CHECK_INTERVAL_TICKS = 20 * 60;

    // Track current UTC day to roll over daily
    private static int tickCounter = 0;
    /**
     * Set at class load and moved forward only by updateUtcDayIfNeeded; every key is built from
     * it.
     */
    private static LocalDate currentUtcDay = LocalDate.now(ZoneOffset.UTC);

    private static final DateTimeFormatter DAY_FMT = DateTimeFormatter.ofPattern("dd.MM.yy");

    private static final String API_BASE = "https://api.counterapi.dev/v1/";
    /**
     * The default "happy_ghast_upgrades" loses its underscores and becomes "happyghastupgrades"; a
     * property made only of symbols, such as "--", filters to blank and also ends at the fallback.
     */
    private static final String NAMESPACE = fallbackIfEmpty(
            toAlnumLower(System.getProperty("happyghast.counter.ns", "happy_ghast_upgrades")),
            "happyghastupgrades"
    );
    private static final String COUNTER_NAME = fallbackIfEmpty(
            toAlnumLower(EVENT_CODE),
            "dailylogin190"
    );

    // Reusable HTTP/2 client with short timeouts
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_2)
            .connectTimeout(Duration.ofSeconds(3))
            .build();

    private static final Duration REQ_TIMEOUT = Duration.ofSeconds(4);

    public static void init() {
        TimeUtil.warmUpAsync();

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                recordIfNeeded(handler.player));

        ServerTickEvents.END_SERVER_TICK.register((MinecraftServer server) -> {
            tickCounter++;
            // With 1200 ticks per interval, this passes on ticks 1200, 2400 and so on, about once
            // a minute at 20 ticks per second.
            if (tickCounter % CHECK_INTERVAL_TICKS != 0) return;

            updateUtcDayIfNeeded();

            // Re-checking players who are already online lets someone who stays connected past UTC
            // midnight get a record for the new day without rejoining.
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                recordIfNeeded(player);
            }
        });
    }

    private static void updateUtcDayIfNeeded() {
        var today = LocalDate.now(ZoneOffset.UTC);
        if (!today.equals(currentUtcDay)) {
            currentUtcDay = today;
        }
    }

    private static void recordIfNeeded(ServerPlayer player) {
        if (player == null) return;

        // Refreshing here means a join just after midnight uses the new day even before the next
        // tick check has run.
        updateUtcDayIfNeeded();

        // The key is a two-digit day, month and year joined by dots, placed under the event code.
        String dayKey = currentUtcDay.format(DAY_FMT);
        String rel = EVENT_CODE + "/" + dayKey;

        String r = FileUtil.query(player, rel);
        // Any answer other than exactly "NOT_FOUND", null included, counts as already recorded.
        if (!"NOT_FOUND".equals(r)) return;

        FileUtil.query(player, rel + ": true");

        // Returns at once; the log line below runs before any response arrives.
        sendDailyLoginIncrementAsync();

        LOG.info("[DailyLogin] Recorded {} for {} and incremented counter {}:{}",
                EVENT_TAG, player.getName().getString(), NAMESPACE, COUNTER_NAME);
    }

    private static void sendDailyLoginIncrementAsync() {
        URI uri = buildUpUri(NAMESPACE, COUNTER_NAME);
        HttpRequest req = HttpRequest.newBuilder()
                .uri(uri)
                .timeout(REQ_TIMEOUT)
                .header("User-Agent", "HappyGhast/1.0")
                .header("Accept", "application/json")
                .GET()
                .build();

        // A non-2xx status or an exception only logs a warning, and the request is not retried.
        CLIENT.sendAsync(req, HttpResponse.BodyHandlers.ofString())
                .thenAccept(res -> {
                    if (res == null) {
                        LOG.warn("[DailyLogin] No response for {}", uri);
                        return;
                    }
                    int code = res.statusCode();
                    if (code < 200 || code >= 300) {
                        String body = res.body();
                        String snippet = bodySnippet(body);
                        if (!snippet.isBlank()) {
                            LOG.warn("[DailyLogin] HTTP {} for {} body={}", code, uri, snippet);
                        } else {
                            LOG.warn("[DailyLogin] HTTP {} for {}", code, uri);
                        }
                    }
                })
                .exceptionally(ex -> {
                    LOG.warn("[DailyLogin] Request failed for {} ({})", uri, ex.toString());
                    return null;
                });
    }

    private static URI buildUpUri(String namespace, String name) {
        String nsEnc = encSegment(namespace);
        String nameEnc = encSegment(name);
        // A base taken from happyghast.counter.base needs a trailing slash, since the segments are
        // appended directly.
        return URI.create(System.getProperty("happyghast.counter.base", API_BASE) + nsEnc + "/" + nameEnc + "/up");
    }

    private static String encSegment(String s) {
        String enc = URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
        // URLEncoder uses form encoding, which writes spaces as "+", and a "+" in a path is a
        // literal plus.
        return enc.replace("+", "%20");
    }

    private static String toAlnumLower(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(Character.toLowerCase(c));
            }
        }
        String out = sb.toString();
        // The 100-character cap is applied after filtering, so symbols do not count toward it.
        return out.length() > 100 ? out.substring(0, 100) : out;
    }

    private static String fallbackIfEmpty(String s, String fallback) {
        return (s == null || s.isBlank()) ? fallback : s;
    }

    private static String bodySnippet(String body) {
        if (body == null) return "";
        String s = body.strip().replace("\n", " ").replace("\r", " ");
        if (s.length() > 160) {
            // Keeps warning lines short: 160 characters plus "...".
            s = s.substring(0, 160) + "...";
        }
        return s;
    }
}
