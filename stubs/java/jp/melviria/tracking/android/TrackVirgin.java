package jp.melviria.tracking.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the tracker's browser opener: builds the URL a browser would open and logs the
 * open instead of starting a browser. No forced open is ever asked for.
 */
class TrackVirgin {
    static boolean isOpenBlowserByFoce(Context context) {
        return false;
    }

    void openBrowserByForce(Context context, BrowserInterceptor interceptor) {
        Log.i("AdStore", "open browser by force " + getBrowserUrl(context, interceptor));
    }

    void openBrowserVirgin(Context context, BrowserInterceptor interceptor) {
        Log.i("AdStore", "open browser " + getBrowserUrl(context, interceptor));
    }

    String getBrowserUrl(Context context, BrowserInterceptor interceptor) {
        return "http://tracking.example/open?app=" + context.getPackageName();
    }
}
