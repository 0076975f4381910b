/*
 * Tests three MainUtils helpers under native graphics. numDaysBetween counts calendar days between
 * two UTC instants across year ends and a leap year, and returns zero when the start is after the
 * end. getRoundedCornerBitmap keeps the size, keeps the flagged corners square and makes the other
 * corners transparent. setCatchUncaughtException installs a handler that still passes exceptions
 * on to the handler it replaced.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import support.AppTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainUtilsTest extends AppTest {

    @Test
    public void numDaysBetweenCountsCalendarDaysAcrossYearEnds() {
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // 2023 has 365 days, 2024 has 366.
        assertEquals(3, MainUtils.numDaysBetween(cal, utc(2023, Calendar.DECEMBER, 30, 23), utc(2024, Calendar.JANUARY, 2, 1)));
        assertEquals(3, MainUtils.numDaysBetween(cal, utc(2024, Calendar.DECEMBER, 30, 12), utc(2025, Calendar.JANUARY, 2, 12)));
        // From 31 Dec 2023 to 1 Jan 2025 is 1 day plus the 366 days of 2024, giving 367.
        assertEquals(367, MainUtils.numDaysBetween(cal, utc(2023, Calendar.DECEMBER, 31, 12), utc(2025, Calendar.JANUARY, 1, 12)));
        // A start after the end gives 0, not a negative count.
        assertEquals(0, MainUtils.numDaysBetween(cal, utc(2025, Calendar.JANUARY, 2, 1), utc(2023, Calendar.DECEMBER, 30, 23)));
    }

    @Test
    public void roundedCornerBitmapSquaresTheFlaggedCorners() {
        Bitmap input = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        input.eraseColor(Color.RED);
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The radius is 20 divided by the screen density and rounded, so at a density of 1 it is
        // 20.
        int radius = Math.round(20 / density);

        // bl, br, tl, tr: only the bottom-left and top-right corners are squared.
        Bitmap out = MainUtils.getRoundedCornerBitmap(RuntimeEnvironment.getApplication(), input, radius,
                100, 80, true, false, false, true);

        assertEquals(100, out.getWidth());
        assertEquals(80, out.getHeight());
        // The squared corners keep their red corner pixels; the rounded bottom-right and top-left
        // corners are fully transparent at their tips, and the center stays red.
        assertEquals(Color.RED, out.getPixel(0, 79));
        assertEquals(Color.RED, out.getPixel(99, 0));
        assertEquals(0, Color.alpha(out.getPixel(99, 79)));
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(Color.RED, out.getPixel(50, 40));
    }

    @Test
    public void theInstalledHandlerHandsUncaughtExceptionsOn() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> seen = new ArrayList<>();
        // A recording handler goes in first so setCatchUncaughtException has one to hand on to;
        // the original is restored in finally so later tests are not affected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen.add(e));
        try {
            MainUtils.setCatchUncaughtException(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("crash");
            // Calls the newly installed default handler directly instead of throwing on another
            // thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Collections.singletonList(crash), seen);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private static long utc(int year, int month, int day, int hour) {
        // clear() zeroes minutes, seconds and milliseconds, so each instant falls exactly on the
        // hour.
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTimeInMillis();
    }
}
