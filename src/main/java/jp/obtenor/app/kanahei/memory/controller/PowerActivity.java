/*
 * Estimates remaining battery time, shows it as digit images plus four scaled usage times, and
 * lets the user set screen brightness. Each resume clears the cached PowerModel and registers for
 * battery broadcasts. The first broadcast fills the model from the intent, a reflective capacity
 * lookup and the system brightness settings, then calls updateView. Moving the brightness bar
 * writes the setting, updates the model and renders again.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import jp.obtenor.app.kanahei.memory.Define;
import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.Util;
import jp.obtenor.app.kanahei.memory.model.Album;
import jp.obtenor.app.kanahei.memory.model.AlbumState;
import jp.obtenor.app.kanahei.memory.model.Photo;
import jp.obtenor.app.kanahei.memory.view.CustomSeekBar;

public class PowerActivity extends BaseActivity {
    /**
     * Each mAh of capacity counts as 2.8 minutes, so 3000 mAh gives 8400 minutes at full charge
     * and zero brightness.
     */
    private static final float MINUTES_PER_MHA = 2.8f;
    /**
     * Fractions of the full estimate shown in the four usage rows; 3150 minutes times 0.03 is 94
     * minutes, shown as 1 hour 34.
     */
    private static final float PHONE_COEFFICIENT = 0.03f;
    private static final float MUSIC_COEFFICIENT = 0.3f;
    private static final float LTE_COEFFICIENT = 0.05f;
    private static final float WIFI_COEFFICIENT = 0.1f;

    @InjectView(R.id.ad_layout) LinearLayout mAdLayout;
    @InjectView(R.id.image) ImageView mImage;
    @InjectView(R.id.time_phone) TextView mTimePhone;
    @InjectView(R.id.time_music) TextView mTimeMusic;
    @InjectView(R.id.time_lte) TextView mTimeLte;
    @InjectView(R.id.time_wifi) TextView mTimeWifi;
    @InjectView(R.id.seek_brightness) CustomSeekBar mCustomSeekBrightness;
    /**
     * Index 0 holds the ones digit, index 2 the hundreds.
     */
    @InjectViews({ R.id.hour_digit_1, R.id.hour_digit_2, R.id.hour_digit_3 }) ImageView[] mHourDigits;
    @InjectViews({ R.id.minute_digit_1, R.id.minute_digit_2 }) ImageView[] mMinuteDigits;
    /**
     * Null until the first battery broadcast after a resume; the receiver builds it only while
     * null.
     */
    PowerModel mModel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power);
        ButterKnife.inject(this);
        mAdLayout.addView(createBannarAd());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the model makes the next broadcast rebuild it, so values are read fresh on
        // every resume.
        mModel = null;
        // The battery intent is sticky, so registering delivers the current state right away and
        // triggers the first render.
        this.registerReceiver(this.mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the receiver is not left registered while
        // paused.
        this.unregisterReceiver(this.mReceiver);
        super.onPause();
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the model exists are ignored, so the screen keeps the
            // first values until the next resume.
            if (PowerActivity.this.mModel == null) {
                PowerActivity.this.mModel = new PowerModel();
                // Stays 0 when the reflective lookup throws, which makes every estimate 0.
                PowerActivity.this.mModel.mBatteryMha = 0;
                try {
                    String CLASS_NAME = "com.android.internal.os.PowerProfile";
                    // PowerProfile is an internal platform class reached by reflection; its
                    // battery.capacity value is used as the capacity in mAh.
                    Object powerProfile = Class.forName(CLASS_NAME).getConstructor(Context.class).newInstance(PowerActivity.this.getApplicationContext());
                    double capacity =
                            (Double) Class.forName(CLASS_NAME).getMethod("getAveragePower", java.lang.String.class).invoke(powerProfile, "battery.capacity");
                    PowerActivity.this.mModel.mBatteryMha = (float) capacity;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Level and scale default to 0 when the extras are missing; level divided by scale
                // gives the charge fraction.
                PowerActivity.this.mModel.mLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                PowerActivity.this.mModel.mScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                PowerActivity.this.mModel.mScreenBrightness =
                        Float.parseFloat(Settings.System.getString(PowerActivity.this.getContentResolver(), "screen_brightness"));
                // True only when the mode setting equals the automatic constant; the slider is
                // then disabled.
                PowerActivity.this.mModel.mIsAutoBrightness =
                        Settings.System.getString(PowerActivity.this.getContentResolver(), "screen_brightness_mode").equals(String.valueOf(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC));
                PowerActivity.this.updateView();
            }
        }
    };

    private void updateView() {
        float restMinutes = 0;
        float batteryLevel = mModel.mLevel / mModel.mScale;
        // Example: 3000 mAh times 2.8 is 8400, times charge 0.5 is 4200, times (512 - 128) / 512 =
        // 0.75 at brightness 128 gives 3150 minutes.
        restMinutes += mModel.mBatteryMha * MINUTES_PER_MHA;
        restMinutes *= batteryLevel;
        // Brightness lowers the estimate linearly: 0 keeps all of it, 255 keeps about half.
        restMinutes *= (512.0f - mModel.mScreenBrightness) / 512.0f;

        // 3150 minutes gives 52 hours: digits 2, 5, 0. Hours above 999 show only their last three
        // digits.
        int hours = (int) (restMinutes / 60);
        // Clamping keeps each index within 0 to 9 for NUMBER_RESOURCES.
        int hoursDigit1 = Math.min(9, Math.max(0, hours % 10));
        mHourDigits[0].setImageResource(Define.NUMBER_RESOURCES[hoursDigit1]);
        int hoursDigit2 = Math.min(9, Math.max(0, (hours % 100) / 10));
        mHourDigits[1].setImageResource(Define.NUMBER_RESOURCES[hoursDigit2]);
        int hoursDigit3 = Math.min(9, Math.max(0, (hours % 1000) / 100));
        mHourDigits[2].setImageResource(Define.NUMBER_RESOURCES[hoursDigit3]);

        // 3150 % 60 is 30, shown as digits 0 and 3.
        int minutes = (int) (restMinutes % 60);
        int minutesDigit1 = Math.min(9, Math.max(0, minutes % 10));
        mMinuteDigits[0].setImageResource(Define.NUMBER_RESOURCES[minutesDigit1]);
        int minutesDigit2 = Math.min(9, Math.max(0, (minutes % 100) / 10));
        mMinuteDigits[1].setImageResource(Define.NUMBER_RESOURCES[minutesDigit2]);

        // The cast truncates the scaled minutes before dividing, so hours and minutes come from
        // one whole number.
        hours = (int) (restMinutes * PHONE_COEFFICIENT) / 60;
        minutes = (int) (restMinutes * PHONE_COEFFICIENT) % 60;
        mTimePhone.setText(toHourMinutesString(hours, minutes));

        hours = (int) (restMinutes * MUSIC_COEFFICIENT) / 60;
        minutes = (int) (restMinutes * MUSIC_COEFFICIENT) % 60;
        mTimeMusic.setText(toHourMinutesString(hours, minutes));

        hours = (int) (restMinutes * LTE_COEFFICIENT) / 60;
        minutes = (int) (restMinutes * LTE_COEFFICIENT) % 60;
        mTimeLte.setText(toHourMinutesString(hours, minutes));

        hours = (int) (restMinutes * WIFI_COEFFICIENT) / 60;
        minutes = (int) (restMinutes * WIFI_COEFFICIENT) % 60;
        mTimeWifi.setText(toHourMinutesString(hours, minutes));

        mCustomSeekBrightness.setProgress((int) mModel.mScreenBrightness);
        mCustomSeekBrightness.setEnabled(!mModel.mIsAutoBrightness);
        // A new listener replaces the old one on every render, so each starts with no dialog.
        mCustomSeekBrightness.setListener(new CustomSeekBar.Listener() {
            private AlertDialog mDialog = null;

            @Override
            public void onProgressChanged(int progress) {
                android.provider.Settings.System.putInt(getContentResolver(), "screen_brightness", progress);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Window brightness is a 0 to 1 fraction, floored at 0.1 so the screen never goes
                // fully dark; progress 128 gives about 0.50.
                lp.screenBrightness = Math.max(0.1f, (float) progress / 255.0f); // screenBrightness is 0 ~ 1
                getWindow().setAttributes(lp);

                // Recomputes the estimate with the new brightness, which also installs a fresh
                // listener.
                if (mModel != null) {
                    mModel.mScreenBrightness = progress;
                    updateView();
                }
            }

            @Override
            public void onTouchWhenDisabled() {
                // Builds a new warning only when none exists or the last one was dismissed, so
                // warnings never stack.
                if (mDialog == null || !mDialog.isShowing()) {
                    mDialog =
                            new AlertDialog.Builder(PowerActivity.this).setTitle(getResources().getString(R.string.common_confirm)).setMessage(
                                    getResources().getString(R.string.power_brightness_warning)).setPositiveButton(
                                    getResources().getString(R.string.common_close), null).create();
                    mDialog.show();
                }
            }
        });

        // Image
        int photoNo = Util.getPowerPhotoNo(batteryLevel);
        // The charge fraction picks an index into Album.photos; the photo is shown and passed to
        // unlockPhoto on every render, brightness changes included.
        Photo photo = Album.photos[photoNo];
        mImage.setVisibility(View.VISIBLE);
        mImage.setImageResource(photo.pictureResource);
        AlbumState as = AlbumState.load(this);
        AlbumState.unlockPhoto(this, as, photoNo);
    }

    private String toHourMinutesString(int hour, int minutes) {
        // Hours are unpadded and minutes padded to two digits, so 1 and 5 become 1, the hours
        // text, 05 and the minutes text.
        return String.format("%d%s %02d%s", hour, getResources().getString(R.string.hours), minutes,
                getResources().getString(R.string.minutes));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.finish_horizontal_dst, R.anim.finish_horizontal_src);
    }

    @Override
    String getPageName() {
        return "pv_power";
    }

}
