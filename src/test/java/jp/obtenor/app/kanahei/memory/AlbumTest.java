/*
 * Robolectric tests for the photo album grid, the share flow that unlocks the share-locked photo
 * and the wallpaper maker. Lock state is prepared through AlbumState before a screen is built and
 * read back afterwards to check what the screens stored. The grid has 43 cells: photos 41 and 42
 * first, then photos 0 to 40, so position 2 + n holds photo n. Sharing is checked through the
 * intents the album starts for a result, with SNS apps made to look installed through the shadow
 * package manager. External storage is mounted and CommonState reset before each test, because
 * sharing and downloading write image files.
 */
package jp.obtenor.app.kanahei.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;

import jp.obtenor.app.kanahei.memory.controller.CollectionActivity;
import jp.obtenor.app.kanahei.memory.controller.WpMakeActivity;
import jp.obtenor.app.kanahei.memory.controller.dialog.SnsShareDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.UnlockedDialog;
import jp.obtenor.app.kanahei.memory.model.Album;
import jp.obtenor.app.kanahei.memory.model.AlbumState;
import jp.obtenor.app.kanahei.memory.model.CommonState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class AlbumTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void mountExternalStorage() {
        // Without a mounted state, the shadow environment reports no external storage for the
        // share and download code to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CommonState.reset();
    }

    /**
     * Registers a minimal PackageInfo, naming the package on both the info and its
     * ApplicationInfo, so the app's installed-package check finds it.
     */
    static void install(Context context, String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
    }

    /**
     * Builds a fresh cell with a null convertView and reads the resource ID that the cell's
     * drawable was created from.
     */
    private static int cellImage(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        return shadowOf(((ImageView) cell.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
    }

    private static int cellVisibility(GridView grid, int position, int id) {
        return grid.getAdapter().getView(position, null, grid).findViewById(id).getVisibility();
    }

    private void unlock(int... nos) {
        AlbumState state = AlbumState.load(context);
        // Each photo is unlocked through the same loaded state; later AlbumState.load calls in the
        // tests see the result.
        for (int no : nos) AlbumState.unlockPhoto(context, state, no);
    }

    @Test
    public void gridShowsPhotosInOrderWithLockArtBadgesAndSelection() {
        unlock(41, 5);
        CollectionActivity album = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.grid);
        assertEquals(43, grid.getAdapter().getCount());
        // Positions 0 and 1 hold photos 41 and 42, and photo n sits at 2 + n, so the last
        // position, 42, holds photo 40.
        int[] order = {41, 42, 0, 1, 40};
        int[] positions = {0, 1, 2, 3, 42};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((jp.obtenor.app.kanahei.memory.model.Photo) grid.getAdapter().getItem(positions[i])).no);
        }
        assertEquals(Album.photos[41].thumbnailResource, cellImage(grid, 0));
        assertEquals(R.drawable.album_unknown, cellImage(grid, 1));       // 42 locked
        // Position 25 is photo 23. Still locked, it shows lock art, where a plainly locked photo
        // like 42 shows unknown art.
        assertEquals(R.drawable.album_lock, cellImage(grid, 2 + 23));     // 23 locked, needs a share
        // The badge marks a photo that is unlocked but not yet opened, while the frame marks the
        // selected cell.
        assertEquals(View.VISIBLE, cellVisibility(grid, 0, R.id.badge));  // unlocked, unseen
        assertEquals(View.GONE, cellVisibility(grid, 1, R.id.badge));
        assertEquals(View.VISIBLE, cellVisibility(grid, 0, R.id.frame));  // first cell selected
        assertEquals(View.INVISIBLE, cellVisibility(grid, 1, R.id.frame));
        // the preselected first photo keeps its badge until tapped
        assertFalse(AlbumState.load(context).mPhotoStates[41].mShown);

        // Position 7 is photo 5, unlocked above. Tapping it fills the title, description and
        // picture, marks it shown, moves the frame and reveals the wallpaper button.
        grid.performItemClick(null, 2 + 5, 0);
        assertEquals(context.getString(R.string.album05_title), ((TextView) album.findViewById(R.id.title)).getText().toString());
        assertEquals(context.getString(R.string.album05_description), ((TextView) album.findViewById(R.id.description)).getText().toString());
        assertEquals(Album.photos[5].pictureResource, resIdOf(album, R.id.image));
        assertTrue(AlbumState.load(context).mPhotoStates[5].mShown);
        assertEquals(View.VISIBLE, cellVisibility(grid, 7, R.id.frame));
        assertEquals(View.VISIBLE, album.findViewById(R.id.to_wallpaper_area).getVisibility());

        grid.performItemClick(null, 2 + 6, 0);   // locked: unknown art, how to unlock it
        assertEquals(context.getString(R.string.album06_unlock_description), ((TextView) album.findViewById(R.id.description)).getText().toString());
        assertEquals(R.drawable.album_unknown, resIdOf(album, R.id.image));
        // A locked photo offers no wallpaper.
        assertEquals(View.GONE, album.findViewById(R.id.to_wallpaper_area).getVisibility());
    }

    @Test
    public void extraPreselectsAndFifthTapAsksForAnInterstitial() {
        unlock(33);
        CollectionActivity album = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(context, CollectionActivity.class).putExtra("SELECTED_PHOTO_NO", 33)).setup().get();
        assertEquals(context.getString(R.string.album33_title), ((TextView) album.findViewById(R.id.title)).getText().toString());
        // As with the first cell, preselecting through the extra does not mark the photo shown.
        assertFalse(AlbumState.load(context).mPhotoStates[33].mShown);

        GridView grid = album.findViewById(R.id.grid);
        // Positions 2 to 5 are photos 0 to 3, and the preselection does not count as a tap. Only
        // the fifth tap, photo 4 at position 6, logs the interstitial.
        for (int i = 0; i < 4; i++) grid.performItemClick(null, 2 + i, 0);
        assertTrue(!logged("StandIn", "interstitial show"));
        grid.performItemClick(null, 2 + 4, 0);
        assertTrue(logged("StandIn", "interstitial show"));

        click(album.findViewById(R.id.to_wallpaper));
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(WpMakeActivity.class.getName(), next.getComponent().getClassName());
        // The wallpaper screen gets the number of the photo tapped last.
        assertEquals(4, next.getIntExtra("PHOTO_NUMBER", -1));
    }

    private CollectionActivity openSharePhoto() {
        // Position 25 is photo 23, the share-locked photo, and tapping it opens the share dialog.
        CollectionActivity album = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ((GridView) album.findViewById(R.id.grid)).performItemClick(null, 2 + 23, 0);
        return album;
    }

    @Test
    public void sharePhotoUnlocksAfterAShareResult() {
        install(context, Define.Sns.LINE.mPackageName);
        CollectionActivity album = openSharePhoto();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof SnsShareDialog);
        click(share.findViewById(R.id.line));

        Intent sent = shadowOf(album).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK for the share intent unlocks photo 23, shows the unlocked dialog and
        // replaces the lock art with the picture.
        shadowOf(album).receiveResult(sent, Activity.RESULT_OK, null);
        assertFalse(AlbumState.load(context).mPhotoStates[23].mLocked);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockedDialog);
        assertEquals(Album.photos[23].pictureResource, resIdOf(album, R.id.image));
    }

    /** Taps the locked share photo and, in the share dialog, the given button. */
    private static Intent shareWith(CollectionActivity album, int button) {
        ((GridView) album.findViewById(R.id.grid)).performItemClick(null, 2 + 23, 0);
        click(ShadowDialog.getLatestDialog().findViewById(button));
        // Each call consumes the next intent started for a result, so repeated calls on one album
        // read each share in turn.
        return shadowOf(album).getNextStartedActivityForResult().intent;
    }

    @Test
    public void shareButtonsFollowInstalledAppsAndSendToEachApp() throws Exception {
        install(context, Define.Sns.LINE.mPackageName, Define.Sns.TWITTER.mPackageName,
                Define.Sns.INSTAGRAM.mPackageName, Define.Sns.FACEBOOK.mPackageName);
        CollectionActivity album = openSharePhoto();
        Dialog share = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.line, R.id.twitter, R.id.instagram, R.id.facebook}) {
            // With all four packages installed, every button is enabled.
            assertTrue(share.findViewById(id).isEnabled());
        }

        Intent twitter = shareWith(album, R.id.twitter);
        // This share targets its app by package and attaches a PNG written into the KanaheiMemory
        // folder, with the link appended to the text.
        assertEquals(Intent.ACTION_SEND, twitter.getAction());
        assertEquals("com.twitter.android", twitter.getPackage());
        assertEquals("image/png", twitter.getType());
        assertEquals(context.getString(R.string.share_twitter) + " http://bit.ly/1GmKYuO", twitter.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(((Uri) twitter.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.exists());
        assertTrue(image.getParentFile().getName().equals("KanaheiMemory"));

        Intent instagram = shareWith(album, R.id.instagram);
        assertEquals("com.instagram.android", instagram.getPackage());
        // This text carries no link.
        assertEquals(context.getString(R.string.share_instagram), instagram.getStringExtra(Intent.EXTRA_TEXT));

        Intent line = shareWith(album, R.id.line);
        // Unlike the others, this share is a VIEW intent whose data URI carries the URL-encoded
        // message and link.
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        assertEquals("line://msg/text/" + URLEncoder.encode(context.getString(R.string.share_line) + " http://bit.ly/1GmKYuO", "UTF-8"), line.getDataString());

        Intent facebook = shareWith(album, R.id.facebook);
        assertEquals("com.facebook.katana", facebook.getPackage());
        // This share is plain text holding only the link.
        assertEquals("text/plain", facebook.getType());
        assertEquals("http://bit.ly/1GmKYuO", facebook.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareButtonsOfMissingAppsAreDisabled() {
        install(context, Define.Sns.TWITTER.mPackageName);
        openSharePhoto();
        Dialog share = ShadowDialog.getLatestDialog();
        // Buttons follow the installed packages exactly; with one app installed, only its button
        // is enabled.
        assertFalse(share.findViewById(R.id.line).isEnabled());
        assertTrue(share.findViewById(R.id.twitter).isEnabled());
        assertFalse(share.findViewById(R.id.instagram).isEnabled());
        assertFalse(share.findViewById(R.id.facebook).isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperPagesAndDownloadSavesThePhotoOnThePattern() throws Exception {
        WpMakeActivity wp = Robolectric.buildActivity(WpMakeActivity.class,
                new Intent(context, WpMakeActivity.class).putExtra("PHOTO_NUMBER", 7)).setup().get();
        assertEquals(context.getString(R.string.album07_title), ((TextView) wp.findViewById(R.id.title)).getText().toString());
        assertEquals("1/2", ((TextView) wp.findViewById(R.id.page)).getText().toString());
        assertEquals(R.drawable.wp_bg1, resIdOf(wp, R.id.image_bg));
        // The previous arrow is INVISIBLE rather than GONE on the first page, and the next arrow
        // likewise on the last, so the layout keeps its space.
        assertEquals(View.INVISIBLE, wp.findViewById(R.id.prev_area).getVisibility());

        click(wp.findViewById(R.id.next));
        assertEquals("2/2", ((TextView) wp.findViewById(R.id.page)).getText().toString());
        assertEquals(R.drawable.wp_bg2, resIdOf(wp, R.id.image_bg));
        assertEquals(View.VISIBLE, wp.findViewById(R.id.prev_area).getVisibility());
        assertEquals(View.INVISIBLE, wp.findViewById(R.id.next_area).getVisibility());

        click(wp.findViewById(R.id.download));
        // The download writes a PNG the size of the current pattern, page 2, into the
        // KanaheiMemory folder.
        java.awt.image.BufferedImage png = savedPicture("KanaheiMemory");
        Bitmap pattern = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.wp_bg2)).getBitmap();
        assertEquals(pattern.getWidth(), png.getWidth());
        assertEquals(pattern.getHeight(), png.getHeight());
        // the corner shows the pattern, the centre the photo's thumbnail
        Bitmap thumbnail = ((BitmapDrawable) context.getResources().getDrawable(Album.photos[7].thumbnailResource)).getBitmap();
        assertEquals(pattern.getPixel(0, 0), png.getRGB(0, 0));
        // The centre pixel of the saved picture is compared with the thumbnail's top-left pixel.
        assertEquals(thumbnail.getPixel(0, 0), png.getRGB(png.getWidth() / 2, png.getHeight() / 2));
    }

    @Test
    public void wallpaperWithoutAPhotoFinishes() {
        // Without a PHOTO_NUMBER extra, the wallpaper screen finishes during setup.
        assertTrue(Robolectric.buildActivity(WpMakeActivity.class).setup().get().isFinishing());
    }
}
