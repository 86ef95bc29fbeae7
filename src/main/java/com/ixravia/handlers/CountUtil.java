/*
 * Counts mod events and reward items in global counters on the counterapi.dev web service, with no
 * per-player data in the counter names. recordEventTrigger turns a tag or item id into a sanitized
 * counter name and puts one hit per counter on a shared queue. A flush takes up to 25 hits and
 * sends them one at a time as GET requests to each counter's "/up" URL. Flushes start from
 * recordEventTrigger and, once init has registered its tick hook, every 200 server ticks; an
 * atomic flag lets only one run at a time. Failed sends are put back on the queue, and a 429 reply
 * pauses flushing until its Retry-After time.
 */
package com.ixravia.handlers;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.core.registries.BuiltInRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CountUtil {
    private CountUtil() {}

    private static final Logger LOG = LoggerFactory.getLogger("HappyGhast-CountUtil");

    // --- Network / API config ---
    private static final String BASE = "https://api.counterapi.dev/v1/";

    // Changing the namespace changes where all counters are stored.
    private static final String NAMESPACE = sanitizeNamespace(System.getProperty("happyghast.counter.ns", "happy_ghast_upgrades"));

    // Keep prefixes optional; empty means counter name equals the raw key (after sanitizing/hash fallback).
    private static final String TYPE_EVENT = "";
    /**
     * With both type prefixes empty, buildCounterName forms "_" plus the key and then strips the
     * underscore, so a counter is named by its key alone.
     */
    private static final String TYPE_ITEM  = "";

    // --- HTTP client ---
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_2)
            .connectTimeout(Duration.ofSeconds(3))
            .build();

    private static final Duration REQ_TIMEOUT = Duration.ofSeconds(4);

    // --- Queue + tick-based flush ---
    private record Hit(String name) {}
    /**
     * Hits are added on the server thread by enqueueHit and polled only inside flushAsyncIfNeeded.
     * Failed hits are appended at the tail, so they are retried after any newer hits.
     */
    private static final ConcurrentLinkedQueue<Hit> QUEUE = new ConcurrentLinkedQueue<>();
    /**
     * Set by compareAndSet when a flush starts, and cleared in whenComplete or when the batch is
     * empty, so at most one batch is in flight at a time.
     */
    private static final AtomicBoolean FLUSH_IN_PROGRESS = new AtomicBoolean(false);

    private static final int FLUSH_INTERVAL_TICKS = 200; // 10s
    /**
     * Hits beyond this wait for the next flush; for example, 60 queued hits need three flushes of
     * 25, 25 and 10.
     */
    private static final int MAX_PER_FLUSH = 25;

    private static int tickCounter = 0;

    // If API rate-limits us, stop flushing for a bit to avoid spamming.
    private static volatile long rateLimitedUntilMs = 0;

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter % FLUSH_INTERVAL_TICKS != 0) return;

            flushAsyncIfNeeded();
        });
    }

    /**
     * Counts an event trigger and its reward items in global counters
     * (ignoring which player triggered).
     */
    public static void recordEventTrigger(ServerPlayer player, String eventTag, List<ItemStack> rewards) {
        // A null player or a blank tag records nothing, not even the event counter.
        if (player == null || eventTag == null || eventTag.isBlank()) return;

        // Event counter: ALWAYS same name for ALL players
        String eventKey = eventKeyFromTag(eventTag);
        // For example, the tag "happy_ghast:bell_flower_granted" gives the key
        // "bell_flower_granted" and the counter name "bellflowergranted".
        String eventCounterName = buildCounterName(TYPE_EVENT, eventKey);
        enqueueHit(eventCounterName);

        // Item/block counters: one hit per non-empty reward stack
        if (rewards != null) {
            for (ItemStack stack : rewards) {
                if (stack == null || stack.isEmpty()) continue;

                // A registry id such as "minecraft:diamond" becomes the counter
                // "minecraftdiamond". Each stack adds one hit whatever its count, so a stack of 5
                // adds 1.
                String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

                String itemCounterName = buildCounterName(TYPE_ITEM, itemId);
                enqueueHit(itemCounterName);
            }
        }

        // Try to flush right away instead of waiting for the next interval
        flushAsyncIfNeeded();

        LOG.info("[GlobalCounter] Trigger: {} -> {} (ns={})", player.getName().getString(), eventCounterName, NAMESPACE);
    }

    private static void enqueueHit(String name) {
        if (name == null || name.isBlank()) return;
        QUEUE.add(new Hit(name));
    }

    // --- Flush logic ---
    private static void flushAsyncIfNeeded() {
        if (QUEUE.isEmpty()) return;

        long now = System.currentTimeMillis();
        if (now < rateLimitedUntilMs) return;

        // Only the caller that flips the flag from false to true goes on; every other caller
        // returns and leaves its hits for a later flush.
        if (!FLUSH_IN_PROGRESS.compareAndSet(false, true)) return;

        // Take a bounded batch
        List<Hit> batch = new ArrayList<>(MAX_PER_FLUSH);
        for (int i = 0; i < MAX_PER_FLUSH; i++) {
            Hit h = QUEUE.poll();
            if (h == null) break;
            batch.add(h);
        }
        // Another flush may have drained the queue after the isEmpty check, so the flag is
        // released here; leaving it set would block every later flush.
        if (batch.isEmpty()) {
            FLUSH_IN_PROGRESS.set(false);
            return;
        }

        // Chain sends sequentially to avoid spamming requests in parallel
        CompletableFuture<Void> chain = CompletableFuture.completedFuture(null);
        // Hits leave this list once sent, so only the unsent ones go back after a failure.
        List<Hit> unsent = new ArrayList<>(batch);

        // Each thenCompose starts the next request only after the previous one completes. If one
        // fails, the later stages are skipped, so their thenRun never removes those hits from
        // unsent. For example, with hits A, B and C where B fails, unsent still holds B and C.
        for (Hit hit : batch) {
            chain = chain.thenCompose(v -> sendIncrementAsync(hit)).thenRun(() -> unsent.remove(hit));
        }

        chain.whenComplete((v, err) -> {
            try {
                if (err != null) {
                    // Put back the failed hit and those after it (best-effort)
                    for (Hit h : unsent) QUEUE.add(h);
                    LOG.warn("[CountUtil] Upload error: {}", err.toString());
                }
            } finally {
                FLUSH_IN_PROGRESS.set(false);
            }
        });
    }

    /**
     * The returned future completes normally on a 2xx reply and on dropped replies. It completes
     * exceptionally on network errors, timeouts, 429 and 5xx, and that difference is what decides
     * between removing a hit and re-queuing it.
     */
    private static CompletableFuture<Void> sendIncrementAsync(Hit hit) {
        URI uri = buildUpUri(hit.name);

        HttpRequest req = HttpRequest.newBuilder()
                .uri(uri)
                .timeout(REQ_TIMEOUT)
                .header("User-Agent", "HappyGhast/1.0")
                .header("Accept", "application/json")
                .GET()
                .build();

        return CLIENT.sendAsync(req, HttpResponse.BodyHandlers.ofString())
                .thenAccept(res -> {
                    if (res == null) throw new RuntimeException("No response");

                    int code = res.statusCode();
                    if (code >= 200 && code < 300) return;

                    // Respect rate limits
                    if (code == 429) {
                        long retryMs = parseRetryAfterMs(res);
                        long until = System.currentTimeMillis() + retryMs;
                        // Math.max keeps the later deadline when 429 replies overlap; for example,
                        // Retry-After 30 at time T sets the deadline to T+30000 ms.
                        rateLimitedUntilMs = Math.max(rateLimitedUntilMs, until);
                        throw new RuntimeException("HTTP 429 (rate limited)");
                    }

                    // Retry on server errors
                    if (code >= 500) {
                        throw new RuntimeException("HTTP " + code);
                    }

                    // Client errors (400/405/404 etc.) -> don't retry (would loop forever)
                    String body = res.body();
                    if (body != null && body.length() > 160) body = body.substring(0, 160);

                    // Returning normally here lets flushAsyncIfNeeded remove the hit from unsent,
                    // so 3xx and 4xx replies are never retried. Only the first 160 characters of
                    // the body are logged.
                    LOG.warn("[CountUtil] Dropped hit. statusCode={} uri={} body={}", code, uri, body);
                });
    }

    private static long parseRetryAfterMs(HttpResponse<?> res) {
        try {
            String ra = res.headers().firstValue("Retry-After").orElse(null);
            if (ra == null || ra.isBlank()) return 10_000L; // 10s default
            // Only a whole number of seconds parses; an HTTP-date or any other text lands in the
            // catch and gives 10 s. For example, "30" gives 30000 ms, "120" is capped to 60000 ms,
            // and "0" gives 10000 ms.
            long sec = Long.parseLong(ra.trim());
            if (sec <= 0) return 10_000L;
            return Math.min(sec * 1000L, 60_000L); // cap at 60s
        } catch (Exception ignored) {
            return 10_000L;
        }
    }

    // --- URL building ---
    private static URI buildUpUri(String name) {
        String nsEnc = encSegment(NAMESPACE);
        String nameEnc = encSegment(name);
        // The base property is read on every call, so unlike the namespace it can change at
        // runtime. It must end with "/", since the segments are appended without one.
        return URI.create(System.getProperty("happyghast.counter.base", BASE) + nsEnc + "/" + nameEnc + "/up");
    }

    public static URI buildReadUri(String action, String key) {
        String name = buildCounterName(action, key);
        String nsEnc = encSegment(NAMESPACE);
        String nameEnc = encSegment(name);
        return URI.create(System.getProperty("happyghast.counter.base", BASE) + nsEnc + "/" + nameEnc + "/");
    }

    private static String encSegment(String s) {
        // String.valueOf turns null into "null". URLEncoder does form encoding, which writes
        // spaces as "+", so they are changed to "%20" for a URL path. Sanitized names contain only
        // letters and digits and pass through unchanged.
        String enc = URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
        return enc.replace("+", "%20");
    }

    // --- Key/name helpers ---
    private static String eventKeyFromTag(String tag) {
        int idx = tag.indexOf(':');
        // Drops everything up to the first colon: "happy_ghast:x" gives "x" and "a:b:c" gives
        // "b:c", while "a:" and a tag with no colon come back whole.
        if (idx >= 0 && idx + 1 < tag.length()) return tag.substring(idx + 1);
        return tag;
    }

    private static String buildCounterName(String type, String rawKey) {
        String t = (type == null ? "" : type);
        String k = (rawKey == null ? "" : rawKey);

        String merged = (t + "_" + k).toLowerCase();

        // Keep only [A-Za-z0-9]; the "_" separator is removed as well
        String cleaned = sanitizeName(merged);

        if (cleaned.isEmpty()) cleaned = "counter";
        if (cleaned.length() <= 100) return cleaned;

        // Too long: keep a prefix and append part of the hash
        String h = shortHash(cleaned);
        int keep = 80;
        // A 130-character name becomes its first 80 characters plus the first 20 hex digits of its
        // SHA-256, exactly 100 characters; the hash keeps long names that share a prefix apart.
        return cleaned.substring(0, keep) + h.substring(0, 20);
    }

    /**
     * Runs once when the class loads, for NAMESPACE: the default "happy_ghast_upgrades" becomes
     * "happyghastupgrades", and a value that strips to nothing becomes "default".
     */
    private static String sanitizeNamespace(String ns) {
        if (ns == null) return "default";
        String cleaned = sanitizeName(ns.toLowerCase());
        return cleaned.isEmpty() ? "default" : cleaned;
    }

    private static String sanitizeName(String s) {
        if (s == null || s.isEmpty()) return "";
        // Only ASCII letters and digits are kept; underscores, colons, spaces and accented letters
        // are dropped, so "minecraft:oak_log" gives "minecraftoaklog".
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String shortHash(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] dig = md.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : dig) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "hasherr";
        }
    }
}
