package jp.melviria.tracking.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the tracker's settings store.
 */
public class MetaDataProxy {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("AdStoreTracking", Context.MODE_PRIVATE);
    }
}
