/*
 * Runs one of two memory-freeing courses, picked by an intent extra, while a progress bar fills in
 * 12 half-second steps, and then opens the result screen. Course A allocates byte arrays on a
 * background task until their total reaches the large memory class. Course B lists running apps in
 * a dialog and kills the background processes of the apps the user picks. Both end by setting
 * mCompleted and calling tryStartResultActivity, which moves on only while the activity is in
 * front. onResume calls it again, so a course that finished while paused is picked up on return.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.kanahei.memory.Define;
import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.Util;
import jp.obtenor.app.kanahei.memory.controller.dialog.AppListDialog;
import jp.obtenor.app.kanahei.memory.model.AlbumState;
import jp.obtenor.app.kanahei.memory.model.CommonState;
import jp.obtenor.app.kanahei.memory.model.Photo;
import jp.obtenor.app.kanahei.memory.view.CustomProgress;

import org.jdeferred.android.AndroidDeferredManager;

public class MemoryFreeActivity extends BaseActivity {
    /**
     * The constant's string form is the intent extra key under which callers pass the
     * Define.Course.
     */
    enum Key {COURSE}

    @InjectView(R.id.image)
    ImageView mImage;
    @InjectView(R.id.image_sub)
    ImageView mImageSub;
    @InjectView(R.id.progress)
    CustomProgress mProgress;
    @InjectView(R.id.ad_layout)
    LinearLayout mAdLayout;
    @InjectView(R.id.icon_ad_layout)
    LinearLayout mIconAdLayout;

    /**
     * The first photo is displayed and animated here; only the second photo's number is handed to
     * the result screen.
     */
    private Pair<Photo, Photo> mPhotoSet;
    /**
     * True only between onResume and onPause; it gates navigation so the result screen is never
     * started from the background.
     */
    private boolean mIsForground = false;
    /**
     * Set once a course finishes. Course B sets it on its worker thread and then posts the
     * navigation attempt to the main thread.
     */
    private boolean mCompleted = false;
    private Define.Course mCource;
    private AlbumState mAlbumState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_free);
        ButterKnife.inject(this);
        // The extra must be present, because the switch below needs a non-null course.
        this.mCource = (Define.Course) getIntent().getSerializableExtra(Key.COURSE.toString());
        mAdLayout.addView(createBannarAd());
        View iconAd = createIconAd(true);
        // createIconAd may return null; in that case the icon ad area is left empty.
        if (iconAd != null) {
            mIconAdLayout.addView(iconAd);
        }
        // Both photos of the set are unlocked and saved before any course work starts, so they
        // stay unlocked even if the user backs out.
        this.mAlbumState = AlbumState.load(this);
        mPhotoSet = Util.getSakusakuPhotoSet(this, mCource);
        AlbumState.unlockPhoto(this, this.mAlbumState, this.mPhotoSet.first.no);
        AlbumState.unlockPhoto(this, this.mAlbumState, this.mPhotoSet.second.no);
        // Only A and B start work; any other course leaves the screen idle with mCompleted false.
        switch (mCource) {
            case A:
                doCourseA();
                break;
            case B:
                doCourseB();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mIsForground = true;
        // Re-checking here catches a course that completed while the activity was paused.
        tryStartResultActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsForground = false;
    }

    @Override
    String getPageName() {
        return "pv_memory_free";
    }


    /**
     * Shows the first photo, with extra motion only for photo numbers 9 and 13.
     */
    private void setImageAndStartAnimation() {
        mImage.setVisibility(View.VISIBLE);
        Util.setImageAndStartAnimation(mImage, mPhotoSet.first.pictureResource);
        // The listener waits for layout so that mImage has a measured size. It is never removed,
        // so the done flag keeps the setup to the first layout pass.
        if (mPhotoSet.first.no == 9) {
            //サブ画像が上昇しながらフェードアウトする
            ViewTreeObserver.OnGlobalLayoutListener l = new ViewTreeObserver.OnGlobalLayoutListener() {
                private boolean done = false;

                @Override
                public void onGlobalLayout() {
                    if (!done) {
                        done = true;
                        Rect r = new Rect();
                        mImage.getGlobalVisibleRect(r);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImageSub.getLayoutParams();
                        // Sizes the sub image against the main image's visible width; for example
                        // a 466 px wide image gives a 200 px wide sub image.
                        params.width = (int) (r.width() * 0.4291845493562232);
                        mImageSub.setLayoutParams(params);
                        // With false, each child animation keeps its own interpolator instead of
                        // sharing one.
                        AnimationSet as = new AnimationSet(false);
                        // The sub image rises by 70% of the image height, for example 700 px for a
                        // 1000 px tall image.
                        Animation ta = new TranslateAnimation(0, 0, 0, -(int) (r.height() * 0.7));
                        ta.setDuration(8000);
                        ta.setInterpolator(new LinearInterpolator());
                        as.addAnimation(ta);
                        Animation aa = new AlphaAnimation(1f, 0f);
                        // The fade starts at 6 s and lasts 2 s, so it ends together with the 8 s
                        // rise.
                        aa.setStartOffset(6000);
                        aa.setDuration(2000);
                        as.addAnimation(aa);
                        mImageSub.setAnimation(as);
                        as.start();
                    }
                }
            };
            mImage.getViewTreeObserver().addOnGlobalLayoutListener(l);
        }
        if (mPhotoSet.first.no == 13) {
            //画像が画面を横切って流れ続ける
            ViewTreeObserver.OnGlobalLayoutListener l = new ViewTreeObserver.OnGlobalLayoutListener() {
                private boolean done = false;

                @Override
                public void onGlobalLayout() {
                    if (!done) {
                        done = true;
                        Rect r = new Rect();
                        mImage.getGlobalVisibleRect(r);
                        int width = Util.getDisplayWidth(MemoryFreeActivity.this);
                        // The image moves from just past the right edge of the display to fully
                        // off the left edge, e.g. from 1080 to -600 for a 600 px image, and
                        // repeats every 6 s without end.
                        Animation a = new TranslateAnimation(width, -r.width(), 0, 0);
                        a.setDuration(6000);
                        a.setInterpolator(new LinearInterpolator());
                        a.setRepeatCount(Animation.INFINITE);
                        mImage.setAnimation(a);
                        a.start();
                    }
                }
            };
            mImage.getViewTreeObserver().addOnGlobalLayoutListener(l);
        }
    }

    /**
     * The total comes from the large memory class in MB. For example 512 MB is 536870912 bytes,
     * and dividing by 12 gives 44739242 bytes allocated on each step.
     */
    public void doCourseA() {
        setImageAndStartAnimation();
        final Handler h = new Handler();
        final int count = 12;
        mProgress.mMax = count;
        final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final int oneMB = 1024 * 1024;
        final int memoryClass = am.getLargeMemoryClass();
        final int total = memoryClass * oneMB;
        final int bytesPerStep = total / count;
        // The chunks list keeps every allocation reachable until the loop ends, so memory use
        // grows step by step. A failure in the task, such as running out of memory, goes to the
        // fail path.
        new AndroidDeferredManager().when(() -> {
            List<Object> chunks = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                try {
                    Thread.sleep(500, 0);
                } catch (Exception e) {
                }
                final int index = i;
                chunks.add(new byte[bytesPerStep]);
                // The Handler was created on the thread running onCreate, so progress updates are
                // posted back to the main thread from the worker.
                h.post(() -> {
                    mProgress.mProgress = index + 1;
                    mProgress.invalidate();
                });
            }
            System.out.println("doCourseA complete.");
        }).fail(exception -> System.out.println("doCourseA complete with out of memory.")).always((state, resolved, rejected) -> {
            // Whether all 12 chunks fit or the task failed part way, the bar is forced to full and
            // completion is recorded. The chunk list is out of scope by now, so gc can reclaim it.
            h.post(() -> {
                mProgress.mProgress = count;
                mProgress.invalidate();
            });
            System.gc();
            mCompleted = true;
            tryStartResultActivity();
        });
    }

    public void doCourseB() {
        showLoadingDialog();
        final Handler h = new Handler();
        final int count = 12;
        mProgress.mMax = count;
        final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        new AndroidDeferredManager().when(() -> {
            List<AppListDialog.AppInfo> appInfos = new ArrayList<>();
            // getRunningAppProcesses can return null, which leaves the dialog with an empty list.
            List<ActivityManager.RunningAppProcessInfo> runningApp = am.getRunningAppProcesses();
            PackageManager pm = getPackageManager();
            if (runningApp != null) {
                String defautlHomePackageName = Util.getDefaultHome(this);
                for (ActivityManager.RunningAppProcessInfo info : runningApp) {
                    try {
                        // The process name is used as a package name. Processes whose names are
                        // not installed packages throw NameNotFoundException and are skipped.
                        ApplicationInfo appInfo = pm.getApplicationInfo(info.processName, 0);
                        // This app, the default home app and one fixed package are never offered
                        // for killing.
                        boolean ignore = appInfo.packageName.equals(getPackageName()) ||
                                defautlHomePackageName.equals(appInfo.packageName) ||
                                appInfo.packageName.equals("jp.obtenor.app.cocoppa_pot");
                        if (!ignore) {
                            appInfos.add(new AppListDialog.AppInfo() {{
                                // Every listed app starts out checked, so confirming without
                                // changes kills all of them.
                                mChecked = true;
                                mPackageName = appInfo.packageName;
                                mName = (String) pm.getApplicationLabel(appInfo);
                                mDrawable = pm.getApplicationIcon(appInfo);
                            }});
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            return appInfos;
        }).done(appInfos -> {
            hideLoadingDialog();
            // The callback receives the chosen package names; the photo animation starts only
            // after the user confirms.
            Dialog appListDialog = new AppListDialog(this, appInfos, packageNames -> {
                setImageAndStartAnimation();
                new AndroidDeferredManager().when(() -> {
                    for (String packageName : packageNames) {
                        am.killBackgroundProcesses(packageName);
                    }
                    // After the kills, the bar only counts through 12 half-second steps; nothing
                    // further is freed during the loop.
                    for (int i = 0; i < count; i++) {
                        try {
                            Thread.sleep(500, 0);
                        } catch (Exception e) {
                        }
                        final int index = i;
                        h.post(() -> {
                            mProgress.mProgress = index + 1;
                            mProgress.invalidate();
                        });
                    }
                    System.gc();
                    mCompleted = true;
                    // This runs on the worker thread, so the navigation is posted to the main
                    // thread, where it starts an activity.
                    h.post(this::tryStartResultActivity);
                });
            });
            // Cancelling the dialog closes the screen without killing anything or setting
            // mCompleted.
            appListDialog.setOnCancelListener(dialog -> finish());
            appListDialog.show();
        });
    }

    /**
     * finish removes this screen, so Back from the result screen does not return to it.
     */
    private void tryStartResultActivity() {
        //前面にいて処理が完了している場合のみ結果画面へ遷移する
        if (mIsForground && mCompleted) {
            Intent i = new Intent(this, MemoryResultActivity.class);
            // Only the second photo's number and the course are passed on; the first photo was
            // already unlocked in onCreate.
            i.putExtra(MemoryResultActivity.Key.PHOTO_NO.toString(), mPhotoSet.second.no);
            i.putExtra(MemoryResultActivity.Key.COURCE.toString(), mCource);
            startActivity(i);
            overridePendingTransition(R.anim.start_horizontal_dst, R.anim.start_horizontal_src);
            finish();
        }
    }

    @OnClick(R.id.to_apps)
    void toApps() {
        showOfferWall();
    }

    @Override
    public void onBackPressed() {
        // Clears the shared completion flag before leaving. A running background task is not
        // cancelled, but once the screen is gone it no longer opens the result screen, since
        // mIsForground is false.
        CommonState.mLastSakusakuCompleted = false;
        finish();
    }
}
