package app.analytics.event;

import android.util.Log;

/**
 * The app's one event logger: screens report what the user opened by event name.
 */
public final class EventLogger {
    private static final String TAG = "EventLogger";

    private EventLogger() {
    }

    public static void logEvent(String name) {
        // Goes to logcat only, at info level under the EventLogger tag.
        Log.i(TAG, name);
    }
}
