package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AdMob's interstitial: loading marks it loaded, showing logs the call and closes it
 * at once, as a user dismissing the ad would.
 */
public class InterstitialAd {
    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("StandIn", "AdMob interstitial loadAd " + mAdUnitId);
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        Log.i("StandIn", "AdMob interstitial show " + mAdUnitId);
        mLoaded = false;
        if (mListener != null) {
            mListener.onAdClosed();
        }
    }
}
