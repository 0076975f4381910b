package org.telegram.messenger;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Access to the app-wide main settings, such as whether the saved proxy is switched on
 * ("proxy_enabled").
 */
public class MessagesController {

    /**
     * The "mainconfig" preferences of the running application.
     */
    public static SharedPreferences getGlobalMainSettings() {
        // Needs the running application: before ApplicationLoader.onCreate, getInstance() is null
        // and this throws.
        return ApplicationLoader.getInstance().getSharedPreferences("mainconfig", Activity.MODE_PRIVATE);
    }
}
