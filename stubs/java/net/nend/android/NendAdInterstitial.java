package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the nend interstitial: logs each call instead of loading or showing an ad.
 */
public class NendAdInterstitial {
    public static void loadAd(Context context, String apiKey, int spotId) {
        Log.i("StandIn", "nend loadAd " + apiKey + " " + spotId);
    }

    public static void showAd(Activity activity) {
        Log.i("StandIn", "nend showAd");
    }
}
