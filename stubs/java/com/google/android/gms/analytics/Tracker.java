package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for an analytics tracker: logs one line a hit, the screen name for a screen view, the
 * category / action / label for an event.
 */
public class Tracker {
    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        if (HitBuilders.SCREEN_VIEW.equals(hit.get(HitBuilders.TYPE))) {
            Log.i("Analytics", "screen " + mScreenName);
        } else {
            Log.i("Analytics", "event " + hit.get(HitBuilders.CATEGORY) + " / " + hit.get(HitBuilders.ACTION)
                    + " / " + hit.get(HitBuilders.LABEL));
        }
    }
}
