/*
 * Shows the start screen for a session. onResume picks the score, refreshes the base views and
 * widget, then shows and unlocks the photo matching the score's performance. The two course
 * buttons start MemoryFreeActivity with course A or B and close this screen.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import jp.obtenor.app.kanahei.memory.App;
import jp.obtenor.app.kanahei.memory.Define;
import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.Util;
import jp.obtenor.app.kanahei.memory.model.Album;
import jp.obtenor.app.kanahei.memory.model.AlbumState;
import jp.obtenor.app.kanahei.memory.model.CommonState;
import jp.obtenor.app.kanahei.memory.model.Photo;
import jp.obtenor.app.kanahei.memory.model.Random;

/**
 * 作々トップ画面
 */
public class MemoryTopActivity extends MemoryBaseActivity {
    @InjectView(R.id.image) ImageView mImage;
    @InjectView(R.id.ad_layout) LinearLayout mAdLayout;
    private AlbumState mAlbumState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_top);
        ButterKnife.inject(this);

        // Loaded once here and reused by onResume to unlock the photo shown on each resume.
        mAlbumState = AlbumState.load(this);

        mAdLayout.addView(createBannarAd());
    }

    @Override
    String getPageName() {
        return "pv_memory_top";
    }

    @Override
    protected void onResume() {
        super.onResume();

        // During blessed time the score is the last one MemoryResultActivity stored. Otherwise it
        // is capped but never raised: with mSakusakuPoint 90 and nextInt(5) returning 2,
        // Math.min(90, 80) gives 80, while 60 stays 60.
        if (Util.isBlessedTime(this)) {
            mSakusakuPoint = CommonState.getLastSakusakuPoint(this);
        } else {
            mSakusakuPoint = Math.min(mSakusakuPoint, 78 + Random.getInstance().nextInt(5));
        }
        mPerformance = Util.toPerformance(mSakusakuPoint);
        super.updateViews();

        App app = (App)getApplicationContext();
        app.updateWidgetNotify(mSakusakuPoint);

        // 画像表示。
        mImage.setVisibility(View.VISIBLE);
        int photoNo = Util.getMemoryTopPhotoNo(mPerformance);

        Photo photo = Album.photos[photoNo];
        // Showing a photo here also unlocks it in the album through unlockPhoto.
        AlbumState.unlockPhoto(this, mAlbumState, photoNo);

        Util.setImageAndStartAnimation(mImage, photo.pictureResource);
    }

    @OnClick({R.id.course_a, R.id.course_b})
    void startSakusaku(View view) {
        // course_a is tracked as early and sends Course.A; any other clicked view is treated as
        // course_b and sends Course.B.
        Util.trackEvent(MemoryTopActivity.this, "mem_top_start", view.getId() == R.id.course_a ? "early" : "full", null);
        Intent i = new Intent(this, MemoryFreeActivity.class);
        i.putExtra(MemoryFreeActivity.Key.COURSE.toString(),
                view.getId() == R.id.course_a ? Define.Course.A : Define.Course.B);
        startActivity(i);
        overridePendingTransition(R.anim.start_horizontal_dst, R.anim.start_horizontal_src);
        finish();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by back marks the session as not completed, the opposite of what the result
        // screen's back does.
        CommonState.mLastSakusakuCompleted = false;
        finish();
        overridePendingTransition(R.anim.finish_horizontal_dst, R.anim.finish_horizontal_src);
    }
}
