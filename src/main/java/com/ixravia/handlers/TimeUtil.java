package com.ixravia.handlers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Utility to query the best-effort current date in UTC.
 * It prefers a public online time source, falls back to the HTTP Date
 * header from a standard site, and lastly falls back to local UTC date
 * when offline.
 *
 * An async warm-up task caches the online time, as its offset from the local
 * clock, in a volatile field, so the cached date turns at UTC midnight.
 */
public final class TimeUtil {
    private TimeUtil() {}

    // Public API for offline fallback behavior
    public enum OfflinePolicy { USE_LOCAL_UTC, INVALID_DATE_FALSE }

    // Shared HTTP client
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_2)
            .connectTimeout(Duration.ofSeconds(2))
            .build();

    // Cache config
    private static final Duration CACHE_TTL = Duration.ofHours(12);
    /**
     * After any attempt, successful or not, no new fetch starts for 10 minutes unless
     * invalidateCache clears the stamp.
     */
    private static final long RETRY_COOLDOWN_MS = Duration.ofMinutes(10).toMillis();

    // Cached state (volatile for visibility across threads): online time minus local time
    private static volatile Duration cachedOnlineOffset = null;
    private static volatile long cachedAtMs = 0L;
    private static volatile long lastAttemptMs = 0L;
    /**
     * Ensures at most one fetch chain is in flight.
     */
    private static final AtomicBoolean fetchInProgress = new AtomicBoolean(false);

    /**
     * Kick off a background attempt to fetch the online UTC date.
     * Safe to call very often; it will no-op if the cached date is still fresh,
     * a fetch is in progress, or a previous attempt occurred within RETRY_COOLDOWN_MS.
     */
    public static void warmUpAsync() {
        ensureFetchAsyncIfNeeded();
    }

    /**
     * Invalidate the cached online UTC date, allowing the next call
     * to start a new async fetch.
     */
    public static void invalidateCache() {
        cachedOnlineOffset = null;
        cachedAtMs = 0L;
        // Zeroing lastAttemptMs skips the cooldown, so the next call starts a fetch unless one is
        // already running.
        lastAttemptMs = 0L;
    }

    /**
     * Check if the current UTC date (online if available) matches a specific
     * day and month. When there is no cached online date yet, behavior is
     * determined by {@link OfflinePolicy}:
     *  - USE_LOCAL_UTC: fall back to LocalDate.now(ZoneOffset.UTC).
     *  - INVALID_DATE_FALSE: return false until an online time is available.
     *
     * @param day         The day of the month (1-31).
     * @param month       The month of the year (1-12).
     * @param offlinePolicy Fallback behavior if online date not yet available.
     * @return True if the date matches, false otherwise.
     */
    public static boolean isUtcDate(int day, int month, OfflinePolicy offlinePolicy) {
        Optional<LocalDate> date = getEffectiveUtcDate(offlinePolicy);
        // An empty date gives false.
        return date.filter(d -> d.getDayOfMonth() == day && d.getMonthValue() == month).isPresent();
    }


    /**
     * Check if the current UTC date (online if available) falls within a
     * start and end date (inclusive).
     *
     * @param startDay    The start day of the month (1-31).
     * @param startMonth  The start month of the year (1-12).
     * @param endDay      The end day of the month (1-31).
     * @param endMonth    The end month of the year (1-12).
     * @param offlinePolicy Fallback behavior if online date not yet available.
     * @return True if the date falls within the range, false otherwise.
     */
    public static boolean isUtcDateBetween(int startDay, int startMonth, int endDay, int endMonth, OfflinePolicy offlinePolicy) {
        Optional<LocalDate> date = getEffectiveUtcDate(offlinePolicy);
        // Without a date the answer is false, whatever the window.
        if (date.isEmpty()) return false;
        return isWithinAnnualWindow(date.get(), startMonth, startDay, endMonth, endDay);
    }


    /**
     * Gets the effective UTC date.
     *
     * @param offlinePolicy Fallback behavior if online date not yet available.
     * @return An Optional containing the UTC date, empty if invalid.
     */
    public static Optional<LocalDate> getUtcDate(OfflinePolicy offlinePolicy) {
        return getEffectiveUtcDate(offlinePolicy);
    }

    private static Optional<LocalDate> getEffectiveUtcDate(OfflinePolicy offlinePolicy) {
        // Kick off async fetch if needed (does not block server thread)
        ensureFetchAsyncIfNeeded();

        // A cached time is used even past its 12-hour TTL, moved on with the local clock. Only a
        // later successful fetch replaces it, and a failed fetch leaves it in place.
        Duration online = cachedOnlineOffset;
        if (online != null) return Optional.of(Instant.now().plus(online).atZone(ZoneOffset.UTC).toLocalDate());

        // No cached online date yet (startup or outage). Fallback policy:
        if (offlinePolicy == OfflinePolicy.USE_LOCAL_UTC) {
            return Optional.of(LocalDate.now(ZoneOffset.UTC));
        }
        return Optional.empty();
    }

    private static boolean isWithinAnnualWindow(LocalDate date, int startMonth, int startDay, int endMonth, int endDay) {
        // Month and day pack as MMDD: Dec 20 gives 1220 and Jan 5 gives 105. Equal start and end
        // match a single day.
        int md = date.getMonthValue() * 100 + date.getDayOfMonth();
        int start = startMonth * 100 + startDay;
        int end = endMonth * 100 + endDay;
        // Handle windows that wrap the year end (e.g., Dec 20 -> Jan 5)
        if (start <= end) return md >= start && md <= end;
        // The window wraps when start > end. With 1220..105, Jan 3 (103) and Dec 25 (1225) match
        // but Jun 1 (601) does not.
        return md >= start || md <= end;
    }

    private static void ensureFetchAsyncIfNeeded() {
        long now = System.currentTimeMillis();
        Duration cached = cachedOnlineOffset;
        if (cached != null) {
            // Age is measured from the last successful fetch.
            boolean expired = (now - cachedAtMs) > CACHE_TTL.toMillis();
            if (!expired) return; // fresh enough
        }
        // lastAttemptMs starts at 0, so the first call passes.
        if ((now - lastAttemptMs) < RETRY_COOLDOWN_MS) return; // still cooling down

        // If a fetch is already running, do not start another one
        if (!fetchInProgress.compareAndSet(false, true)) return;

        // Stamped only after winning the flag and before the request, so failed attempts also
        // start the cooldown.
        lastAttemptMs = now;

        // Both sources complete with null rather than exceptionally, so the Date-header fallback
        // runs whenever the first source yields nothing.
        fetchWorldTimeApiAsync()
            .thenCompose(date -> date != null ? CompletableFuture.completedFuture(date) : fetchFromHttpDateHeaderAsync())
            .whenComplete((date, err) -> {
                try {
                    if (date != null) {
                        cachedOnlineOffset = Duration.between(Instant.now(), date.toInstant());
                        cachedAtMs = System.currentTimeMillis();
                    }
                } finally {
                    // Cleared in finally, so a failing chain cannot block every later fetch.
                    fetchInProgress.set(false);
                }
            });
    }

    /**
     * Attempt to retrieve the current UTC time from a web-time API.
     * Completes with null on failure.
     */
    private static CompletableFuture<ZonedDateTime> fetchWorldTimeApiAsync() {
        HttpRequest req = HttpRequest.newBuilder()
                .uri(URI.create(System.getProperty("happyghast.time.base", "https://worldtimeapi.org") + "/api/ip")) // Time data for the requesting IP
                .timeout(Duration.ofSeconds(3))
                .header("User-Agent", "HappyGhast/1.0")
                .GET()
                .build();

        return CLIENT.sendAsync(req, HttpResponse.BodyHandlers.ofString())
            .thenApply(res -> {
                // A non-200 status, empty body or unreadable JSON yields null, which triggers the
                // Date-header fallback.
                if (res == null || res.statusCode() != 200) return null;
                String body = res.body();
                if (body == null || body.isEmpty()) return null;
                try {
                    JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                    String dt = null;
                    if (json.has("utc_datetime")) {
                        dt = json.get("utc_datetime").getAsString();
                    } else if (json.has("datetime")) {
                        dt = json.get("datetime").getAsString();
                    }
                    if (dt == null || dt.length() < 10) return null;
                    // The time and its offset are kept, so the cached date can turn at UTC
                    // midnight.
                    return ZonedDateTime.parse(dt);
                } catch (Exception ignored) {
                    return null;
                }
            })
            .exceptionally(e -> null);
    }

    /**
     * Fallback: perform a lightweight HEAD request and use the HTTP Date header.
     */
    private static CompletableFuture<ZonedDateTime> fetchFromHttpDateHeaderAsync() {
        HttpRequest req = HttpRequest.newBuilder()
                .uri(URI.create(System.getProperty("happyghast.date.base", "https://example.com") + "/"))
                .timeout(Duration.ofSeconds(3))
                .header("User-Agent", "HappyGhast/1.0")
                .method("HEAD", HttpRequest.BodyPublishers.noBody())
                .build();

        return CLIENT.sendAsync(req, HttpResponse.BodyHandlers.discarding())
            .thenApply(res -> {
                if (res == null) return null;
                // Any status code is accepted; only the Date header is read, and header names
                // match case-insensitively.
                Optional<String> dateHeader = res.headers().firstValue("date");
                if (dateHeader.isEmpty()) return null;
                try {
                    // Expects the RFC 1123 form, such as a weekday, day, month name, year and time
                    // in GMT.
                    return ZonedDateTime.parse(dateHeader.get(), DateTimeFormatter.RFC_1123_DATE_TIME);
                } catch (Exception ignored) {
                    return null;
                }
            })
            .exceptionally(e -> null);
    }
}
