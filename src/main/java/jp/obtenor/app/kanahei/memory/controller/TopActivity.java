/*
 * Runs the app's top screen: after a fixed splash delay it loads album state, unlocks the monthly
 * and title photos and shows the title image. It then shows the first-run tutorial, or at most one
 * of an unlock notice or an album coach hint, and adds a news badge when stored server settings
 * hold unseen news. Buttons open the other screens and track each press; the memory screen is
 * started for a result so an interstitial can follow it. Launch intents may carry a notification
 * id to track and a screen to open. Persistent flags are the @SavePref fields, loaded and saved
 * through Util.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.AppEventsLogger;
import com.google.gson.Gson;

import jp.melviria.tracking.android.AdStoreConnector;
import jp.obtenor.app.kanahei.memory.Define;
import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.SavePref;
import jp.obtenor.app.kanahei.memory.Util;
import jp.obtenor.app.kanahei.memory.controller.dialog.NewsDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.UnlockedDialog;
import jp.obtenor.app.kanahei.memory.model.AdSetting;
import jp.obtenor.app.kanahei.memory.model.Album;
import jp.obtenor.app.kanahei.memory.model.AlbumState;
import jp.obtenor.app.kanahei.memory.model.CommonState;
import jp.obtenor.app.kanahei.memory.model.Memory;
import jp.obtenor.app.kanahei.memory.model.Photo;
import jp.obtenor.app.kanahei.memory.model.ServerSetting;
import jp.obtenor.app.kanahei.memory.model.ServerSettingState;
import jp.obtenor.app.kanahei.memory.model.ThankyouState;
import jp.obtenor.app.kanahei.memory.view.AspectRatioImageView;

public class TopActivity extends BaseActivity {

    /**
     * Names of the intent extras read in tryHandleIntent; each constant's toString is used as the
     * extra key.
     */
    public enum Key {
        GOTO,
        FROM_NOTIFY_ID
    }

    /**
     * Screens a launch intent can ask to open through the GOTO extra.
     */
    public enum GotoActivity {
        MEMORY_TOP
    }

    @InjectView(R.id.splash)
    View mSplash;

    @InjectView(R.id.image)
    AspectRatioImageView mImage;

    @InjectView(R.id.image_sub)
    AspectRatioImageView mImageSub;

    @InjectView(R.id.badge_album)
    View mAlbumBadge;

    @InjectView(R.id.ad_layout)
    LinearLayout mAdLayout;

    @InjectView(R.id.start)
    View mStartButton;

    @InjectView(R.id.to_collection)
    View mToCollection;

    @InjectView(R.id.news)
    ImageView mNews;

    /**
     * Album lock and shown flags, loaded in onResume and again in onCreate2, and replaced by the
     * copy saved from the debug editor.
     */
    AlbumState mAlbumState;

    /** Runs the splash delay; onDestroy drops what it still holds. */
    Handler mHandler = new Handler();

    int[] anims = {R.drawable.anim00, R.drawable.anim01, R.drawable.anim02, R.drawable.anim03, R.drawable.anim04, R.drawable.anim05, R.drawable.anim06, R.drawable.anim07, R.drawable.anim08, R.drawable.anim09, R.drawable.anim10, R.drawable.anim11, R.drawable.anim12, R.drawable.anim13, R.drawable.anim14, R.drawable.anim15, R.drawable.anim16, R.drawable.anim17, R.drawable.anim18, R.drawable.anim19, R.drawable.anim20, R.drawable.anim21, R.drawable.anim22, R.drawable.anim23, R.drawable.anim24, R.drawable.anim25, R.drawable.anim26, R.drawable.anim27, R.drawable.anim28, R.drawable.anim29, R.drawable.anim30, R.drawable.anim31, R.drawable.anim32, R.drawable.anim33, R.drawable.anim34, R.drawable.anim35, R.drawable.anim36, R.drawable.anim37, R.drawable.anim38, R.drawable.anim39, R.drawable.anim40, R.drawable.anim41, R.drawable.anim42};

    /**
     * Persisted flag that stays true until the first run's tutorial is shown; the initializer only
     * holds until loadFromSharedPreferences runs.
     */
    @SavePref("firstShow")
    boolean mFirstShow = true;

    /**
     * Index into Album.photos of an unlocked photo whose notice is still owed, or -1 for none.
     */
    @SavePref("lastUnlockedPhotoNo")
    int mLastUnlockedPhotoNo = -1;

    /**
     * Set once the album coach hint has been shown, so the hint appears at most one time.
     */
    @SavePref("albumCoachShown")
    boolean mAlbumCoachShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared CommonState is reset before this screen starts anything that later reads it in
        // onActivityResult.
        CommonState.reset();

        AdStoreConnector.track(getApplicationContext());

        // The content view must exist before ButterKnife.inject, because that call requires every
        // bound id to be present.
        setContentView(R.layout.activity_top);
        ButterKnife.inject(this);

        // The is_japan resource chooses between an icon ad and a banner ad for the ad container.
        mAdLayout.addView(getResources().getBoolean(R.bool.is_japan) ? createIconAd(false) : createBannarAd());

        // Interstitial and offer wall setup waits until the ad settings load calls back.
        AdSetting.load(() -> {
            initInterstitial();
            initOfferWall();
        });

        // noinspection ConstantConditions
        tryHandleIntent(getIntent());

        // After 1400 ms the splash fades over 200 ms and the rest of startup runs. onResume has
        // already run by then, so mAlbumState and the album badge are set when onCreate2 checks
        // the badge.
        mHandler.postDelayed(() -> {

            // スプラッシュを消す
            AlphaAnimation a = new AlphaAnimation(1, 0);
            a.setDuration(200);
            mSplash.startAnimation(a);
            mSplash.setVisibility(View.GONE);

            onCreate2();
        }, 1400);
    }

    /**
     * The order of steps matters: photos are unlocked first, then preferences are loaded, and only
     * then is mFirstShow read. On later runs a fresh monthly unlock takes priority over a deferred
     * one, and the album hint shows only when there is neither.
     */
    private void onCreate2() {
        // アルバムをロードする
        mAlbumState = AlbumState.load(this);

        // 月間写真をアンロックする
        Photo monthlyPhoto = Util.getMonthlyPhoto();
        // A true result here is what selects the monthly unlock notice below; the result for the
        // title photo is ignored.
        boolean monthlyPhotoUnlocked = AlbumState.unlockPhoto(this, mAlbumState, monthlyPhoto.no);

        // 背景写真を選択する
        Photo photo = Util.getTitlePhoto();
        AlbumState.unlockPhoto(this, mAlbumState, photo.no);
        Util.setImageAndStartAnimation(mImage, photo.pictureResource);
        // A negative subPictureResource means the photo has no second layer, so the sub image
        // keeps its layout visibility.
        if (photo.subPictureResource >= 0) {
            mImageSub.setVisibility(View.VISIBLE);
            Util.setImageAndStartAnimation(mImageSub, photo.subPictureResource);
        }

        Util.loadFromSharedPreferences(this, this);
        if (mFirstShow) {
            // 初回の場合
            showCoachDialog(getResources().getString(R.string.tutorial_top), mStartButton, true);
            // The first run shows the tutorial instead, so the notice is deferred. For example, if
            // photo 5 unlocks now, 5 is saved; if unlockPhoto returns false for it on the next
            // launch, the branch below shows photo 5's notice and resets the index to -1.
            if (monthlyPhotoUnlocked) {
                mLastUnlockedPhotoNo = monthlyPhoto.no;
            }
            mFirstShow = false;
            Util.saveToSharedPreferences(this, this);
        } else {
            if (monthlyPhotoUnlocked) {
                // 月間写真のアンロックお知らせを表示する。
                new UnlockedDialog(this, monthlyPhoto, () -> {
                    Intent i = new Intent(this, CollectionActivity.class);
                    i.putExtra(CollectionActivity.Key.SELECTED_PHOTO_NO.toString(), monthlyPhoto.no);
                    startActivity(i);
                }).show();
                // Setting -1 here also drops any earlier deferred notice, since only the monthly
                // photo's notice is shown.
                mLastUnlockedPhotoNo = -1;
                Util.saveToSharedPreferences(this, this);
            } else if (mLastUnlockedPhotoNo >= 0) {
                Photo lastUnlockedPhoto = Album.photos[mLastUnlockedPhotoNo];
                new UnlockedDialog(this, lastUnlockedPhoto, () -> {
                    Intent i = new Intent(this, CollectionActivity.class);
                    i.putExtra(CollectionActivity.Key.SELECTED_PHOTO_NO.toString(), lastUnlockedPhoto.no);
                    startActivity(i);
                }).show();
                mLastUnlockedPhotoNo = -1;
                Util.saveToSharedPreferences(this, this);
            } else {
                // The badge visibility was set by updateBadges in onResume, so the hint points at
                // the collection button only while unseen photos exist.
                if (mAlbumBadge.getVisibility() == View.VISIBLE && !mAlbumCoachShown) {
                    mAlbumCoachShown = true;
                    showCoachDialog(getResources().getString(R.string.tutorial_top_album), mToCollection, false);
                    Util.saveToSharedPreferences(this, this);
                }
            }
        }

        checkNews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        tryHandleIntent(intent);
    }

    private void tryHandleIntent(Intent intent) {
        {
            // A missing extra yields -1, so only ids of zero or more are tracked.
            int fromNotifyId = intent.getIntExtra(Key.FROM_NOTIFY_ID.toString(), -1);
            if (fromNotifyId >= 0) {
                // プッシュからの起動
                Util.trackEvent(this, "launch_from_push", String.valueOf(fromNotifyId), null);
            }
        }

        {
            // MEMORY_TOP starts the memory screen with startActivity, not for a result, so no
            // interstitial follows it in onActivityResult.
            GotoActivity gotoActivity = (GotoActivity) intent.getSerializableExtra(Key.GOTO.toString());
            if (gotoActivity != null) {
                switch (gotoActivity) {
                    case MEMORY_TOP:
                        Intent i = new Intent(getApplicationContext(), MemoryTopActivity.class);
                        startActivity(i);
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");

        // アルバム状態をロード
        mAlbumState = AlbumState.load(this);

        // Reloading just before updateBadges lets photo states saved while another screen was in
        // front show up in the badge.
        updateBadges();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        finalizeInterstitial();
        // A null token removes every queued runnable, so closing within the splash delay keeps
        // onCreate2 from running on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void updateBadges() {
        // アルバムのバッジ
        mAlbumBadge.setVisibility(AlbumState.unShownPhotoExists(mAlbumState) ? View.VISIBLE : View.INVISIBLE);
    }

    private void checkNews() {
        // The badge shows only when the stored news id is above the last one opened. Any parse
        // failure or missing field is caught and printed, which leaves the badge unchanged.
        // Example: last shown 3 and news id 4 shows the badge; once openNews stores 4, the check 4
        // < 4 fails and the badge stays hidden.
        ServerSettingState state = ServerSettingState.load(this);

        try {
            ServerSetting setting = new Gson().fromJson(state.mJson, ServerSetting.class);

            if (setting.news != null && state.mLatestShownNewsId < setting.news.id) {
                Util.trackEvent(this, "top_news", "show_badge", String.valueOf(setting.news.id));
                mNews.setVisibility(View.VISIBLE);
                Util.setImageAndStartAnimation(mNews, R.drawable.oshirase);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No dialog is shown while the activity is finishing, and false is returned, so openNews marks
     * news as read only after a dialog actually appears.
     */
    private boolean tryShowNewsDialog(String imageUrl, String text, Runnable callback) {
        boolean result = false;
        if (!isFinishing()) {
            new NewsDialog(this, imageUrl, text, callback).show();
            result = true;
        }
        return result;
    }

    // ===========================================================================================
    // クリック処理
    // ===========================================================================================

    @OnClick(R.id.start) void start() {
        // Started for a result with REQUEST_MEMORY so that returning here can trigger an
        // interstitial.
        Util.trackEvent(this, "top_push_menu", "memory", null);
        Intent i = new Intent(getApplicationContext(), MemoryTopActivity.class);
        startActivityForResult(i, REQUEST_MEMORY);
        // overridePendingTransition must come right after the start call to apply the horizontal
        // slide to this transition.
        overridePendingTransition(R.anim.start_horizontal_dst, R.anim.start_horizontal_src);
    }

    @OnClick(R.id.to_power) void toPower() {
        Util.trackEvent(this, "top_push_menu", "power", null);
        Intent i = new Intent(getApplicationContext(), PowerActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.start_horizontal_dst, R.anim.start_horizontal_src);
    }

    @OnClick(R.id.to_collection) void toCollection() {
        Util.trackEvent(this, "top_push_menu", "collection", null);
        Intent i = new Intent(getApplicationContext(), CollectionActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.start_horizontal_dst, R.anim.start_horizontal_src);
    }

    @OnClick(R.id.to_apps) void toApps() {
        Util.trackEvent(this, "top_push_menu", "recommend", null);
        // Only tracking happens here; the offer wall relies on the setup done once AdSetting has
        // loaded.
        showOfferWall();
    }

    @OnClick(R.id.to_other) void toOther() {
        Util.trackEvent(this, "top_push_menu", "other", null);
        Intent i = new Intent(getApplicationContext(), OtherActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.start_horizontal_dst, R.anim.start_horizontal_src);
    }

    @OnClick(R.id.news) void openNews() {
        ServerSettingState state = ServerSettingState.load(this);
        try {
            ServerSetting setting = new Gson().fromJson(state.mJson, ServerSetting.class);

            Util.trackEvent(this, "top_news", "show_dialog", String.valueOf(setting.news.id));

            // The link opens only when the dialog runs this callback and the link is not empty.
            Runnable callback = () -> {
                if (!TextUtils.isEmpty(setting.news.link)) {
                    Util.trackEvent(this, "top_news", "go_link", String.valueOf(setting.news.id));

                    // リンクに飛ぶ
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(setting.news.link)));
                }
            };

            // Image and text are chosen by language code. Images may be absent, but a missing
            // texts map throws, and the exception is caught, leaving the news unread.
            String lang = getString(R.string.lang_code);
            if (tryShowNewsDialog(setting.news.images != null ? setting.news.images.get(lang) : null, setting.news.texts.get(lang), callback)) {
                mNews.setVisibility(View.INVISIBLE);

                // 既読にする
                state.mLatestShownNewsId = setting.news.id;
                ServerSettingState.save(this, state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.debug) void debug() {
        final ThankyouState ts = ThankyouState.load(this);
        // The four item labels map by index to switch cases 0 to 3 below.
        new AlertDialog.Builder(this).setTitle(String.format("デバッグ (お礼回数:%d)", ts.mCount)).setItems(new String[]{"アルバムロック状態編集", "お礼日付リセット", "最適化完了画面", "メモリ使用率計算"}, (dialog, which) -> {
            switch (which) {
                case 0:
                    // アルバムロック情報
                    LayoutInflater li = LayoutInflater.from(this);
                    Dialog d = new Dialog(this);
                    d.setContentView(R.layout.dialog_debug_album);
                    LinearLayout ll = (LinearLayout)d.findViewById(R.id.root);
                    // Works on a freshly loaded copy: checkbox changes stay in memory until decide
                    // saves it, swaps it into mAlbumState and refreshes the badge. Row i reads
                    // Album.photos[i], so the state array must be no longer than the photo list.
                    AlbumState as = AlbumState.load(this);
                    int n = as.mPhotoStates.length;
                    for (int i = 0; i < n; i++) {
                        final int index = i;
                        AlbumState.PhotoState ps = as.mPhotoStates[i];
                        View cell = li.inflate(R.layout.cell_debug_album, null);
                        TextView no = (TextView)cell.findViewById(R.id.no);
                        no.setText(String.valueOf(i));
                        ImageView image = (ImageView)cell.findViewById(R.id.image);
                        image.setImageResource(Album.photos[i].thumbnailResource);
                        CheckBox checkLock = (CheckBox)cell.findViewById(R.id.check_lock);
                        checkLock.setChecked(ps.mLocked);
                        checkLock.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            as.mPhotoStates[index].mLocked = isChecked;
                        });
                        CheckBox checkShown = (CheckBox)cell.findViewById(R.id.check_shown);
                        checkShown.setChecked(ps.mShown);
                        checkShown.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            as.mPhotoStates[index].mShown = isChecked;
                        });

                        ll.addView(cell);
                    }
                    d.findViewById(R.id.decide).setOnClickListener(v -> {
                        AlbumState.save(this, as);
                        mAlbumState = as;
                        d.dismiss();
                        updateBadges();
                    });
                    d.show();
                    break;
                case 1:

                    // Only the stored time is cleared; mCount is kept as it is.
                    ts.mLastTimeInMillis = 0;
                    ThankyouState.save(this, ts);
                    break;
                case 2:
                    // 最適化完了画面へ
                    Intent i = new Intent(this, MemoryResultActivity.class);
                    // Opens the result screen directly with course A.
                    i.putExtra(MemoryResultActivity.Key.COURCE.toString(), Define.Course.A);
                    startActivity(i);
                    break;

                case 3:
                    Memory.MemoryInfo info = Memory.getMemoryInfo();
                    Toast.makeText(this, String.format("使用率 %f%%", info.usedPer), Toast.LENGTH_SHORT).show();
                    break;
            }
        }).create().show();
    }

    // ===========================================================================================
    // トラッキング項目
    // ===========================================================================================

    @Override
    String getPageName() {
        // Page name this screen reports for tracking.
        return "pv_top";
    }

    /**
     * Request code for the memory screen; it is the only code checked in onActivityResult.
     */
    public static int REQUEST_MEMORY = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_MEMORY) {

            // The interstitial follows the memory screen only when
            // CommonState.mLastSakusakuCompleted is set; other request codes are ignored here.
            if (CommonState.mLastSakusakuCompleted) {
                showInterstitial();
            }
        }
    }
}
