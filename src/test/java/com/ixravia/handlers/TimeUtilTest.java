package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import standin.web.StandInWebServer;

/** The date the events rest on: the wrapping window at the year end, the turn of the day and the Date-header fallback. */
class TimeUtilTest {
    @Test
    void newYearWindowWrapsTheYearEnd() throws InterruptedException {
        try (StandInWebServer web = StandInWebServer.start().pointProjectHere()) {
            // HolidayFxHandler's New Year window: Dec 30 .. Jan 2, both ends included.
            assertNewYear(web, LocalDate.of(2026, 12, 30), true);
            assertNewYear(web, LocalDate.of(2027, 1, 2), true);
            assertNewYear(web, LocalDate.of(2026, 12, 29), false);
            assertNewYear(web, LocalDate.of(2027, 1, 3), false);
            web.setNow(null);
            Play.awaitDate(LocalDate.now(ZoneOffset.UTC));
        }
    }

    @Test
    void aDateFetchedJustBeforeMidnightTurnsWithTheDay() throws InterruptedException {
        try (StandInWebServer web = StandInWebServer.start().pointProjectHere()) {
            try {
                web.setNow(Instant.parse("2027-04-16T23:59:58.500Z"));
                Play.awaitDate(LocalDate.of(2027, 4, 16));
                Thread.sleep(1600);
                assertEquals(Optional.of(LocalDate.of(2027, 4, 17)), TimeUtil.getUtcDate(TimeUtil.OfflinePolicy.INVALID_DATE_FALSE));
            } finally {
                web.setNow(null);
                Play.awaitDate(LocalDate.now(ZoneOffset.UTC));
            }
        }
    }

    private static void assertNewYear(StandInWebServer web, LocalDate date, boolean expected) throws InterruptedException {
        web.setNow(date.atTime(12, 0).toInstant(ZoneOffset.UTC));
        Play.awaitDate(date);
        assertEquals(expected, TimeUtil.isUtcDateBetween(30, 12, 2, 1, TimeUtil.OfflinePolicy.INVALID_DATE_FALSE), date.toString());
    }

    @Test
    void failedTimeAnswerFallsBackToTheDateHeader() throws InterruptedException {
        try (StandInWebServer web = StandInWebServer.start().pointProjectHere()) {
            web.setNow(LocalDate.of(2027, 4, 5).atTime(12, 0).toInstant(ZoneOffset.UTC));
            web.setTimeApiStatus(503);
            try {
                // The Date header carries the real now, not the date the JSON source would give.
                Play.awaitDate(LocalDate.now(ZoneOffset.UTC));
                assertTrue(web.requests().contains("HEAD /"), web.requests().toString());
            } finally {
                // Leaves the real date cached, so later tests start no fetch of their own.
                web.setNow(null);
                web.setTimeApiStatus(200);
                Play.awaitDate(LocalDate.now(ZoneOffset.UTC));
            }
        }
    }
}
