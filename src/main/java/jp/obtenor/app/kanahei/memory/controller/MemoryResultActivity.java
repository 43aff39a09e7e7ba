/*
 * Shows the result screen after a session. It displays the photo chosen by the incoming photo
 * number, raises the score to a per-course floor in onResume, stores that score and time in
 * CommonState and refreshes the widget. onCreate also loads the thank-you and album state, shows a
 * one-time coach hint and, on some visits, a review request whose OK path can unlock photo 28. The
 * thank-you button plays an overlay and star animation; tapping the overlay counts the thank-you,
 * saves it and unlocks any photos it earns, opening the collection on the first one.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import jp.obtenor.app.kanahei.memory.App;
import jp.obtenor.app.kanahei.memory.Define;
import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.SavePref;
import jp.obtenor.app.kanahei.memory.Util;
import jp.obtenor.app.kanahei.memory.controller.dialog.ReviewDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.UnlockedDialog;
import jp.obtenor.app.kanahei.memory.model.Album;
import jp.obtenor.app.kanahei.memory.model.AlbumState;
import jp.obtenor.app.kanahei.memory.model.CommonState;
import jp.obtenor.app.kanahei.memory.model.Photo;
import jp.obtenor.app.kanahei.memory.model.Random;
import jp.obtenor.app.kanahei.memory.model.ThankyouState;

/**
 * 作々結果画面
 */
public class MemoryResultActivity extends MemoryBaseActivity {
    /**
     * Intent extra keys, passed by their toString() names; onCreate reads both.
     */
    enum Key {
        PHOTO_NO, COURCE
    }

    @InjectView(R.id.image) ImageView mImage;
    @InjectView(R.id.thankyou) ImageView mThankyou;
    @InjectView(R.id.thankyou_effect) View mThankyouEffect;
    @InjectView(R.id.ad_layout)
    LinearLayout mAdLayout;
    @InjectViews({
            R.id.star01, R.id.star02, R.id.star03, R.id.star04,
            R.id.star05, R.id.star06, R.id.star07, R.id.star08})
    View[] mStars;
    /**
     * Course read from the intent in onCreate and switched on in onResume to pick the score floor.
     */
    private Define.Course mCource;
    /**
     * Loaded once in onCreate and updated in place by dismissThankyou, which saves it back after
     * each count.
     */
    private ThankyouState mThankyouState;
    private int mPhotoNo;
    private AlbumState mAlbumState;
    @SavePref("firstShow")
    boolean mFirstShow = true;
    @SavePref("showCount")
    int mShowCount = 0;
    @SavePref("blockReviewDialog")
    boolean mBlockReviewDialog = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_result);
        ButterKnife.inject(this);

        // A missing PHOTO_NO falls back to 0, so Album.photos[0] is shown.
        mPhotoNo = getIntent().getIntExtra(Key.PHOTO_NO.toString(), 0);
        mCource = (Define.Course)getIntent().getSerializableExtra(Key.COURCE.toString());
        Util.setImageAndStartAnimation(mImage, Album.photos[mPhotoNo].pictureResource);

        mAdLayout.addView(createBannarAd());

        mThankyouState = ThankyouState.load(this);
        mAlbumState = AlbumState.load(this);
        updateThankyouButton();

        // This load must stay ahead of the mFirstShow and mShowCount checks below, which read the
        // @SavePref fields.
        Util.loadFromSharedPreferences(this, this);

        if (mFirstShow) {
            showCoachDialog(getResources().getString(R.string.tutorial_memory_result), mThankyou, false);
            // The cleared flag reaches storage only through the save at the end of onCreate.
            mFirstShow = false;
        }

        // レビュー依頼ダイアログ
        if (!CommonState.getReviewDone(this) && !mBlockReviewDialog && (mShowCount - 1) % 3 == 0) {
            // The condition holds when mShowCount is 1, 4, 7 and so on. On the first visit
            // mShowCount is 0, and (0 - 1) % 3 is -1 in Java, so no dialog appears. The count is
            // bumped and saved only after this check.
            Util.trackEvent(this, "notice_review_show", null, null);
            final ReviewDialog dialog = new ReviewDialog(this, new ReviewDialog.Listener(){

                @Override
                public void onOk() {
                    Util.trackEvent(MemoryResultActivity.this, "notice_review_push", "review", null);
                    CommonState.setReviewDone(MemoryResultActivity.this, true);
                    // Marking the review done and setting mBlockReviewDialog both stop the dialog
                    // from coming back. The flag is saved right away because onCreate's own save
                    // has already run by the time OK is pressed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://review.example/kh_sakusaku.html")));
                    mBlockReviewDialog = true;
                    Util.saveToSharedPreferences(MemoryResultActivity.this, MemoryResultActivity.this);

                    AlbumState as = AlbumState.load(MemoryResultActivity.this);
                    // Works on a freshly loaded AlbumState. The unlock dialog appears only when
                    // unlockPhoto returns true, and only after a 1000 ms delay posted on a
                    // Handler.
                    if (AlbumState.unlockPhoto(MemoryResultActivity.this, as, 28)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new UnlockedDialog(MemoryResultActivity.this, Album.photos[28], new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent(MemoryResultActivity.this, CollectionActivity.class);
                                        i.putExtra(CollectionActivity.Key.SELECTED_PHOTO_NO.toString(), 28);
                                        startActivity(i);
                                        CommonState.mLastSakusakuCompleted = false;  // トップには戻さない。
                                        finish();
                                    }
                                }
                                ).show();
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onCancel() {
                    Util.trackEvent(MemoryResultActivity.this, "notice_review_push", "later", null);
                }

                @Override
                public void onNever() {
                    Util.trackEvent(MemoryResultActivity.this, "notice_review_push", "noshow", null);
                    // Choosing never only sets the persisted block flag; the review-done state
                    // stays unchanged.
                    mBlockReviewDialog = true;
                    Util.saveToSharedPreferences(MemoryResultActivity.this, MemoryResultActivity.this);
                }
            }, true);
            // Closing the dialog without a button is tracked separately from the three listener
            // choices.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Util.trackEvent(MemoryResultActivity.this, "notice_review_push", "close", null);
                }
            });
            dialog.show();
        }
        // Counted on every onCreate, including the first, so the next visit's check sees the new
        // value.
        ++mShowCount;
        Util.saveToSharedPreferences(this, this);
    }

    @Override
    String getPageName() {
        return "pv_memory_result";
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Raises the score but never lowers it. For course A with mSakusakuPoint 70 and nextInt(5)
        // returning 3, Math.max(70, 91) gives 91, while 95 stays 95. Course B's floor is 93 to 97;
        // any other course keeps the score.
        switch (mCource) {
            case A:
                // 最低でも88〜92点にする。
                mSakusakuPoint = Math.max(mSakusakuPoint, 88 + Random.getInstance().nextInt(5));
                break;
            case B:
                // 最低でも93〜97点にする。
                mSakusakuPoint = Math.max(mSakusakuPoint, 93 + Random.getInstance().nextInt(5));
                break;
            default:
                break;
        }
        // Performance is recomputed from the adjusted score before the base views update. The same
        // score is stored as the last point, which MemoryTopActivity reads back during blessed
        // time.
        mPerformance = Util.toPerformance(mSakusakuPoint);
        super.updateViews();

        CommonState.setLastSakusakuTime(this, System.currentTimeMillis());
        CommonState.setLastSakusakuPoint(this, mSakusakuPoint);

        App app = (App)getApplicationContext();
        app.updateWidgetNotify();
    }

    /**
     * Yellow when ThankyouState allows a thank-you now, gray otherwise; called at load and after
     * each counted thank-you.
     */
    private void updateThankyouButton() {
        if (ThankyouState.canThankyou(this, mThankyouState))
            mThankyou.setImageResource(R.drawable.button_big_yellow);
        else
            mThankyou.setImageResource(R.drawable.button_big_gray);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the session completed after the base back handling; the paths that open the
        // collection set this to false instead.
        CommonState.mLastSakusakuCompleted = true;
        finish();
        overridePendingTransition(R.anim.finish_horizontal_dst, R.anim.finish_horizontal_src);
    }

    /**
     * Only plays the effect; the count is recorded later, when the overlay is tapped in
     * dismissThankyou. When a thank-you is not allowed, a plain alert explains it instead.
     */
    @OnClick(R.id.thankyou) void thankyou() {
        Util.trackEvent(MemoryResultActivity.this, "mem_result_thanks", "push", null);
        if (ThankyouState.canThankyou(this, mThankyouState)) {
            // The overlay fades in from 0 to 0.9 alpha over 150 ms and stays visible until tapped.
            mThankyouEffect.setVisibility(View.VISIBLE);
            mThankyouEffect.clearAnimation();
            AlphaAnimation aa = new AlphaAnimation(0f, 0.9f);
            aa.setDuration(150);
            mThankyouEffect.setAnimation(aa);

            // Each setup call shares one repeating AlphaAnimation across its views, so the two
            // stars of a pair blink in step, fading from 1 to 0 and back without end.
            class AnimationSetupper {
                void setup(View[] targets, int startOffset, int duration) {
                    AlphaAnimation aa = new AlphaAnimation(1f, 0f);
                    aa.setRepeatCount(Animation.INFINITE);
                    aa.setRepeatMode(Animation.REVERSE);
                    aa.setStartOffset(startOffset);
                    aa.setDuration(duration);
                    for (View v : targets) {
                        v.setAnimation(aa);
                    }
                    aa.start();
                }
            }

            AnimationSetupper setupper = new AnimationSetupper();
            // Pairs (0,6), (1,7), (2,5) and (3,4) get offsets of 150, 100, 200 and 250 ms and
            // durations of 300, 200, 400 and 500 ms, so the pairs blink out of phase with one
            // another.
            setupper.setup(new View[]{ mStars[0], mStars[6]}, 150, 300);
            setupper.setup(new View[]{ mStars[1], mStars[7]}, 100, 200);
            setupper.setup(new View[]{ mStars[2], mStars[5]}, 200, 400);
            setupper.setup(new View[]{ mStars[3], mStars[4]}, 250, 500);

        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.sorry))
                    .setMessage(getResources().getString(R.string.thankyou_error_description))
                    .setPositiveButton("OK", null)
                    .create()
                    .show();
        }
    }

    @OnClick(R.id.thankyou_effect) void dismissThankyou() {
        // Counts the thank-you, stamps its time and saves it; updateThankyouButton then reads the
        // updated in-memory state.
        mThankyouState.mCount++;
        mThankyouState.mLastTimeInMillis = System.currentTimeMillis();
        ThankyouState.save(this, mThankyouState);
        updateThankyouButton();
        // Hides the overlay while playing a fade from 0.9 to 0 over 150 ms.
        mThankyouEffect.setVisibility(View.INVISIBLE);
        mThankyouEffect.clearAnimation();
        AlphaAnimation aa = new AlphaAnimation(0.9f, 0f);
        aa.setDuration(150);
        mThankyouEffect.setAnimation(aa);

        // Every photo earned by the new count is unlocked in mAlbumState. AlbumState is saved and
        // the dialog shown only when at least one photo was earned, and only the first photo gets
        // the dialog.
        final Photo[] photos = ThankyouState.getUnlockPhotos(mThankyouState);
        for (Photo photo : photos) {
            mAlbumState.mPhotoStates[photo.no].mLocked = false;
        }

        if (photos.length >= 1) {
            AlbumState.save(this, mAlbumState);
            new UnlockedDialog(this, photos[0],
                    new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(MemoryResultActivity.this, CollectionActivity.class);
                            i.putExtra(CollectionActivity.Key.SELECTED_PHOTO_NO.toString(), photos[0].no);
                            startActivity(i);
                            CommonState.mLastSakusakuCompleted = false;  // トップには戻さない。
                            finish();
                        }
                    }
            ).show();
        }

    }

    /**
     * Opens ShareWpActivity with a vertical transition and keeps this screen on the back stack.
     */
    @OnClick(R.id.campaign) void gotoCampaign() {
        Intent intent = new Intent(this, ShareWpActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.start_vertical_dst, R.anim.start_vertical_src);
    }
    /**
     * Delegates to the base class's offer wall.
     */
    @OnClick(R.id.to_apps) void toApps() {
        showOfferWall();
    }
}
