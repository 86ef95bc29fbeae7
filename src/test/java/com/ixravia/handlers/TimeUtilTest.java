package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.web.StandInWebServer;

/** The date the events rest on: the wrapping window at the year end and the Date-header fallback. */
class TimeUtilTest {
    private static StandInWebServer web;

    @BeforeAll
    static void startTimeService() {
        web = StandInWebServer.start().pointProjectHere();
    }

    @AfterAll
    static void leaveTodayCached() throws InterruptedException {
        // Leaves the real date cached, so later tests start no fetch of their own.
        web.setNow(null);
        web.setTimeApiStatus(200);
        fetchedDate();
        web.close();
    }

    @Test
    void newYearWindowWrapsTheYearEnd() throws InterruptedException {
        // HolidayFxHandler's New Year window: Dec 30 .. Jan 2, both ends included.
        assertNewYear(LocalDate.of(2026, 12, 30), true);
        assertNewYear(LocalDate.of(2027, 1, 2), true);
        assertNewYear(LocalDate.of(2026, 12, 29), false);
        assertNewYear(LocalDate.of(2027, 1, 3), false);
    }

    @Test
    void failedTimeAnswerFallsBackToTheDateHeader() throws InterruptedException {
        web.setNow(LocalDate.of(2027, 4, 5).atTime(12, 0).toInstant(ZoneOffset.UTC));
        web.setTimeApiStatus(503);
        try {
            // The Date header carries the real now, not the date the JSON source would give.
            assertEquals(LocalDate.now(ZoneOffset.UTC), fetchedDate());
            assertTrue(web.requests().contains("HEAD /"), web.requests().toString());
        } finally {
            web.setTimeApiStatus(200);
        }
    }

    private static void assertNewYear(LocalDate date, boolean expected) throws InterruptedException {
        web.setNow(date.atTime(12, 0).toInstant(ZoneOffset.UTC));
        assertEquals(date, fetchedDate());
        assertEquals(expected, TimeUtil.isUtcDateBetween(30, 12, 2, 1, TimeUtil.OfflinePolicy.INVALID_DATE_FALSE), date.toString());
    }

    /** Drops the cached date and waits for the time services to give a new one. */
    static LocalDate fetchedDate() throws InterruptedException {
        TimeUtil.invalidateCache();
        long deadline = System.currentTimeMillis() + 10_000;
        Optional<LocalDate> date;
        while ((date = TimeUtil.getUtcDate(TimeUtil.OfflinePolicy.INVALID_DATE_FALSE)).isEmpty()) {
            assertTrue(System.currentTimeMillis() < deadline, "no date from the time stand-in");
            Thread.sleep(10);
        }
        return date.get();
    }
}
