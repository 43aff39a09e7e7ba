/*
 * Offers two wallpapers from a web API and hides their download buttons until the user has shared.
 * onCreate loads the saved ShareWpState, hides every button, then fetches the list in the
 * background, shows the first two thumbnails and saves the state. A wallpaper id above the saved
 * maximum clears the share flag, so each new batch must be shared again. Returning from the share
 * request sets the flag; a download then loads the full image, writes it to storage and registers
 * it with the media scanner.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.Util;
import jp.obtenor.app.kanahei.memory.model.Network;
import jp.obtenor.app.kanahei.memory.model.ShareWpState;

import org.jdeferred.android.AndroidDeferredManager;

public class ShareWpActivity extends BaseActivity {
    /**
     * Indexes 0 and 1 of each array match the first and second API entries.
     */
    @InjectViews({ R.id.image1, R.id.image2 }) ImageView[] mImages;
    @InjectViews({ R.id.share1_area, R.id.share2_area }) View[] mShareAreas;
    @InjectViews({ R.id.download1_area, R.id.download2_area }) View[] mDownloadAreas;

    /**
     * Persisted between launches; holds the highest wallpaper id seen and whether sharing is done
     * for it.
     */
    private ShareWpState mShareWpState;
    /**
     * Null until the API call succeeds; button visibility and downloads check it.
     */
    private WallpaperApiModel mApiModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_wp);
        ButterKnife.inject(this);

        mShareWpState = ShareWpState.load(this);
        // Hides every area, since the API result has not arrived yet.
        updateButtons();

        // A failed request only prints its message, leaving every button hidden.
        new AndroidDeferredManager().when(() -> Network.get("https://www.memory-apps.example/1/api/wallpapers")).fail(
                e -> System.out.println(e.getMessage())).done(result -> {
            mApiModel = new Gson().fromJson(result, WallpaperApiModel.class);
            // Only the first two entries are read, so the response needs at least two.
            ImageLoader.getInstance().displayImage(mApiModel.data[0].thumbnail, mImages[0]);
            ImageLoader.getInstance().displayImage(mApiModel.data[1].thumbnail, mImages[1]);
            // Example: ids 7 and 9 with a saved maximum of 8 give 9, which clears the share flag
            // and stores 9; a saved maximum of 9 keeps the flag.
            int newMaxId = Math.max(mApiModel.data[0].id, mApiModel.data[1].id);
            if (newMaxId > mShareWpState.mMaxId) {
                mShareWpState.mShareDone = false;
                mShareWpState.mMaxId = newMaxId;
            }
            // Saved after every successful fetch, even when nothing changed.
            ShareWpState.save(this, mShareWpState);
            updateButtons();
        });
    }

    private void updateButtons() {
        // Before data arrives nothing shows; afterwards either both share areas or both download
        // areas are visible, chosen by the share flag.
        if (mApiModel == null) {
            mShareAreas[0].setVisibility(View.GONE);
            mShareAreas[1].setVisibility(View.GONE);
            mDownloadAreas[0].setVisibility(View.GONE);
            mDownloadAreas[1].setVisibility(View.GONE);
        } else {
            mShareAreas[0].setVisibility(mShareWpState.mShareDone ? View.GONE : View.VISIBLE);
            mShareAreas[1].setVisibility(mShareWpState.mShareDone ? View.GONE : View.VISIBLE);
            mDownloadAreas[0].setVisibility(mShareWpState.mShareDone ? View.VISIBLE : View.GONE);
            mDownloadAreas[1].setVisibility(mShareWpState.mShareDone ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({ R.id.share1, R.id.share2 }) void share() {
        // Both share buttons use this handler and open the same share dialog.
        Util.trackEvent(this, "share_push_download", "yet", null);
        showSnsShareDialog(true);
    }

    @OnClick({ R.id.download1, R.id.download2 }) void download(View v) {
        Util.trackEvent(this, "share_push_download", "download", null);
        // Taps before the API result arrives do nothing.
        if (mApiModel != null) {
            String imageUrl = null;
            // The tapped button picks the full-size image URL of its wallpaper.
            switch (v.getId()) {
                case R.id.download1:
                    imageUrl = mApiModel.data[0].image;
                    break;
                case R.id.download2:
                    imageUrl = mApiModel.data[1].image;
                    break;
            }
            // The loading dialog opens on start and closes on completion, failure or cancel.
            ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    showLoadingDialog();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    hideLoadingDialog();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // With a null export path the scan is skipped, but the completion dialog still
                    // shows.
                    String filePath = Util.exportImageFromBitmap(ShareWpActivity.this, loadedImage, "MemoryApp");
                    // OSに登録
                    if (filePath != null) {
                        MediaScannerConnection.scanFile(ShareWpActivity.this, new String[] { filePath }, new String[] { "image/png" }, null);
                    }
                    hideLoadingDialog();
                    new AlertDialog.Builder(ShareWpActivity.this).setTitle(getResources().getString(R.string.common_confirm)).setMessage(
                            getResources().getString(R.string.dl_completed)).setPositiveButton(getResources().getString(R.string.common_close), null)
                            .create().show();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    hideLoadingDialog();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the share request, whatever its result code, marks sharing done and
        // reveals the download buttons.
        if (requestCode == REQUEST_SNS_SHARE) {
            mShareWpState.mShareDone = true;
            ShareWpState.save(this, mShareWpState);
            updateButtons();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.finish_vertical_dst, R.anim.finish_vertical_src);
    }

    @Override
    String getPageName() {
        return "pv_share_wp";
    }
}
