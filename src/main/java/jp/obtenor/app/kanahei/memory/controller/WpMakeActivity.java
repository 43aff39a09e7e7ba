/*
 * Shows a wallpaper preview for one album photo and saves it as an image. onCreate reads the photo
 * index from the intent and finishes when it is absent. prev and next switch between two
 * background patterns, and updateViews redraws the page from the index and the chosen pattern.
 * download runs doDownload asynchronously through jdeferred, then reports the result in dialogs
 * and sometimes shows an interstitial.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.Util;
import jp.obtenor.app.kanahei.memory.model.Album;
import jp.obtenor.app.kanahei.memory.model.CommonState;

import org.jdeferred.android.AndroidDeferredManager;

public class WpMakeActivity extends BaseActivity {

	/**
	 * The constant's name string is the intent extra key for the photo index.
	 */
	enum Key {
		PHOTO_NUMBER;
	}

	@InjectView(R.id.prev_area)
	View mPrevArea;
	@InjectView(R.id.next_area)
	View mNextArea;
	@InjectView(R.id.title)
	TextView mTitle;
	@InjectView(R.id.page)
	TextView mPage;
	@InjectView(R.id.image_bg)
	ImageView mImageBg;
	@InjectView(R.id.image)
	ImageView mImage;

	private int mPhotoNumber;
	/**
	 * 0 selects wp_bg1 and 1 selects wp_bg2, and only prev and next change it.
	 */
	private int mCurrentPage = 0;

	@Override
	String getPageName() {
		return "pv_wp_make";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wp_make);
		ButterKnife.inject(this);

		// A missing extra yields -1. finish does not return, so initInterstitial below still runs.
		mPhotoNumber = getIntent().getIntExtra(Key.PHOTO_NUMBER.toString(), -1);
		if (mPhotoNumber < 0)
			finish();
		else
			updateViews();

		initInterstitial();
	}

	@OnClick(R.id.download)
	void download() {
		Util.trackEvent(WpMakeActivity.this, "wpmake_push_download",
				String.valueOf(mPhotoNumber), String.valueOf(mCurrentPage));

		showLoadingDialog();

		new AndroidDeferredManager()
				.when(() -> {
					return doDownload();
				})
				.fail(e -> {
					new AlertDialog.Builder(this)
							.setTitle(getResources().getString(R.string.common_error)).setMessage(e.getMessage())
							.setPositiveButton(getResources().getString(R.string.common_close), null).create().show();
				})
				.done(b -> {
					// False means the export gave no path, so no dialog is shown and the count is
					// unchanged.
					if (b) {
						CommonState.mWpDownloadCount++;

						new AlertDialog.Builder(this)
								.setTitle(getResources().getString(R.string.common_confirm))
								.setMessage(getResources().getString(R.string.dl_completed))
								.setPositiveButton(getResources().getString(R.string.common_close), (d, w) -> {
									// The count is already incremented, so the ad shows on the
									// 1st, 6th, 11th download, e.g. count 6 gives 5 % 5 == 0.
									if ((CommonState.mWpDownloadCount - 1) % 5 == 0)
										showInterstitial();
								})
								.create().show();
					}
				})
				.always((state, r, f) -> hideLoadingDialog());
	}

	/**
	 * WallPaperをダウンロードします。
	 * 
	 * @return WallPaper作成を実行すれば、true。実行していなければ、false。
	 */
	private boolean doDownload() {
		// Origin
		Bitmap srcImage = null;
		Drawable thumbnail = getResources()
				.getDrawable(Album.photos[mPhotoNumber].thumbnailResource);
		// An animated thumbnail contributes its first frame, and any other drawable type leaves
		// srcImage null.
		if (thumbnail instanceof BitmapDrawable) {
			srcImage = ((BitmapDrawable) thumbnail).getBitmap();
		} else if (thumbnail instanceof AnimationDrawable) {
			Drawable d = ((AnimationDrawable) thumbnail).getFrame(0);
			srcImage = ((BitmapDrawable) d).getBitmap();
		}

		// Load Pattern
		Bitmap pattern = ((BitmapDrawable) getResources().getDrawable(
				mCurrentPage == 0 ? R.drawable.wp_bg1 : R.drawable.wp_bg2)).getBitmap();

		// Generate Image
		Bitmap bitmap = pattern.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		// Centred square at 70% of the width. For example, 1080x1920 gives size 756, left 162 and
		// top 582, and the whole source is stretched into it.
		int size = (int) (bitmap.getWidth() * 0.7f);
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(srcImage, null, new Rect(left, top, left + size, top + size), null);

		String imagePath = Util.exportImageFromBitmap(this, bitmap, "KanaheiMemory");
		if (imagePath != null) {
			// Scanning registers the new PNG with the media store. No completion callback is
			// given.
			MediaScannerConnection.scanFile(this, new String[] { imagePath },
					new String[] { "image/png" },
					null);
			return true;
		} else {
			return false;
		}
	}

	@OnClick(R.id.prev)
	void prev() {
		mCurrentPage = 0;
		updateViews();
	}

	@OnClick(R.id.next)
	void next() {
		mCurrentPage = 1;
		updateViews();
	}

	private void updateViews() {
		// Page 0 shows only the next area and page 1 shows only the prev area.
		mPrevArea.setVisibility(mCurrentPage == 1 ? View.VISIBLE : View.INVISIBLE);
		mNextArea.setVisibility(mCurrentPage == 0 ? View.VISIBLE : View.INVISIBLE);
		// Shows "1/2" or "2/2".
		mPage.setText(String.format("%d/2", mCurrentPage + 1));
		mTitle.setText(getResources().getString(Album.photos[mPhotoNumber].titleResource));
		mImageBg.setImageResource(mCurrentPage == 0 ? R.drawable.wp_bg1 : R.drawable.wp_bg2);
		mImage.setImageResource(Album.photos[mPhotoNumber].thumbnailResource);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.finish_vertical_dst, R.anim.finish_vertical_src);
	}

	@Override
	protected void onDestroy() {
		// The interstitial is released before the base class tears down the activity.
		finalizeInterstitial();

		super.onDestroy();
	}
}
