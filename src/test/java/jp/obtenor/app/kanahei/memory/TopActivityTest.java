/*
 * Tests the top screen through launch, which starts TopActivity as the launcher would and advances
 * the main looper past the splash so the work after it has run. AlbumState and ThankyouState
 * persist between launches within a test, so the order of launches decides which dialog appears:
 * the unlock notice, the coach or none. Started screens are read from the shadow activity's
 * intents, ad and analytics behaviour from log lines checked with logged, and the debug menu is
 * driven through its alert dialog items.
 */
package jp.obtenor.app.kanahei.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import jp.obtenor.app.kanahei.memory.controller.CollectionActivity;
import jp.obtenor.app.kanahei.memory.controller.MemoryResultActivity;
import jp.obtenor.app.kanahei.memory.controller.MemoryTopActivity;
import jp.obtenor.app.kanahei.memory.controller.OtherActivity;
import jp.obtenor.app.kanahei.memory.controller.PowerActivity;
import jp.obtenor.app.kanahei.memory.controller.TopActivity;
import jp.obtenor.app.kanahei.memory.controller.dialog.CoachDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.UnlockedDialog;
import jp.obtenor.app.kanahei.memory.model.Album;
import jp.obtenor.app.kanahei.memory.model.AlbumState;
import jp.obtenor.app.kanahei.memory.model.Photo;
import jp.obtenor.app.kanahei.memory.model.ThankyouState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest extends AppTestBase {

    /**
     * Static so other test classes can launch the top screen the same way.
     */
    static ActivityController<TopActivity> launch() {
        // MAIN with LAUNCHER matches a launch from the home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class, intent).setup();
        // 1400 ms of looper time gets past the splash delay; the idle that follows runs whatever
        // the end of the splash posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void firstLaunchUnlocksMonthlyAndTitlePhotoAndShowsCoach() {
        // left during the splash: nothing more runs on the closed screen
        Robolectric.buildActivity(TopActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        // The monthly photo stays locked, so the splash's posted work did not run after the
        // activity was destroyed.
        assertTrue(AlbumState.load(RuntimeEnvironment.getApplication()).mPhotoStates[Util.getMonthlyPhoto().no].mLocked);

        TopActivity top = launch().get();

        // After the splash, the monthly photo is unlocked and the title image is one of photos 41,
        // 42 or the monthly photo.
        assertEquals(View.GONE, top.findViewById(R.id.splash).getVisibility());
        AlbumState state = AlbumState.load(top);
        Photo monthly = Util.getMonthlyPhoto();
        assertFalse(state.mPhotoStates[monthly.no].mLocked);
        int shown = resIdOf(top, R.id.image);
        Photo title = null;
        // The shown resource is matched against all three candidates, since the test accepts any
        // of them as the title photo.
        for (Photo p : new Photo[]{Album.photos[41], Album.photos[42], monthly}) {
            if (p.pictureResource == shown) title = p;
        }
        assertNotNull("the title photo is shown", title);
        assertFalse(state.mPhotoStates[title.no].mLocked);
        // The sub image is visible only with photo 42.
        assertEquals(title.no == 42 ? View.VISIBLE : View.INVISIBLE, top.findViewById(R.id.image_sub).getVisibility());
        // One ad view is added to the ad layout.
        assertEquals(1, ((android.view.ViewGroup) top.findViewById(R.id.ad_layout)).getChildCount());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CoachDialog);
        assertTrue(dialog.isShowing());
        // full screen, with the text at the size the dimension gives at this density
        assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // getDimension gives pixels at this density, which is the unit getTextSize reports, so the
        // two must match.
        assertEquals(top.getResources().getDimension(R.dimen.text_size_coach_large),
                ((TextView) dialog.findViewById(R.id.mark)).getTextSize(), 0.01f);
    }

    @Test
    public void laterLaunchAnnouncesPendingPhotoAndShowsAlbumBadge() {
        // A first launch run to its end, so the next launch counts as a later one.
        launch().pause().stop().destroy();
        // The monthly photo unlocked on the first launch is still waiting to be announced.
        int pending = Util.getMonthlyPhoto().no;

        ActivityController<TopActivity> controller = launch();
        TopActivity top = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnlockedDialog);
        // The album badge shows while an unlocked photo has not been seen.
        assertEquals(View.VISIBLE, top.findViewById(R.id.badge_album).getVisibility());

        click(dialog.findViewById(R.id.to_album));
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());
        // The album opens on the announced photo, and the notice closes.
        assertEquals(pending, next.getIntExtra(CollectionActivity.Key.SELECTED_PHOTO_NO.toString(), -1));
        assertFalse(dialog.isShowing());

        // the next launch, with nothing to announce, points at the album once
        ShadowDialog.reset();
        launch();
        CoachDialog coach = (CoachDialog) ShadowDialog.getLatestDialog();
        assertEquals(top.getString(R.string.tutorial_top_album), ((TextView) coach.findViewById(R.id.mark)).getText().toString());
        ShadowDialog.reset();
        // A further launch shows no dialog at all.
        launch();
        assertNull(ShadowDialog.getLatestDialog());

        // once every unlocked photo has been seen, the badge goes
        AlbumState state = AlbumState.load(top);
        // Every photo is marked seen and the activity is paused and resumed so it re-reads the
        // state, which hides the badge.
        for (AlbumState.PhotoState p : state.mPhotoStates) p.mShown = true;
        AlbumState.save(top, state);
        controller.pause().resume();
        assertEquals(View.INVISIBLE, top.findViewById(R.id.badge_album).getVisibility());
    }

    private static String startedClass(TopActivity top) {
        return shadowOf(top).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        TopActivity top = launch().get();
        click(top.findViewById(R.id.start));
        ShadowActivity.IntentForResult memory = shadowOf(top).getNextStartedActivityForResult();
        assertEquals(MemoryTopActivity.class.getName(), memory.intent.getComponent().getClassName());
        // Only the memory check is started for a result, with REQUEST_MEMORY, so its return can
        // trigger the after-run work tested below.
        assertEquals(TopActivity.REQUEST_MEMORY, memory.requestCode);
        click(top.findViewById(R.id.to_power));
        assertEquals(PowerActivity.class.getName(), startedClass(top));
        click(top.findViewById(R.id.to_collection));
        assertEquals(CollectionActivity.class.getName(), startedClass(top));
        click(top.findViewById(R.id.to_other));
        assertEquals(OtherActivity.class.getName(), startedClass(top));
        click(top.findViewById(R.id.to_apps));
        // The apps button starts no activity here, so its effect is checked through the log.
        assertTrue(logged("StandIn", "metaps launchOfferWall"));
    }

    @Test
    public void interstitialOnlyAfterACompletedRun() throws Exception {
        TopActivity top = launch().get();
        // The interstitial loads only after the ad setting, so the test waits for that log line.
        runUntil(() -> logged("StandIn", "AdMob interstitial loadAd"));   // after the ad setting
        click(top.findViewById(R.id.start));
        Intent memory = shadowOf(top).getNextStartedActivityForResult().intent;

        // Backing out of the memory check without finishing gives a cancelled result and no
        // interstitial.
        Robolectric.buildActivity(MemoryTopActivity.class).setup().get().onBackPressed();
        shadowOf(top).receiveResult(memory, Activity.RESULT_CANCELED, null);
        assertFalse(logged("StandIn", "AdMob interstitial show"));

        // Reaching the result screen with photo 8 on course A counts as a completed run, so the
        // next return shows the interstitial.
        MemoryResultActivity result = Robolectric.buildActivity(MemoryResultActivity.class,
                new Intent().putExtra("PHOTO_NO", 8).putExtra("COURCE", Define.Course.A)).setup().get();
        result.onBackPressed();
        shadowOf(top).receiveResult(memory, Activity.RESULT_CANCELED, null);
        assertTrue(logged("StandIn", "AdMob interstitial show"));
    }

    @Test
    public void launchFromNotificationOpensTheMemoryCheck() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra(TopActivity.Key.GOTO.toString(), TopActivity.GotoActivity.MEMORY_TOP)
                .putExtra(TopActivity.Key.FROM_NOTIFY_ID.toString(), 3);
        // Only create is run: the redirect to the memory check and the analytics event carrying
        // notify id 3 both happen in onCreate.
        TopActivity top = Robolectric.buildActivity(TopActivity.class, intent).create().get();
        assertEquals(MemoryTopActivity.class.getName(), startedClass(top));
        assertTrue(logged("Analytics", "event launch_from_push / 3 / null"));
    }

    /** Opens the debug menu and picks the item at the index. */
    private static void pickDebugItem(TopActivity top, int item) {
        click(top.findViewById(R.id.debug));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void debugMenu() {
        Context context = RuntimeEnvironment.getApplication();
        TopActivity top = launch().get();
        ShadowDialog.reset();

        // album lock editor: "decide" saves and the badge follows at once, closing discards
        pickDebugItem(top, 0);
        Dialog editor = ShadowDialog.getLatestDialog();
        LinearLayout rows = editor.findViewById(R.id.root);
        // The lock editor lists one row per album photo.
        assertEquals(Album.photos.length, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((CheckBox) rows.getChildAt(i).findViewById(R.id.check_shown)).setChecked(true);
        }
        // decide saves every row; with all photos shown, no unseen unlocked photo remains and the
        // badge hides at once.
        click(editor.findViewById(R.id.decide));
        assertTrue(AlbumState.load(context).mPhotoStates[4].mShown);
        assertEquals(View.INVISIBLE, top.findViewById(R.id.badge_album).getVisibility());

        pickDebugItem(top, 0);
        editor = ShadowDialog.getLatestDialog();
        rows = editor.findViewById(R.id.root);
        ((CheckBox) rows.getChildAt(3).findViewById(R.id.check_lock)).setChecked(false);
        ((CheckBox) rows.getChildAt(3).findViewById(R.id.check_shown)).setChecked(false);
        // Row 3, unlocked but unseen, raises the badge again.
        click(editor.findViewById(R.id.decide));
        assertFalse(AlbumState.load(context).mPhotoStates[3].mLocked);
        assertEquals(View.VISIBLE, top.findViewById(R.id.badge_album).getVisibility());

        pickDebugItem(top, 0);
        editor = ShadowDialog.getLatestDialog();
        ((CheckBox) ((LinearLayout) editor.findViewById(R.id.root)).getChildAt(5).findViewById(R.id.check_lock)).setChecked(false);
        // Dismissing instead of pressing decide discards the edit, so photo 5 stays locked.
        editor.dismiss();
        assertTrue(AlbumState.load(context).mPhotoStates[5].mLocked);

        // thank-you date reset
        ThankyouState ts = ThankyouState.load(context);
        // A recent time is stored first so the reset to 0 is visible.
        ts.mLastTimeInMillis = System.currentTimeMillis();
        ThankyouState.save(context, ts);
        pickDebugItem(top, 1);
        assertEquals(0, ThankyouState.load(context).mLastTimeInMillis);

        // result screen, with a course to score by
        pickDebugItem(top, 2);
        Intent result = shadowOf(top).getNextStartedActivity();
        assertEquals(MemoryResultActivity.class.getName(), result.getComponent().getClassName());
        // Setting up the result screen from that intent checks that it carries what the screen
        // needs.
        Robolectric.buildActivity(MemoryResultActivity.class, result).setup();

        // memory use
        pickDebugItem(top, 3);
        // The memory item shows a toast whose text starts with a fixed prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("使用率 "));
    }
}
