/*
 * Checks the battery screen: open writes brightness and brightness mode into system settings,
 * sends a sticky battery broadcast with the given level and scale, then builds PowerActivity and
 * drains the main looper so the battery state has been processed. The remaining time in the digit
 * views follows the capacity, level and brightness formula worked out in the tests' comments, and
 * the battery level also picks which album photo is shown and unlocked. The slider tests touch the
 * seek bar and read back both the system setting and the window's brightness.
 */
package jp.obtenor.app.kanahei.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import jp.obtenor.app.kanahei.memory.controller.PowerActivity;
import jp.obtenor.app.kanahei.memory.model.Album;
import jp.obtenor.app.kanahei.memory.model.AlbumState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class PowerTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The host's power profile gives this battery capacity (mAh). */
    static final float CAPACITY = 1000f;

    private PowerActivity open(int level, int scale, int brightness, int mode) {
        // These values must be in place before the activity is built, since it reads them when
        // computing the times.
        Settings.System.putInt(context.getContentResolver(), "screen_brightness", brightness);
        Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", mode);
        // Sticky, so the activity's receiver gets the current battery state as soon as it
        // registers.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
        PowerActivity power = Robolectric.buildActivity(PowerActivity.class).setup().get();
        // Runs the work that setup and the broadcast posted, so the texts are filled in when open
        // returns.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return power;
    }

    private static String text(PowerActivity power, int id) {
        return ((TextView) power.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryBroadcastGivesRemainingTimesAndPhoto() {
        PowerActivity power = open(50, 100, 128, 0);
        // 1000 mAh x 2.8 x 0.5 x (512 - 128) / 512 = 1050 minutes
        assertEquals(17, shownNumber(power, R.id.hour_digit_3, R.id.hour_digit_2, R.id.hour_digit_1));
        // 1050 minutes split as 17 × 60 + 30 gives 17 on the hour digits and 30 on the minute
        // digits.
        assertEquals(30, shownNumber(power, R.id.minute_digit_2, R.id.minute_digit_1));
        assertEquals("0h 31min", text(power, R.id.time_phone));
        assertEquals("5h 15min", text(power, R.id.time_music));
        assertEquals("0h 52min", text(power, R.id.time_lte));
        assertEquals("1h 45min", text(power, R.id.time_wifi));
        // Level 50 of 100 falls in the middle band, so photo 18 is shown and unlocked.
        assertEquals(Album.photos[18].pictureResource, resIdOf(power, R.id.image));
        assertFalse(AlbumState.load(context).mPhotoStates[18].mLocked);
    }

    @Test
    public void photoFollowsTheLevel() {
        // the bounds: above 80 % photo 17, above 10 % photo 18, else 19
        assertEquals(Album.photos[17].pictureResource, resIdOf(open(81, 100, 0, 0), R.id.image));
        // 80 is not above 80, so the middle photo is shown; 10 is not above 10, so it falls
        // through to photo 19.
        assertEquals(Album.photos[18].pictureResource, resIdOf(open(80, 100, 0, 0), R.id.image));
        assertEquals(Album.photos[19].pictureResource, resIdOf(open(10, 100, 0, 0), R.id.image));
        // Each open unlocks the photo it shows, so the stored state collects the unlocks of all
        // three launches.
        AlbumState state = AlbumState.load(context);
        assertFalse(state.mPhotoStates[17].mLocked);
        assertFalse(state.mPhotoStates[19].mLocked);
    }

    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x (with y 1) is enough for the seek bar to jump its progress
        // there.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
    }

    @Test
    public void sliderWritesTheBrightnessAndRecomputes() throws Exception {
        PowerActivity power = open(100, 100, 0, 0);
        View slider = power.findViewById(R.id.seek_brightness);
        assertTrue(slider.getWidth() > 0);
        touch(slider, slider.getWidth() * 0.5f);
        // Half of the width maps to 127.5 of 255, cut to 127 by the int cast.
        int progress = (int) (255 * 0.5f);
        assertEquals(progress, Settings.System.getInt(context.getContentResolver(), "screen_brightness"));
        // The window brightness is the progress scaled to 0..1: 127 / 255 is about 0.498.
        assertEquals(progress / 255f, power.getWindow().getAttributes().screenBrightness, 0.001f);
        // 2800 x (512 - 127) / 512 = 2105.47 minutes: 35 h 5 min
        assertEquals(35, shownNumber(power, R.id.hour_digit_3, R.id.hour_digit_2, R.id.hour_digit_1));
        assertEquals(5, shownNumber(power, R.id.minute_digit_2, R.id.minute_digit_1));

        touch(slider, 0);   // the window never goes fully dark
        assertEquals(0.1f, power.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void automaticBrightnessDisablesTheSliderWithAWarning() throws Exception {
        // Mode 1 is automatic brightness, so the touch leaves the stored brightness at 200 and a
        // warning dialog appears instead.
        PowerActivity power = open(100, 100, 200, 1);
        View slider = power.findViewById(R.id.seek_brightness);
        touch(slider, slider.getWidth() * 0.5f);
        assertEquals(200, Settings.System.getInt(context.getContentResolver(), "screen_brightness"));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals(context.getString(R.string.power_brightness_warning), shadowOf(warning).getMessage().toString());
    }
}
