package net.talterel.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.talterel.sdk.exception.AdcSecurityException;

/**
 * Stand-in for the talterel offer-wall controller: remembers that it was initialised, loads icons
 * through the image loader and logs the link an install would open.
 */
public class AdcController {
    private static boolean sInitialized;

    public static void initialize(Activity activity) throws AdcSecurityException {
        Log.i("StandIn", "talterel initialize " + activity.getPackageName());
        sInitialized = true;
    }

    public static boolean isInstance() {
        return sInitialized;
    }

    public static void setAppIcon(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static void onClick(String linkUrl) {
        Log.i("StandIn", "talterel onClick " + linkUrl);
    }
}
