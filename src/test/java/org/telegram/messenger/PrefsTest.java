/*
 * Checks that Prefs.getValue returns a stored value only when it has the default's type: a string
 * read with an Integer default gives null, read with a String default gives the string, and a
 * missing key gives the default.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest extends AppTest {

    @Test
    public void valueOfAnotherTypeGivesNullNotTheDefault() {
        Prefs.putValue("count", "five");

        assertNull(Prefs.getValue("count", 5));
        assertEquals("five", Prefs.getValue("count", ""));
        assertEquals(Integer.valueOf(7), Prefs.getValue("missing", 7));
    }
}
