package net.talterel.sdk.util;

import android.util.Log;

/**
 * Stand-in for the talterel SDK's log.
 */
public class AdcLog {
    public static void error(String message) {
        Log.e("talterel", message);
    }
}
