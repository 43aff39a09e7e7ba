package jp.obtenor.app.kanahei.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import jp.obtenor.app.kanahei.memory.controller.CollectionActivity;
import jp.obtenor.app.kanahei.memory.controller.TopActivity;
import jp.obtenor.app.kanahei.memory.controller.dialog.CoachDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.UnlockedDialog;
import jp.obtenor.app.kanahei.memory.model.Album;
import jp.obtenor.app.kanahei.memory.model.AlbumState;
import jp.obtenor.app.kanahei.memory.model.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest extends AppTestBase {

    static ActivityController<TopActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void firstLaunchUnlocksMonthlyAndTitlePhotoAndShowsCoach() {
        TopActivity top = launch().get();

        assertEquals(View.GONE, top.findViewById(R.id.splash).getVisibility());
        AlbumState state = AlbumState.load(top);
        Photo monthly = Util.getMonthlyPhoto();
        assertFalse(state.mPhotoStates[monthly.no].mLocked);
        int shown = resIdOf(top, R.id.image);
        Photo title = null;
        for (Photo p : new Photo[]{Album.photos[41], Album.photos[42], monthly}) {
            if (p.pictureResource == shown) title = p;
        }
        assertNotNull("the title photo is shown", title);
        assertFalse(state.mPhotoStates[title.no].mLocked);
        assertEquals(title.no == 42 ? View.VISIBLE : View.INVISIBLE, top.findViewById(R.id.image_sub).getVisibility());
        assertEquals(1, ((android.view.ViewGroup) top.findViewById(R.id.ad_layout)).getChildCount());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CoachDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void laterLaunchAnnouncesPendingPhotoAndShowsAlbumBadge() {
        launch().pause().stop().destroy();
        int pending = Util.getMonthlyPhoto().no;

        ActivityController<TopActivity> controller = launch();
        TopActivity top = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnlockedDialog);
        assertEquals(View.VISIBLE, top.findViewById(R.id.badge_album).getVisibility());

        click(dialog.findViewById(R.id.to_album));
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pending, next.getIntExtra(CollectionActivity.Key.SELECTED_PHOTO_NO.toString(), -1));
        assertFalse(dialog.isShowing());

        // once every unlocked photo has been seen, the badge goes
        AlbumState state = AlbumState.load(top);
        for (AlbumState.PhotoState p : state.mPhotoStates) p.mShown = true;
        AlbumState.save(top, state);
        controller.pause().resume();
        assertEquals(View.INVISIBLE, top.findViewById(R.id.badge_album).getVisibility());
    }
}
