package com.ad_stir.webview;

import android.content.Context;

import standin.PlaceholderAdView;

/**
 * Stand-in for the Adstir ad view: draws a placeholder of the ad's size instead of loading an ad.
 */
public class AdstirMraidView extends PlaceholderAdView {

    public static class AdSize {
        public static final AdSize Size320x50 = new AdSize(320, 50);

        final int mWidth;
        final int mHeight;

        public AdSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }
    }

    public AdstirMraidView(Context context, String mediaId, int spot, AdSize adSize, long interval) {
        super(context, "Adstir " + mediaId + " spot " + spot, adSize.mWidth, adSize.mHeight);
    }
}
