package jp.obtenor.app.kanahei.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** What the app's Robolectric tests share: clicks, waiting for background work, shown images. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Lets the debounced click listeners enable themselves again before the next test. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks after the main looper has run, as the debounced click listeners need. */
    static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
    }

    static int resIdOf(Activity activity, int viewId) {
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    /** The score the three digit images show, ones digit in hantei_digit_1. */
    static int shownScore(Activity activity) {
        return shownNumber(activity, R.id.hantei_digit_3, R.id.hantei_digit_2, R.id.hantei_digit_1);
    }

    /** The number the digit images show, the highest digit first. */
    static int shownNumber(Activity activity, int... digitViews) {
        int number = 0;
        for (int id : digitViews) {
            int res = resIdOf(activity, id);
            int digit = -1;
            for (int d = 0; d < 10; d++) if (Define.NUMBER_RESOURCES[d] == res) digit = d;
            assertTrue(digit >= 0);
            number = number * 10 + digit;
        }
        return number;
    }

    /** Waits for the "completed" dialog of a download and reads the one PNG saved under the folder. */
    static BufferedImage savedPicture(String folder) throws Exception {
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dl_completed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        File[] saved = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        return ImageIO.read(saved[0]);
    }

    /** Whether a stand-in or the app logged a line holding the text under the tag. */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
