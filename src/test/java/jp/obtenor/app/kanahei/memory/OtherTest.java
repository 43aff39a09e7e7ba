/*
 * Drives the other-screen activity under Robolectric: each test stores a server setting JSON (or
 * null) through open, builds OtherActivity, then inspects its views and the intents it starts. The
 * shared SETTING feeds three banners and three apps, so the pager, the indicator dots and the
 * two-per-row app grid can be counted against it. Taps are checked through the shadow activity's
 * next started intent, and persisted switches through CommonState and AlbumState. Dialogs opened
 * from the screen are reached with ShadowDialog.getLatestDialog, so each click must come before
 * that lookup.
 */
package jp.obtenor.app.kanahei.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.time.Duration;

import jp.obtenor.app.kanahei.memory.controller.CollectionActivity;
import jp.obtenor.app.kanahei.memory.controller.OtherActivity;
import jp.obtenor.app.kanahei.memory.controller.ShareWpActivity;
import jp.obtenor.app.kanahei.memory.controller.dialog.ReviewDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.UnlockedDialog;
import jp.obtenor.app.kanahei.memory.model.AlbumState;
import jp.obtenor.app.kanahei.memory.model.CommonState;
import jp.obtenor.app.kanahei.memory.model.ServerSettingState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OtherTest extends AppTestBase {
    /**
     * Application context shared with the state classes, so values saved here are the ones the
     * activity reads back.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Three banners (one limited_wp, two link) and three apps (two new, one recommend); the second
     * banner and the later apps carry only English entries, and the counts asserted below follow
     * from these list lengths.
     */
    static final String SETTING = "{\"banners\":["
            + "{\"type\":\"limited_wp\"},"
            + "{\"type\":\"link\",\"images\":{\"en\":\"http://config.example/b1_en.png\",\"ja\":\"http://config.example/b1_ja.png\"},\"link\":\"http://banner.example/1\"},"
            + "{\"type\":\"link\",\"images\":{\"en\":\"http://config.example/b2_en.png\"},\"link\":\"http://banner.example/2\"}],"
            + "\"apps\":["
            + "{\"type\":\"new\",\"image\":\"http://config.example/a1.png\",\"texts\":{\"en\":\"First app\",\"ja\":\"Ichi\"},\"link\":\"http://app.example/1\"},"
            + "{\"type\":\"recommend\",\"image\":\"http://config.example/a2.png\",\"texts\":{\"en\":\"Second app\"},\"link\":\"http://app.example/2\"},"
            + "{\"type\":\"new\",\"image\":\"http://config.example/a3.png\",\"texts\":{\"en\":\"Third app\"},\"link\":\"http://app.example/3\"}]}";

    /**
     * Saving before buildActivity matters: the activity lays out banners and apps from the stored
     * setting during setup, so passing null gives a screen with no setting at all.
     */
    private OtherActivity open(String json) {
        ServerSettingState state = ServerSettingState.load(context);
        state.mJson = json;
        ServerSettingState.save(context, state);
        return Robolectric.buildActivity(OtherActivity.class).setup().get();
    }

    /**
     * Returns the drawable resource id of the i-th indicator dot through its Robolectric shadow;
     * black marks the current page and gray the others.
     */
    private static int dot(LinearLayout indicators, int i) {
        return shadowOf(((ImageView) indicators.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bannersPageWithDotsAndAdvanceEveryFiveSeconds() throws Exception {
        OtherActivity other = open(SETTING);
        ViewPager pager = other.findViewById(R.id.pager);
        LinearLayout indicators = other.findViewById(R.id.indicator_area);
        // Three banners give three pages and one dot per page, with page 0 selected at start.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, indicators.getChildCount());
        assertEquals(R.drawable.indicator_black, dot(indicators, 0));
        assertEquals(R.drawable.indicator_gray, dot(indicators, 1));

        // Selecting the last page moves the black dot there and turns the first one gray.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.indicator_black, dot(indicators, 2));
        assertEquals(R.drawable.indicator_gray, dot(indicators, 0));

        Thread.sleep(5200);   // the timer ticks on its own thread
        // The tick only posts the page change; idling the main looper runs it, and from the last
        // page (2) the next page wraps to 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());   // wrapped
        assertEquals(R.drawable.indicator_black, dot(indicators, 0));
    }

    @Test
    public void bannerTapsOpenCampaignOrLink() {
        OtherActivity other = open(SETTING);
        ViewPager pager = other.findViewById(R.id.pager);
        // Page 0 is the limited_wp banner, which opens ShareWpActivity rather than a link; page 1
        // opens its link as the intent data.
        pager.getChildAt(0).performClick();
        assertEquals(ShareWpActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        pager.getChildAt(1).performClick();
        assertEquals("http://banner.example/1", shadowOf(other).getNextStartedActivity().getDataString());
    }

    @Test
    public void appsTwoToARowWithMarkAndText() {
        OtherActivity other = open(SETTING);
        LinearLayout apps = other.findViewById(R.id.kanahei_apps);
        // Three apps at two per row make two rows.
        assertEquals(2, apps.getChildCount());
        ViewGroup first = (ViewGroup) ((ViewGroup) apps.getChildAt(0)).getChildAt(0);
        assertEquals("First app", ((TextView) first.findViewById(R.id.text)).getText().toString());
        // The app's type picks the mark: new gives app_new, recommend gives app_recommend.
        assertEquals(R.drawable.app_new,
                shadowOf(((ImageView) first.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        ViewGroup second = (ViewGroup) ((ViewGroup) apps.getChildAt(0)).getChildAt(1);
        assertEquals(R.drawable.app_recommend,
                shadowOf(((ImageView) second.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        // The third app takes the first slot of row two, so the second slot holds a Space.
        assertTrue(((ViewGroup) apps.getChildAt(1)).getChildAt(1) instanceof Space);

        // The tap target is the app's image view, and it opens that app's link.
        second.findViewById(R.id.image).performClick();
        assertEquals("http://app.example/2", shadowOf(other).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutSettingBannersAndAppsHide() {
        OtherActivity other = open(null);
        // With no stored setting, the banner, indicator and app areas are all gone rather than
        // shown empty.
        assertEquals(View.GONE, other.findViewById(R.id.banner_area).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.indicator_area).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.kanahei_apps_area).getVisibility());
    }

    @Test
    public void notificationSwitchFlipsTheSetting() {
        OtherActivity other = open(null);
        // The stay-notification switch starts on; each click flips both the stored CommonState
        // value and the switch drawable.
        assertEquals(R.drawable.switch_on, resIdOf(other, R.id.switch_notification));
        click(other.findViewById(R.id.switch_notification));
        assertFalse(CommonState.getStayNotification(context));
        assertEquals(R.drawable.switch_off, resIdOf(other, R.id.switch_notification));
        click(other.findViewById(R.id.switch_notification));
        assertTrue(CommonState.getStayNotification(context));
        assertEquals(R.drawable.switch_on, resIdOf(other, R.id.switch_notification));
    }

    @Test
    public void blogReviewAndHelp() {
        OtherActivity other = open(null);
        click(other.findViewById(R.id.blog));
        assertEquals("http://diary.example", shadowOf(other).getNextStartedActivity().getDataString());

        click(other.findViewById(R.id.review));
        ReviewDialog review = (ReviewDialog) ShadowDialog.getLatestDialog();
        // Opened from this screen, the review dialog hides its never-show text.
        assertEquals(View.GONE, review.findViewById(R.id.text_show_never).getVisibility());
        click(review.findViewById(R.id.ok));
        assertEquals("https://review.example/app.html", shadowOf(other).getNextStartedActivity().getDataString());
        // Confirming opens the review page, records the review as done and unlocks photo 28 at
        // once.
        assertTrue(CommonState.getReviewDone(context));
        assertFalse(AlbumState.load(context).mPhotoStates[28].mLocked);
        // The unlocked notice is posted with a delay, so one second of main-looper time is
        // advanced before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        UnlockedDialog notice = (UnlockedDialog) ShadowDialog.getLatestDialog();
        click(notice.findViewById(R.id.to_album));
        Intent album = shadowOf(other).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), album.getComponent().getClassName());
        // The notice leads to the album with photo 28 preselected.
        assertEquals(28, album.getIntExtra("SELECTED_PHOTO_NO", -1));

        click(other.findViewById(R.id.help));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.text)).setText("It is slow");
        // The typed help text becomes the URL-encoded mail body (spaces as %20, colons as %3A),
        // followed by app name and version lines, while the subject comes from a string resource.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        Intent mail = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String data = mail.getDataString();
        assertTrue(data.startsWith("mailto:support@contact.example?body=It%20is%20slow"));
        assertTrue(data.contains("AppName%3A%20" + context.getString(R.string.app_title).replace(" ", "%20")));
        assertTrue(data.contains("AppVersion%3A%201"));
        assertEquals(context.getString(R.string.contact_mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
