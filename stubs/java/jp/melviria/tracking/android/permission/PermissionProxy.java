package jp.melviria.tracking.android.permission;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import jp.melviria.tracking.android.BrowserInterceptor;

/**
 * Stand-in for the tracker's permission handling: no dialog is shown, setup and repair are
 * logged, and sending is always allowed.
 */
public class PermissionProxy {
    public void setup(DialogType type, Activity activity, BrowserInterceptor interceptor) {
        Log.i("AdStore", "setupPermission " + type);
    }

    public void repair(DialogType type, Activity activity, BrowserInterceptor interceptor) {
        Log.i("AdStore", "repairPermission " + type);
    }

    public static Status getStatus(Context context) {
        return new Status(true);
    }
}
