package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import standin.PlaceholderAdView;

/**
 * Stand-in for the AdMob banner view: draws a placeholder of the banner's size and logs the
 * request instead of fetching an ad.
 */
public class AdView extends PlaceholderAdView {
    private String mAdUnitId;

    public AdView(Context context) {
        super(context, "AdMob", AdSize.BANNER.mWidth, AdSize.BANNER.mHeight);
    }

    public void setAdSize(AdSize adSize) {
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("StandIn", "AdMob banner loadAd " + mAdUnitId);
    }
}
