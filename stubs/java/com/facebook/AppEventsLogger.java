package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook's app events logger: logs the activation instead of sending it.
 */
public class AppEventsLogger {
    public static void activateApp(Context context, String applicationId) {
        Log.i("StandIn", "Facebook activateApp " + applicationId);
    }
}
