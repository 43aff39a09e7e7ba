/*
 * Base for the app's screens: it reports a page view on every resume under the name each subclass
 * supplies. Subclasses also get helpers for a single loading dialog, SNS share dialogs and the
 * intents behind them, one-time coach dialogs anchored to a view, and ads. Every ad helper
 * branches on the is_japan boolean resource: one branch uses Adstir, nend, i-mobile, AMoAd and
 * talterel as chosen by AdSetting's type strings, and the other uses AdMob and Metaps.
 * showInterstitial and showOfferWall expect their matching init method to have run first.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ad_stir.webview.AdstirMraidView;
import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.net.URLEncoder;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.obtenor.app.kanahei.memory.Define;
import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.Util;
import jp.obtenor.app.kanahei.memory.controller.dialog.CoachDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.LoadingDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.SnsShareDialog;
import jp.obtenor.app.kanahei.memory.model.AdSetting;

import net.talterel.sdk.AdcController;
import net.talterel.sdk.activity.AdcViewListActivity;
import net.talterel.sdk.exception.AdcSecurityException;
import net.metaps.sdk.Factory;
import net.nend.android.NendAdInterstitial;

abstract public class BaseActivity extends Activity {
    /**
     * The request code passed with every share intent, so share results arrive in onActivityResult
     * under 0.
     */
    protected static int REQUEST_SNS_SHARE = 0;
    /**
     * Set only on the non-Japan branch of initInterstitial and null otherwise.
     */
    private InterstitialAd mInterstitial;
    /**
     * The single loading dialog this activity tracks; it is null whenever none is showing.
     */
    private Dialog mLoadingDialog = null;

    /**
     * Sent as the analytics screen name on every resume; a null or empty name skips the hit.
     */
    abstract String getPageName();

    @Override
    protected void onResume() {
        super.onResume();
        Util.trackPageView(this, getPageName());
    }

    protected void showLoadingDialog() {
        // Dismisses any earlier dialog first, so a second call never leaves a dialog on screen
        // with no reference left to dismiss it.
        hideLoadingDialog();
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    protected void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    protected void showSnsShareDialog(boolean forLimitedWp) {
        // The dialog calls back with the chosen Sns; forLimitedWp is passed to the dialog
        // unchanged.
        new SnsShareDialog(this, sns -> onSnsShareSelected(sns), forLimitedWp).show();
    }

    final void onSnsShareSelected(Define.Sns sns) {
        // Logs the choice as a share_select event before launching anything. Constants without a
        // case here are neither logged nor shared.
        switch (sns) {
            case TWITTER:
                Util.trackEvent(this, "share_select", "twitter", null);
                break;
            case INSTAGRAM:
                Util.trackEvent(this, "share_select", "instagram", null);
                break;
            case LINE:
                Util.trackEvent(this, "share_select", "line", null);
                break;
            case FACEBOOK:
                Util.trackEvent(this, "share_select", "facebook", null);
                break;
            default:
                break;
        }
        switch (sns) {
            case TWITTER:
            case INSTAGRAM:
                // For TWITTER and INSTAGRAM, the intent is bound to that app's package, and the
                // bundled share image is exported to external storage and attached as a file URI.
                // If the export returns null, nothing is launched.
                Intent intent = new Intent();
                intent.setPackage(sns.mPackageName);
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/png");
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.sns_share_image)).getBitmap();
                String path = Util.exportImageFromBitmap(this, bitmap, "KanaheiMemory");
                if (path != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                    // TWITTER gets its share text followed by the short link, while INSTAGRAM gets
                    // its own text without the link.
                    intent.putExtra(Intent.EXTRA_TEXT, sns == Define.Sns.TWITTER ? getString(R.string.share_twitter) + " http://bit.ly/1GmKYuO" : getString(R.string.share_instagram));
                    startActivityForResult(intent, REQUEST_SNS_SHARE);
                }
                break;
            case LINE:
                try {
                    // For LINE, a line scheme URI carries the UTF-8 URL-encoded text and link. Any
                    // exception, such as no activity handling that URI, is swallowed, so the
                    // selection simply does nothing.
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse("line://msg/text/" + URLEncoder.encode(getString(R.string.share_line) + " http://bit.ly/1GmKYuO", "UTF-8")));
                    startActivityForResult(intent2, REQUEST_SNS_SHARE);
                } catch (Exception e) {
                }
                break;
            case FACEBOOK: {
                // For FACEBOOK, only the link is sent, as plain text, to that package.
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_SEND);
                intent2.setPackage(sns.mPackageName);
                intent2.setType("text/plain");
                intent2.putExtra(Intent.EXTRA_TEXT, "http://bit.ly/1GmKYuO");
                startActivityForResult(intent2, REQUEST_SNS_SHARE);
                break;
            }

            default:
                break;
        }
    }


    protected void showCoachDialog(String text, View targetView, boolean largeText) {
        // The decor view is both the layout observer and the reference whose bottom edge sets the
        // dialog's vertical offset.
        View contentView = getWindow().getDecorView();

        ViewTreeObserver.OnGlobalLayoutListener listener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The listener stays registered after it fires, so this flag turns every later
                    // layout pass into a no-op and the dialog appears only once.
                    private boolean shown = false;

                    @Override
                    public void onGlobalLayout() {
                        if (!shown) {
                            this.shown = true;
                            Rect r = new Rect();
                            // Waiting for a layout pass gives the target real screen bounds. The x
                            // offset is the target's center relative to the screen's horizontal
                            // center, for example center 600 on a 1080-pixel display gives 60; the
                            // y offset is the distance from the target's top to the decor bottom.
                            targetView.getGlobalVisibleRect(r);
                            Dialog d = new CoachDialog(BaseActivity.this, text, r.centerX() - Util.getDisplayWidth(BaseActivity.this) / 2, contentView.getBottom() - r.top, largeText);
                            d.show();
                        }
                    }
                };

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    protected View createBannarAd() {
        // In Japan this returns a 320x50 Adstir banner. Otherwise it returns an AdMob banner that
        // starts loading here, so the caller only needs to add the returned view.
        if (getResources().getBoolean(R.bool.is_japan)) {
            AdstirMraidView adView = new AdstirMraidView(this
                    , "YOUR_ADSTIR_MEDIA_ID"
                    , 1
                    , AdstirMraidView.AdSize.Size320x50
                    , 60L);
            return adView;
        } else {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            return adView;
        }
    }

    protected View createIconAd(boolean isHalfSize) {
        // The icon ad is 160 or 320 wide by 75 high. Outside Japan this returns null, so callers
        // must check before adding it.
        if (getResources().getBoolean(R.bool.is_japan)) {
            AdstirMraidView adView = new AdstirMraidView(this
                    , "YOUR_ADSTIR_MEDIA_ID"
                    , 2
                    , new AdstirMraidView.AdSize(isHalfSize ? 160 : 320, 75)
                    , 60L);
            return adView;
        } else {
            return null;
        }
    }

    protected void initInterstitial() {
        if (getResources().getBoolean(R.bool.is_japan)) {
            // Type "2" preloads nend. Any other type registers and starts the i-mobile spot,
            // although showInterstitial shows i-mobile only for type "3".
            if (AdSetting.mInterstatialType.equals("2")) {
                NendAdInterstitial.loadAd(this, "YOUR_NEND_API_KEY", 0);
            } else {
                ImobileSdkAd.registerSpotFullScreen(this, "YOUR_IMOBILE_PUBLISHER_ID", "YOUR_IMOBILE_MEDIA_ID", "YOUR_IMOBILE_SPOT_ID");
                ImobileSdkAd.start("YOUR_IMOBILE_SPOT_ID");
            }
        } else {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);

            // Reloading after each close lets the next showInterstitial find a loaded ad.
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mInterstitial.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    protected void showInterstitial() {
        if (getResources().getBoolean(R.bool.is_japan)) {
            // Types other than "2" and "3" show nothing.
            switch (AdSetting.mInterstatialType) {
                case "2":
                    NendAdInterstitial.showAd(this);
                    break;
                case "3":
                    ImobileSdkAd.showAd(this, "YOUR_IMOBILE_SPOT_ID");
                    break;
                default:
                    break;
            }
        } else {
            // mInterstitial is null when initInterstitial has not run. An ad that is still loading
            // is skipped rather than waited for.
            if (mInterstitial != null && mInterstitial.isLoaded()) {
                mInterstitial.show();
            }
        }
    }

    protected void finalizeInterstitial() {
        if (getResources().getBoolean(R.bool.is_japan)) {
            // Only type "3" releases the i-mobile state.
            if (AdSetting.mInterstatialType.equals("3")) {
                ImobileSdkAd.activityDestory();
            }
        }
    }

    protected void initOfferWall() {
        if (getResources().getBoolean(R.bool.is_japan)) {
            try {
                // A security exception is printed and otherwise ignored, so the activity carries
                // on without this offer wall.
                AdcController.initialize(this);
            } catch (AdcSecurityException e) {
                e.printStackTrace();
            }
        } else {
            Factory.initialize(this, null, "YOUR_METAPS_APP_ID", 0);
        }
    }

    protected void showOfferWall() {
        if (getResources().getBoolean(R.bool.is_japan)) {
            // Type "5" opens AMoAd. Type "10" opens talterel only if initOfferWall succeeded. Any
            // other value does nothing.
            switch (AdSetting.mOfferWallType) {
                case "5": {
                    Intent myIntent = new Intent(this, AMoAdSdkWallActivity.class);
                    myIntent.putExtra("appKey", "YOUR_AMOAD_APP_KEY");
                    startActivity(myIntent);
                    break;
                }
                case "10":
                    if (AdcController.isInstance()) {
                        Intent intent = new Intent(this, AdcViewListActivity.class);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Outside Japan the Metaps wall is launched whatever the AdSetting values are.
            Factory.launchOfferWall(this, "YOUR_METAPS_OFFERWALL_ID", "");
        }
    }
}
