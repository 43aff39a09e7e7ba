/*
 * Robolectric tests that drive the app's screens and check its ad and tracking integrations. They
 * cover which banner view each screen adds, depending on whether the ja locale qualifier is set.
 * They also cover the interstitial and the offer wall chosen by AdSetting, the AdcDetailActivity
 * screen filled from an AdcAdData extra, the tracker's throttled browser opening, analytics lines
 * and the CustomTextView font. Results are read from views, started intents and log lines captured
 * by ShadowLog under the tags StandIn, AdStore and Analytics. Because AdSetting and AdcUtils hold
 * their values in static fields, defaults() resets them before each test, so no test depends on
 * another's changes.
 */
package jp.obtenor.app.kanahei.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ad_stir.webview.AdstirMraidView;
import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.google.android.gms.ads.AdView;

import jp.melviria.tracking.android.AdStoreConnector;
import jp.melviria.tracking.android.permission.DialogType;
import jp.melviria.tracking.android.utils.MetaDataProxy;
import jp.obtenor.app.kanahei.memory.controller.CollectionActivity;
import jp.obtenor.app.kanahei.memory.controller.MemoryFreeActivity;
import jp.obtenor.app.kanahei.memory.controller.MemoryResultActivity;
import jp.obtenor.app.kanahei.memory.controller.MemoryTopActivity;
import jp.obtenor.app.kanahei.memory.controller.OtherActivity;
import jp.obtenor.app.kanahei.memory.controller.PowerActivity;
import jp.obtenor.app.kanahei.memory.controller.TopActivity;
import jp.obtenor.app.kanahei.memory.model.AdSetting;
import jp.obtenor.app.kanahei.memory.model.CommonState;
import jp.obtenor.app.kanahei.memory.view.CustomTextView;

import net.talterel.sdk.activity.AdcDetailActivity;
import net.talterel.sdk.data.AdcAdData;
import net.talterel.sdk.util.AdcUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Ads, the offer-wall detail, the conversion tracker, analytics and the custom font. */
public class AdsTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void defaults() {
        // These static fields outlive a test, and the interstitial and detail tests change them,
        // so they are restored here before each test; "5" is the offer-wall type that
        // inJapanOfferWallTypeFiveOpensAMoAd expects.
        AdSetting.mOfferWallType = "5";
        AdSetting.mInterstatialType = "2";
        AdcUtils.sUsePointDisplayItem = true;
        CommonState.reset();
        // the host's brightness settings, which the battery screen reads
        Settings.System.putInt(context.getContentResolver(), "screen_brightness", 100);
        // Mode 0 is the platform's manual brightness mode, so the level of 100 set above is what
        // the screen reads.
        Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", 0);
    }

    /**
     * Counts captured lines for the tag whose message contains the text as a substring, so a
     * search text like "track " needs its trailing space. Where logged only shows presence, this
     * checks exact occurrence counts.
     */
    static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    /**
     * Asserts that exactly one child was added, so a screen that adds no banner, or two, fails
     * here before the type check.
     */
    private static View adIn(Activity activity, int layout) {
        ViewGroup area = activity.findViewById(layout);
        assertEquals(1, area.getChildCount());
        return area.getChildAt(0);
    }

    /**
     * Builds fresh instances of the six screens through setup(), which runs create, start and
     * resume. The free and result screens get the extras they need. The order matters, because
     * index 1 is the free screen used below.
     */
    private Activity[] everyScreenWithAnAd() {
        Intent free = new Intent(context, MemoryFreeActivity.class).putExtra("COURSE", Define.Course.A);
        Intent result = new Intent(context, MemoryResultActivity.class).putExtra("PHOTO_NO", 8).putExtra("COURCE", Define.Course.A);
        return new Activity[]{
                Robolectric.buildActivity(MemoryTopActivity.class).setup().get(),
                Robolectric.buildActivity(MemoryFreeActivity.class, free).setup().get(),
                Robolectric.buildActivity(MemoryResultActivity.class, result).setup().get(),
                Robolectric.buildActivity(CollectionActivity.class).setup().get(),
                Robolectric.buildActivity(PowerActivity.class).setup().get(),
                Robolectric.buildActivity(OtherActivity.class).setup().get()};
    }

    @Test
    public void outsideJapanBannersAreAdMob() {
        // TopActivity is checked separately, since it is started through TopActivityTest.launch
        // rather than from the list.
        assertTrue(adIn(TopActivityTest.launch().get(), R.id.ad_layout) instanceof AdView);
        for (Activity screen : everyScreenWithAnAd()) {
            assertTrue(screen.getClass().getSimpleName(), adIn(screen, R.id.ad_layout) instanceof AdView);
        }
        // Outside the ja locale, the free screen's icon-ad area stays empty after create.
        MemoryFreeActivity free = Robolectric.buildActivity(MemoryFreeActivity.class,
                new Intent(context, MemoryFreeActivity.class).putExtra("COURSE", Define.Course.A)).create().get();
        assertEquals(0, ((ViewGroup) free.findViewById(R.id.icon_ad_layout)).getChildCount());
    }

    /**
     * The ja qualifier switches the locale, which selects the other ad branch for every screen.
     */
    @Test
    @Config(qualifiers = "ja")
    public void inJapanBannersAndIconsAreAdstir() {
        assertTrue(adIn(TopActivityTest.launch().get(), R.id.ad_layout) instanceof AdstirMraidView);
        for (Activity screen : everyScreenWithAnAd()) {
            assertTrue(screen.getClass().getSimpleName(), adIn(screen, R.id.ad_layout) instanceof AdstirMraidView);
        }
        // Builds all six screens again only to take the free screen at index 1, whose icon area
        // also gets an AdstirMraidView.
        Activity free = everyScreenWithAnAd()[1];
        assertTrue(adIn(free, R.id.icon_ad_layout) instanceof AdstirMraidView);
    }

    /**
     * Sets the interstitial type and opens the album, checking the loaded line after setup. It
     * then taps grid positions 0 to 4, since the fifth tap is the one that shows the interstitial.
     * Finally it destroys the album and, when released is not null, checks the release line.
     */
    private void interstitialThroughTheAlbum(String type, String loaded, String shown, String released) {
        AdSetting.mInterstatialType = type;
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        assertTrue(logged("StandIn", loaded));
        for (int i = 0; i < 5; i++) ((GridView) controller.get().findViewById(R.id.grid)).performItemClick(null, i, 0);
        assertTrue(logged("StandIn", shown));
        // Running the lifecycle to destroy lets the album's teardown code run and log.
        controller.pause().stop().destroy();
        if (released != null) assertTrue(logged("StandIn", released));
    }

    @Test
    @Config(qualifiers = "ja")
    public void inJapanTheInterstitialFollowsTheAdSetting() {
        interstitialThroughTheAlbum("2", "nend loadAd", "nend showAd", null);
        // Type "2" must not touch the type-3 integration at all.
        assertFalse(logged("StandIn", "i-mobile"));
    }

    @Test
    @Config(qualifiers = "ja")
    public void inJapanTheImobileInterstitialIsReleased() {
        // Only type "3" logs a release when the album is destroyed, so only this case passes a
        // released line.
        interstitialThroughTheAlbum("3", "i-mobile start", "i-mobile showAd", "i-mobile activityDestory");
    }

    @Test
    @Config(qualifiers = "ja")
    public void inJapanOfferWallTypeFiveOpensAMoAd() {
        TopActivity top = TopActivityTest.launch().get();
        // Relies on mOfferWallType "5" from defaults(); the started intent must name
        // AMoAdSdkWallActivity and carry an appKey.
        click(top.findViewById(R.id.to_apps));
        Intent wall = shadowOf(top).getNextStartedActivity();
        assertEquals(AMoAdSdkWallActivity.class.getName(), wall.getComponent().getClassName());
        assertNotNull(wall.getStringExtra("appKey"));
    }

    /**
     * A fixture whose price of 120 is below its old price of 200, so the down arrow shows, with a
     * non-zero point of 10; callers change single fields to reach other branches.
     */
    static AdcAdData ad() {
        AdcAdData ad = new AdcAdData();
        ad.title = "Puzzle";
        ad.marketName = "Store";
        ad.category = "Games";
        ad.price = 120;
        ad.oldPrice = 200;
        ad.point = 10;
        ad.cvCondition = "Install and open";
        ad.description = "A puzzle game";
        ad.detail = "Many levels";
        ad.linkUrl = "http://ad.example/puzzle";
        return ad;
    }

    /**
     * The extra key must match the one the detail screen reads, character for character.
     */
    private AdcDetailActivity detail(AdcAdData ad) {
        return Robolectric.buildActivity(AdcDetailActivity.class,
                new Intent(context, AdcDetailActivity.class).putExtra("INTENT_PARAM＿ADC_DETAIL", ad)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void offerWallDetailShowsTheAdAndHandsOnTheInstall() {
        AdcDetailActivity detail = detail(ad());
        assertEquals("Puzzle", text(detail, R.id.talterel_detail_view_appName));
        assertEquals("Store", text(detail, R.id.talterel_detail_view_marketName));
        assertEquals("Games", text(detail, R.id.talterel_detail_view_category));
        assertEquals("120 yen", text(detail, R.id.talterel_detail_view_price));
        assertEquals(View.VISIBLE, visibility(detail, R.id.talterel_detail_view_arrow_down));   // cheaper than before
        assertEquals(View.GONE, visibility(detail, R.id.talterel_detail_view_arrow_up));
        // The whole-number point of 10 is shown as "10.0 pt", because sUsePointDisplayItem is true
        // from defaults().
        assertEquals("10.0 pt", text(detail, R.id.talterel_detail_view_point));
        assertEquals("Install and open", text(detail, R.id.talterel_detail_view_conversionEditText));
        assertEquals("A puzzle game", text(detail, R.id.talterel_detail_view_descriptionEditText));
        assertEquals("Many levels", text(detail, R.id.talterel_detail_view_detailEditText));
        // rotated: the intent still holds the ad
        AdcDetailActivity rotated = Robolectric.buildActivity(AdcDetailActivity.class, detail.getIntent()).setup().recreate().get();
        assertFalse(rotated.isFinishing());
        assertEquals("Puzzle", text(rotated, R.id.talterel_detail_view_appName));

        detail.findViewById(R.id.talterel_detail_view_install_button).performClick();
        // The install button reports the ad's linkUrl in its click line.
        assertTrue(logged("StandIn", "talterel onClick http://ad.example/puzzle"));
        detail.findViewById(R.id.talterel_detail_view_close_button).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void offerWallDetailBranches() {
        AdcAdData ad = ad();
        // Reaches every hiding branch at once. A price of 0 shows the free text, an old price of
        // -1 hides both arrows, an empty category hides the category view, and 0 points hide the
        // point text and its icon.
        ad.price = 0;
        ad.oldPrice = -1;
        ad.category = "";
        ad.point = 0;
        AdcDetailActivity detail = detail(ad);
        assertEquals(context.getString(R.string.talterel_list_view_price_text_view_free), text(detail, R.id.talterel_detail_view_price));
        assertEquals(View.GONE, visibility(detail, R.id.talterel_detail_view_arrow_up));
        assertEquals(View.GONE, visibility(detail, R.id.talterel_detail_view_arrow_down));
        assertEquals(View.GONE, visibility(detail, R.id.talterel_detail_view_category));
        assertEquals(View.GONE, visibility(detail, R.id.talterel_detail_view_point));
        assertEquals(View.GONE, visibility(detail, R.id.talterel_detail_view_point_imageView));

        ad = ad();
        // An old price of 100 is below the price of 120, so the up arrow shows. With
        // sUsePointDisplayItem false, the point view is hidden even though the point is 10.
        ad.oldPrice = 100;   // dearer than before
        AdcUtils.sUsePointDisplayItem = false;
        detail = detail(ad);
        assertEquals(View.VISIBLE, visibility(detail, R.id.talterel_detail_view_arrow_up));
        assertEquals(View.GONE, visibility(detail, R.id.talterel_detail_view_arrow_down));
        assertEquals(View.GONE, visibility(detail, R.id.talterel_detail_view_point));

        // An intent with no ad extra makes the detail screen finish at once.
        assertTrue(Robolectric.buildActivity(AdcDetailActivity.class,
                new Intent(context, AdcDetailActivity.class).putExtra("other", 1)).setup().get().isFinishing());
    }

    @Test
    public void trackerOpensTheBrowserAtMostOnceInTwoMinutes() throws Exception {
        TopActivityTest.launch();   // the app tracks as it starts
        SharedPreferences preferences = MetaDataProxy.getPreferences(context);
        // Tracking runs in the background, so the test polls until the open time is stored as
        // non-zero.
        runUntil(() -> preferences.getLong("BrowserOpenTime", 0) != 0);
        long opened = preferences.getLong("BrowserOpenTime", 0);
        assertEquals(1, count("AdStore", "open browser"));

        AdStoreConnector.track(context);
        runUntil(() -> count("AdStore", "track ") == 2);
        // After the second track line appears, a short sleep gives any late browser open time to
        // log before the count is checked.
        Thread.sleep(50);
        assertEquals(1, count("AdStore", "open browser"));
        assertEquals(opened, preferences.getLong("BrowserOpenTime", 0));

        // Backdating the open time by three minutes puts it outside the two-minute window, so the
        // next track opens the browser again. commit() writes synchronously, so track sees the new
        // value.
        preferences.edit().putLong("BrowserOpenTime", System.currentTimeMillis() - 3 * 60 * 1000).commit();
        AdStoreConnector.track(context);
        runUntil(() -> count("AdStore", "open browser") == 2);
    }

    @Test
    public void trackerCallsReachTheStandIn() throws Exception {
        // A resumed PowerActivity supplies the Activity that the permission calls need.
        Activity activity = Robolectric.buildActivity(PowerActivity.class).setup().get();
        AdStoreConnector.event(context, "E1");
        AdStoreConnector.addCourse(context, "C1", "m");
        AdStoreConnector.changeCourse(context, "C2", "m");
        AdStoreConnector.removeCourse(context, "C2", "m");
        AdStoreConnector.order(context, "O1", 300, "m", null);
        AdStoreConnector.setupPermission(DialogType.DIALOG, activity);
        AdStoreConnector.repairPermission(DialogType.SKIP, activity);
        assertTrue(AdStoreConnector.getBrowserUrl(context).contains(context.getPackageName()));
        // Absent values are logged as "null", as with the event, while the order's final null
        // argument does not appear. The lines can arrive after the calls return, so they are
        // polled with runUntil.
        String[] sent = {"event E1 null", "addCourse C1 m", "changeCourse C2 m", "removeCourse C2 m", "order O1 300 m",
                "setupPermission DIALOG", "repairPermission SKIP"};
        runUntil(() -> java.util.Arrays.stream(sent).allMatch(s -> logged("AdStore", s)));
    }

    @Test
    public void pageViewsAndEventsReachAnalytics() {
        TopActivity top = TopActivityTest.launch().get();
        assertTrue(logged("Analytics", "screen pv_top"));
        click(top.findViewById(R.id.to_power));
        // Tapping a menu button logs an event with a category, an action and a null label.
        assertTrue(logged("Analytics", "event top_push_menu / power / null"));
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
        assertTrue(logged("Analytics", "screen pv_other"));
        click(other.findViewById(R.id.help));
        assertTrue(logged("Analytics", "event other_push_contact / push / null"));
        MemoryResultActivity result = Robolectric.buildActivity(MemoryResultActivity.class,
                new Intent(context, MemoryResultActivity.class).putExtra("COURCE", Define.Course.B)).setup().get();
        click(result.findViewById(R.id.thankyou));
        assertTrue(logged("Analytics", "event mem_result_thanks / push / null"));
        // The download event also carries the photo number 7 and a value of 0.
        Robolectric.buildActivity(jp.obtenor.app.kanahei.memory.controller.WpMakeActivity.class,
                new Intent(context, jp.obtenor.app.kanahei.memory.controller.WpMakeActivity.class).putExtra("PHOTO_NUMBER", 7))
                .setup().get().findViewById(R.id.download).performClick();
        assertTrue(logged("Analytics", "event wpmake_push_download / 7 / 0"));   // with its label
    }

    @Test
    public void customTextViewsUseTheFontFromAssets() {
        TopActivity top = TopActivityTest.launch().get();
        Typeface start = ((CustomTextView) top.findViewById(R.id.start)).getTypeface();
        Typeface other = ((CustomTextView) top.findViewById(R.id.to_other)).getTypeface();
        assertNotNull(start);
        // Reference equality proves that both layout-inflated views share one Typeface loaded from
        // assets, rather than one each.
        assertTrue(start == other);   // loaded once
        assertEquals("font.ttf", shadowOf(start).getFontDescription().getFamilyName());
        // A CustomTextView made in code, without layout attributes, keeps the platform default
        // typeface, the same as a plain TextView.
        assertEquals(new TextView(top).getTypeface(), new CustomTextView(top).getTypeface());   // made in code, no font
    }
}
