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

/**
 * Counts each player at most once per UTC day. It marks a dated per-player key and bumps a shared
 * online counter the first time that day's key is missing.
 */
public final class LoginHandler {
    private LoginHandler() {}
    private static final Logger LOG = LoggerFactory.getLogger("HappyGhast-LoginHandler");

    private static final String TAG_PREFIX = "happy_ghast";

    private static final String EVENT_CODE = "daily_login";
    private static final String EVENT_TAG  = TAG_PREFIX + ":" + EVENT_CODE;

    // Configure how often to check for a new UTC day after startup.
    // Default: ~60 seconds (20 ticks per second * 1200 = 60s)
    private static final int CHECK_INTERVAL_TICKS = 20 * 60;

    // Track current UTC day to roll over daily
    private static int tickCounter = 0;
    /**
     * Set at class load and refreshed before every record, so a record never uses a day older than
     * the current call.
     */
    private static LocalDate currentUtcDay = LocalDate.now(ZoneOffset.UTC);

    // File key format uses dd.MM.yy
    private static final DateTimeFormatter DAY_FMT = DateTimeFormatter.ofPattern("dd.MM.yy");

    // --- CounterAPI configuration ---
    // Endpoint: https://api.counterapi.dev/v1/{namespace}/{counter}/up
    // Allow overriding namespace via system property -Dhappyghast.counter.ns=myTeamNs
    // Explicit namespace/counter for our mod
    private static final String API_BASE = "https://api.counterapi.dev/v1/";
    /**
     * Only ASCII letters and digits survive, lowercased, so the default "happy_ghast_upgrades"
     * becomes "happyghastupgrades". The fallback applies only when the property holds none of
     * those characters.
     */
    private static final String NAMESPACE = fallbackIfEmpty(
            toAlnumLower(System.getProperty("happyghast.counter.ns", "happy_ghast_upgrades")),
            "happyghastupgrades"
    );
    /**
     * "daily_login" reduces to "dailylogin".
     */
    private static final String COUNTER_NAME = fallbackIfEmpty(
            toAlnumLower(EVENT_CODE),
            "dailylogin"
    );

    // Reusable HTTP/2 client with short timeouts
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_2)
            .connectTimeout(Duration.ofSeconds(3))
            .build();

    /**
     * Caps the whole request, separately from the 3-second connect limit on CLIENT.
     */
    private static final Duration REQ_TIMEOUT = Duration.ofSeconds(4);

    /**
     * Each call registers another join listener and tick listener, so calling it twice doubles
     * every check.
     */
    public static void init() {
        // Warm up the online UTC date cache at startup.
        TimeUtil.warmUpAsync();

        // Record on join (if not already recorded for today, in UTC)
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                recordIfNeeded(handler.player));

        // Periodically reset UTC day and re-check all online players in case they are still online
        ServerTickEvents.END_SERVER_TICK.register((MinecraftServer server) -> {
            // The first check runs at tick 1200, then every 1200 ticks after that.
            tickCounter++;
            if (tickCounter % CHECK_INTERVAL_TICKS != 0) return;

            // Only advance the UTC day; do not clear any per-day state
            updateUtcDayIfNeeded();

            // Players who stay online across UTC midnight are counted for the new day within about
            // one interval, without rejoining.
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                recordIfNeeded(player);
            }
        });
    }

    /**
     * Roll over the current UTC day if it has changed. Do NOT clear any per-day state.
     */
    private static void updateUtcDayIfNeeded() {
        var today = LocalDate.now(ZoneOffset.UTC);
        if (!today.equals(currentUtcDay)) {
            currentUtcDay = today;
        }
    }

    /**
     * Record login once per UTC day for the player using a dated file key: daily_login/dd.MM.yy
     */
    private static void recordIfNeeded(ServerPlayer player) {
        if (player == null) return;

        // Ensure the day context is fresh
        updateUtcDayIfNeeded();

        // The year has two digits, so keys take the form day.month.yy.
        String dayKey = currentUtcDay.format(DAY_FMT); // e.g., 23.09.25
        String rel = EVENT_CODE + "/" + dayKey;

        // The mark is written before the counter request, so a failed request is never retried for
        // that player and day.
        String r = FileUtil.query(player, rel);
        // Any answer other than exactly "NOT_FOUND", including null, counts as already recorded
        // and stops here.
        if (!"NOT_FOUND".equals(r)) {
            // Already recorded for today for this player
            return;
        }

        // Mark the record; value does not matter, existence represents one record
        FileUtil.query(player, rel + ": true");

        // Increment the CounterAPI counter (fire-and-forget, non-blocking)
        sendDailyLoginIncrementAsync();

        // Debug/info log so we can verify the mark + API call
        LOG.info("[DailyLogin] Recorded {} for {} and incremented counter {}:{}",
                EVENT_TAG, player.getName().getString(), NAMESPACE, COUNTER_NAME);
    }

    /**
     * Fire-and-forget GET to CounterAPI to increment the daily login counter.
     */
    private static void sendDailyLoginIncrementAsync() {
        URI uri = buildUpUri(NAMESPACE, COUNTER_NAME);
        HttpRequest req = HttpRequest.newBuilder()
                .uri(uri)
                .timeout(REQ_TIMEOUT)
                .header("User-Agent", "HappyGhast/1.0")
                .header("Accept", "application/json")
                .GET()
                .build();

        // The future is not kept. Every outcome ends in at most a log line and never reaches the
        // caller or the server thread.
        CLIENT.sendAsync(req, HttpResponse.BodyHandlers.ofString())
                .thenAccept(res -> {
                    if (res == null) {
                        LOG.warn("[DailyLogin] No response for {}", uri);
                        return;
                    }
                    int code = res.statusCode();
                    // Only non-2xx answers are logged; success is silent.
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
                    // Timeouts and connection errors land here. Returning null ends the chain
                    // normally.
                    LOG.warn("[DailyLogin] Request failed for {} ({})", uri, ex.toString());
                    return null;
                });
    }

    private static URI buildUpUri(String namespace, String name) {
        // After toAlnumLower these values hold only [a-z0-9], so encoding leaves them unchanged.
        String nsEnc = encSegment(namespace);
        String nameEnc = encSegment(name);
        // Path: /v1/{namespace}/{counter}/up
        return URI.create(System.getProperty("happyghast.counter.base", API_BASE) + nsEnc + "/" + nameEnc + "/up");
    }

    private static String encSegment(String s) {
        // String.valueOf turns null into "null". URLEncoder writes a space as '+' and a literal
        // '+' as "%2B", so the replace touches only spaces.
        String enc = URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
        // Prefer %20 for spaces in URI path segments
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
        // Cap at 100 chars
        String out = sb.toString();
        // The 100-character limit applies after filtering.
        return out.length() > 100 ? out.substring(0, 100) : out;
    }

    private static String fallbackIfEmpty(String s, String fallback) {
        // A blank string counts as empty.
        return (s == null || s.isBlank()) ? fallback : s;
    }

    private static String bodySnippet(String body) {
        if (body == null) return "";
        // Folding newlines keeps each warning on one log line, capped at 160 characters plus
        // "...".
        String s = body.strip().replace("\n", " ").replace("\r", " ");
        if (s.length() > 160) {
            s = s.substring(0, 160) + "...";
        }
        return s;
    }
}
