package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app: a new message replaces the one still on screen instead of queueing
 * behind it.
 */
public class ToastHelper {

    private static ToastHelper instance;

    private final Context context;
    private Toast toast;

    private ToastHelper(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static ToastHelper getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new ToastHelper(context);
        }
        return instance;
    }

    public void show(String message) {
        if (toast != null) {
            // Cancelling the shown toast first makes the new one replace it instead of queueing
            // behind it.
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
