package jp.melviria.tracking.android.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the tracker's logger.
 */
public class Logger {
    public static void setup(Context context) {
    }

    public static void error(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
