package net.metaps.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the metaps offer wall SDK: logs each call instead of reaching the service.
 */
public class Factory {
    public static void initialize(Activity activity, Object receiver, String applicationId, int mode) {
        Log.i("StandIn", "metaps initialize " + applicationId + " " + mode);
    }

    public static void launchOfferWall(Activity activity, String offerWallId, String scenario) {
        Log.i("StandIn", "metaps launchOfferWall " + offerWallId + " " + scenario);
    }
}
