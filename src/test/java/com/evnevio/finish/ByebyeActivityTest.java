/*
 * Checks the goodbye screen end to end: it shows one of three fixed farewell texts, stays open
 * when back is pressed, and finishes itself on the main looper once two seconds have passed.
 */
package com.evnevio.finish;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.R;

import java.time.Duration;
import java.util.Arrays;

import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class ByebyeActivityTest extends AppTest {

    @Test
    public void showsAMessageIgnoresBackAndClosesAfterTwoSeconds() {
        ByebyeActivity bye = Robolectric.buildActivity(ByebyeActivity.class).setup().get();
        String text = ((TextView) bye.findViewById(R.id.text)).getText().toString();
        // The assertion message is the text itself, so a failure shows which string actually
        // appeared.
        assertTrue(text, Arrays.asList("See you again.", "See you soon.", "Bye Bye").contains(text));

        bye.onBackPressed();
        // 1900 ms is just short of two seconds, so the activity must still be running even after
        // the back press; the next 200 ms, 2100 in all, crosses the mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(bye.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(bye.isFinishing());
    }
}
