package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the i-mobile SDK: logs each call instead of loading or showing an ad.
 */
public class ImobileSdkAd {
    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
        Log.i("StandIn", "i-mobile registerSpotFullScreen " + publisherId + " " + mediaId + " " + spotId);
    }

    public static void start(String spotId) {
        Log.i("StandIn", "i-mobile start " + spotId);
    }

    public static void showAd(Activity activity, String spotId) {
        Log.i("StandIn", "i-mobile showAd " + spotId);
    }

    public static void activityDestory() {
        Log.i("StandIn", "i-mobile activityDestory");
    }
}
