/*
 * Drives the memory-check flow screen by screen under Robolectric: MemoryTopActivity shows a score
 * and a photo and starts a course, and MemoryFreeActivity fills its progress bar in twelve steps.
 * Course B goes through an app-list dialog that stops the chosen background apps.
 * MemoryResultActivity floors, stores and shows the score and unlocks photos. Several tests rely
 * on state that one screen stores and the next reads back: CommonState's last score and time,
 * AlbumState's lock flags, ThankyouState's count. The review and coach dialogs depend on how many
 * times the result screen has been shown, so those tests open it repeatedly within one test.
 */
package jp.obtenor.app.kanahei.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.kanahei.memory.controller.CollectionActivity;
import jp.obtenor.app.kanahei.memory.controller.MemoryFreeActivity;
import jp.obtenor.app.kanahei.memory.controller.MemoryResultActivity;
import jp.obtenor.app.kanahei.memory.controller.MemoryTopActivity;
import jp.obtenor.app.kanahei.memory.controller.ShareWpActivity;
import jp.obtenor.app.kanahei.memory.controller.dialog.AppListDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.CoachDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.ReviewDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.UnlockedDialog;
import jp.obtenor.app.kanahei.memory.model.Album;
import jp.obtenor.app.kanahei.memory.model.AlbumState;
import jp.obtenor.app.kanahei.memory.model.CommonState;
import jp.obtenor.app.kanahei.memory.model.ThankyouState;
import jp.obtenor.app.kanahei.memory.view.CustomProgress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every test reads the application's stored state fresh at its start, so the blessed-time test
 * sets the last score itself, while the capped-score test runs with no stored time.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryTest extends AppTestBase {
    /**
     * The application context is also what the activities store their states through, so the
     * states loaded here are the ones the screens wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Looked up by Util.toPerformance(score).ordinal(), so this order matters: A, B, C, E. For
     * example, 55 maps to C, index 2, which is hantei_class_c.
     */
    static final int[] CLASS_IMAGES = {R.drawable.hantei_class_a, R.drawable.hantei_class_b,
            R.drawable.hantei_class_c, R.drawable.hantei_class_e};

    /**
     * The result screen reads its course under the key "COURCE", spelled as it is here. This
     * differs from the "COURSE" key the free screen uses, and the tests check both spellings as
     * the code has them.
     */
    static Intent resultIntent(Define.Course course, int photoNo) {
        return new Intent(RuntimeEnvironment.getApplication(), MemoryResultActivity.class)
                .putExtra("PHOTO_NO", photoNo).putExtra("COURCE", course);
    }

    @Test
    public void memoryTopShowsLastScoreInBlessedTimeAndStartsCourse() {
        // A score stored a minute ago counts as recent, so the top screen shows the stored 55
        // instead of measuring. By the class thresholds, 55 falls in C (30 to 84), hence the C
        // badge and ribbon.
        CommonState.setLastSakusakuTime(context, System.currentTimeMillis() - 60 * 1000);
        CommonState.setLastSakusakuPoint(context, 55);
        MemoryTopActivity top = Robolectric.buildActivity(MemoryTopActivity.class).setup().get();

        assertEquals(55, shownScore(top));
        assertEquals(R.drawable.hantei_class_c, resIdOf(top, R.id.hantei));
        assertEquals(R.drawable.hantei_ribbon_c, resIdOf(top, R.id.ribbon));
        // The photo shown is one of two candidates, 2 or 3. Whichever it is must have been
        // unlocked by being shown, which the next lines check against the matching index.
        int photo = resIdOf(top, R.id.image);
        assertTrue(photo == Album.photos[2].pictureResource || photo == Album.photos[3].pictureResource);
        AlbumState state = AlbumState.load(top);
        assertFalse(state.mPhotoStates[photo == Album.photos[2].pictureResource ? 2 : 3].mLocked);

        // Choosing a course both starts MemoryFreeActivity with the course under "COURSE" and
        // finishes the top screen.
        click(top.findViewById(R.id.course_b));
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(MemoryFreeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Define.Course.B, next.getSerializableExtra("COURSE"));
        assertTrue(top.isFinishing());
    }

    @Test
    public void memoryTopCapsTheMeasuredScoreOutsideBlessedTime() throws Exception {
        MemoryTopActivity top = Robolectric.buildActivity(MemoryTopActivity.class).setup().get();
        int measured = Util.toSakusakuPoint(jp.obtenor.app.kanahei.memory.model.Memory.getMemoryInfo());
        int shown = shownScore(top);
        assertTrue(shown <= 82);
        assertTrue(shown >= Math.min(measured, 78));
        assertEquals(CLASS_IMAGES[Util.toPerformance(shown).ordinal()], resIdOf(top, R.id.hantei));
        // reading /proc/meminfo leaves no file open
        for (java.io.File fd : new java.io.File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().equals("/proc/meminfo"));
        }
    }

    @Test
    public void courseAFillsTheHeapInTwelveStepsThenOpensTheResult() throws Exception {
        MemoryFreeActivity free = Robolectric.buildActivity(MemoryFreeActivity.class,
                new Intent(context, MemoryFreeActivity.class).putExtra("COURSE", Define.Course.A)).setup().get();
        CustomProgress progress = free.findViewById(R.id.progress);
        assertEquals(12, progress.mMax);

        runUntil(free::isFinishing);
        assertEquals(12, progress.mProgress);
        Intent next = shadowOf(free).getNextStartedActivity();
        assertEquals(MemoryResultActivity.class.getName(), next.getComponent().getClassName());
        // a fresh album offers only the pair 7 / 8; the result gets the second photo
        assertEquals(8, next.getIntExtra("PHOTO_NO", -1));
        assertEquals(Define.Course.A, next.getSerializableExtra("COURCE"));
        AlbumState state = AlbumState.load(context);
        assertFalse(state.mPhotoStates[7].mLocked);
        assertFalse(state.mPhotoStates[8].mLocked);
    }

    private void installRunningApps() {
        // Each process gets pid 100 plus its position, so 100 to 105. The app's own package and
        // system_server get a process only, with no installed package.
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String name : new String[]{context.getPackageName(), "com.example.home", "jp.obtenor.app.cocoppa_pot",
                "com.example.mail", "com.example.game", "system_server"}) {
            processes.add(new ActivityManager.RunningAppProcessInfo(name, processes.size() + 100, null));
            if (name.equals("system_server") || name.equals(context.getPackageName())) continue;
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.name = name;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        // Registering the resolver for the HOME intent marks that package as the launcher, which
        // the app's list leaves out like its own process.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.name = "Home";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    }

    private MemoryFreeActivity startCourseB() throws Exception {
        installRunningApps();
        MemoryFreeActivity free = Robolectric.buildActivity(MemoryFreeActivity.class,
                new Intent(context, MemoryFreeActivity.class).putExtra("COURSE", Define.Course.B)).setup().get();
        // Waits until the collection of running apps, done off the main thread, has produced the
        // dialog; runUntil fails with "timed out" after about 30 s.
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof AppListDialog);
        return free;
    }

    @Test
    public void courseBListsOtherRunningAppsAndStopsTheChosenOnes() throws Exception {
        MemoryFreeActivity free = startCourseB();
        AppListDialog dialog = (AppListDialog) ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.grid);
        // Of the six processes only the mail and game packages remain, in process order; the home
        // app, the app itself, system_server and the remaining package are not offered.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("com.example.mail", ((AppListDialog.AppInfo) grid.getAdapter().getItem(0)).mPackageName);
        assertEquals("com.example.game", ((AppListDialog.AppInfo) grid.getAdapter().getItem(1)).mPackageName);

        // Clicking a row toggles its tick; position 1 was ticked, so after the click only the mail
        // app is chosen.
        grid.performItemClick(null, 1, 1);   // untick the game
        assertFalse(((AppListDialog.AppInfo) grid.getAdapter().getItem(1)).mChecked);
        click(dialog.findViewById(R.id.ok));

        runUntil(free::isFinishing);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the package passed to the last killBackgroundProcesses call, so only
        // the mail app was stopped.
        assertEquals("com.example.mail", shadowOf(am).getBackgroundPackage());
        assertEquals(12, ((CustomProgress) free.findViewById(R.id.progress)).mProgress);
        Intent next = shadowOf(free).getNextStartedActivity();
        assertEquals(MemoryResultActivity.class.getName(), next.getComponent().getClassName());
        // Course B hands photo 14 to the result screen, where course A handed 8, and it still
        // fills the progress to 12.
        assertEquals(14, next.getIntExtra("PHOTO_NO", -1));
        assertEquals(Define.Course.B, next.getSerializableExtra("COURCE"));
    }

    @Test
    public void cancellingTheAppListLeavesTheScreen() throws Exception {
        MemoryFreeActivity free = startCourseB();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(free.isFinishing());
        assertNull(shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
    }

    @Test
    public void resultFloorsTheScoreByCourseAndStoresIt() {
        // Indexed by course ordinal: course A's result is at least 88 and B's at least 93,
        // whatever was measured.
        int[] floors = {88, 93};
        for (Define.Course course : Define.Course.values()) {
            // The stored time must be no earlier than this moment, which proves the result screen
            // wrote the time as well as the score.
            long before = System.currentTimeMillis();
            MemoryResultActivity result = Robolectric.buildActivity(MemoryResultActivity.class,
                    resultIntent(course, 8)).setup().get();
            int shown = shownScore(result);
            assertTrue(shown >= floors[course.ordinal()]);
            assertEquals(CLASS_IMAGES[Util.toPerformance(shown).ordinal()], resIdOf(result, R.id.hantei));
            assertEquals(shown, CommonState.getLastSakusakuPoint(context));
            assertTrue(CommonState.getLastSakusakuTime(context) >= before);
            assertEquals(Album.photos[8].pictureResource, resIdOf(result, R.id.image));
        }
    }

    private MemoryResultActivity showResult() {
        // Each call creates a new result screen, which counts as one more showing for the review
        // and coach rules; idling lets the dialogs it posts appear.
        MemoryResultActivity result = Robolectric.buildActivity(MemoryResultActivity.class,
                resultIntent(Define.Course.A, 8)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void coachOnceAndReviewOnSecondAndFifthShowing() {
        List<Boolean> review = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ShadowDialog.reset();
            showResult();
            Dialog dialog = ShadowDialog.getLatestDialog();
            review.add(dialog instanceof ReviewDialog);
            boolean coach = ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CoachDialog);
            assertEquals(i == 0, coach);
            // On the second showing "later" is pressed. The review comes back on the fifth showing
            // (true at indices 1 and 4), so "later" does not stop it for good.
            if (i == 1) click(dialog.findViewById(R.id.cancel));   // later
        }
        assertEquals(List.of(false, true, false, false, true), review);

        // never: no review dialog from then on
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text_show_never));
        for (int i = 0; i < 3; i++) {
            ShadowDialog.reset();
            showResult();
            assertFalse(ShadowDialog.getLatestDialog() instanceof ReviewDialog);
        }
    }

    @Test
    public void reviewOkOpensTheStoreAndUnlocksPhoto28() {
        // The second showing brings the review dialog, so the first call is only there to reach
        // it.
        showResult();
        MemoryResultActivity result = showResult();
        // OK opens the review page as an intent with that data string, marks the review done and
        // unlocks photo 28 at once, before any dialog appears.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertEquals("https://review.example/kh_sakusaku.html", shadowOf(result).getNextStartedActivity().getDataString());
        assertTrue(CommonState.getReviewDone(context));
        assertFalse(AlbumState.load(context).mPhotoStates[28].mLocked);

        // The unlocked notice is posted with a delay, so the clock is moved on a full second
        // before reading it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof UnlockedDialog);
        click(notice.findViewById(R.id.to_album));
        Intent album = shadowOf(result).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), album.getComponent().getClassName());
        // The album opens on the photo just unlocked. Leaving for the album clears the static
        // completed flag and finishes the result screen.
        assertEquals(28, album.getIntExtra("SELECTED_PHOTO_NO", -1));
        assertFalse(CommonState.mLastSakusakuCompleted);
        assertTrue(result.isFinishing());
    }

    @Test
    public void thankYouOnceADayUnlocksPhotosByCount() {
        MemoryResultActivity result = showResult();
        assertEquals(R.drawable.button_big_yellow, resIdOf(result, R.id.thankyou));
        click(result.findViewById(R.id.thankyou));
        assertEquals(android.view.View.VISIBLE, result.findViewById(R.id.thankyou_effect).getVisibility());

        // The thanks is counted only when the effect overlay shown by the first click is clicked,
        // so the count, the unlocks and the gray button are all checked after this second click.
        click(result.findViewById(R.id.thankyou_effect));
        assertEquals(1, ThankyouState.load(context).mCount);
        AlbumState state = AlbumState.load(context);
        assertFalse(state.mPhotoStates[15].mLocked);
        assertFalse(state.mPhotoStates[16].mLocked);
        assertEquals(R.drawable.button_big_gray, resIdOf(result, R.id.thankyou));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof UnlockedDialog);
        click(notice.findViewById(R.id.to_album));
        assertEquals(15, shadowOf(result).getNextStartedActivity().getIntExtra("SELECTED_PHOTO_NO", -1));

        // again the same day: sorry, nothing counted
        shadowOf(Looper.getMainLooper()).idle();
        // The second thanks on the same day shows the "sorry" alert instead, and the count stays
        // at 1.
        click(result.findViewById(R.id.thankyou));
        AlertDialog sorry = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.sorry), shadowOf(sorry).getTitle().toString());
        assertEquals(1, ThankyouState.load(context).mCount);
    }

    @Test
    public void thankYouUnlockRules() {
        ThankyouState state = new ThankyouState();
        int[][] expected = {{}, {15, 16}, {}, {20}, {}, {21}, {}, {}, {}, {}, {9, 10}};
        for (int count = 0; count < expected.length; count++) {
            state.mCount = count;
            assertArrayEquals(expected[count], ThankyouState.getUnlockPhotos(state));
        }
        int[] counts = {15, 20, 25, 30, 35};
        int[][] later = {{22}, {25}, {26}, {11, 12}, {27}};
        for (int i = 0; i < counts.length; i++) {
            state.mCount = counts[i];
            assertArrayEquals(later[i], ThankyouState.getUnlockPhotos(state));
        }
        // a fresh state can always say thanks; one from today cannot
        assertTrue(ThankyouState.canThankyou(context, new ThankyouState()));
        // Setting the last thanks to now makes canThankyou false; a new state, with nothing set,
        // may always thank.
        state.mLastTimeInMillis = System.currentTimeMillis();
        assertFalse(ThankyouState.canThankyou(context, state));
    }

    /**
     * Compares photo numbers in order, not resource ids, so an empty expected row also checks that
     * no photo is unlocked.
     */
    private static void assertArrayEquals(int[] nos, jp.obtenor.app.kanahei.memory.model.Photo[] photos) {
        assertEquals(nos.length, photos.length);
        for (int i = 0; i < nos.length; i++) assertEquals(nos[i], photos[i].no);
    }

    @Test
    public void classThresholds() {
        // The pairs 95/94, 85/84 and 30/29 sit on each side of the class boundaries: 95 and up is
        // A, 85 to 94 is B, 30 to 84 is C, and 29 and below is E.
        int[] scores = {120, 95, 94, 85, 84, 30, 29, 0};
        Define.Performance[] classes = {Define.Performance.A, Define.Performance.A, Define.Performance.B,
                Define.Performance.B, Define.Performance.C, Define.Performance.C, Define.Performance.E, Define.Performance.E};
        for (int i = 0; i < scores.length; i++) assertEquals(classes[i], Util.toPerformance(scores[i]));
        jp.obtenor.app.kanahei.memory.model.Memory.MemoryInfo info = new jp.obtenor.app.kanahei.memory.model.Memory.MemoryInfo();
        // Two sample points of the used-memory to score mapping: 70% used gives 72 and 10% used
        // gives 120, so less memory in use gives a higher score.
        info.usedPer = 70;
        assertEquals(72, Util.toSakusakuPoint(info));
        info.usedPer = 10;
        assertEquals(120, Util.toSakusakuPoint(info));
    }

    @Test
    public void campaignOpensTheShareWallpaperScreen() {
        MemoryResultActivity result = showResult();
        click(result.findViewById(R.id.campaign));
        assertEquals(ShareWpActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
