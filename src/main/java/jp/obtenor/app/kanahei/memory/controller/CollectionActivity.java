/*
 * Shows the photo album as a grid of photo cells plus a detail area for the selected photo.
 * onCreate loads the saved AlbumState, reorders Album.photos, hands them to a CollectionAdapter,
 * and selects either the photo whose number came in the intent or the first cell. selectItem is
 * the path that changes the selection: it records mCurrentPosition, redraws the detail views from
 * the photo's locked and shown flags, and invalidates the grid so cells redraw their frame and
 * badge. A returning share request in onActivityResult unlocks the current photo, saves the state
 * and reselects it.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.Util;
import jp.obtenor.app.kanahei.memory.controller.dialog.UnlockedDialog;
import jp.obtenor.app.kanahei.memory.model.Album;
import jp.obtenor.app.kanahei.memory.model.AlbumState;
import jp.obtenor.app.kanahei.memory.model.CommonState;
import jp.obtenor.app.kanahei.memory.model.Photo;
import jp.obtenor.app.kanahei.memory.view.AspectRatioImageView;

public class CollectionActivity extends BaseActivity {

  /**
   * Intent extra key whose toString name carries a photo number (Photo.no, not a grid position) to
   * preselect.
   */
  public enum Key {
    SELECTED_PHOTO_NO,
  }

  /**
   * Reads the activity's mAlbumState and mCurrentPosition directly, so the grid must be notified
   * after either one changes.
   */
  class CollectionAdapter extends ArrayAdapter<Photo> {
    LayoutInflater mInflater;
    public CollectionAdapter(Context context, int textViewResourceId,
        Photo[] objects) {
      super(context, textViewResourceId, objects);
      mInflater = LayoutInflater.from(getContext());
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      Photo photo = getItem(position);
      // Photo states are indexed by photo number, not grid position, because the grid order
      // differs from Album.photos.
      AlbumState.PhotoState photoState = mAlbumState.mPhotoStates[photo.no];

      ViewHolder viewHolder;
      // Cells are recycled: a new cell gets a ViewHolder injected once and kept in its tag, and a
      // reused cell takes its holder back from the tag.
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.cell_album, null);
        viewHolder = new ViewHolder();
        ButterKnife.inject(viewHolder, convertView);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }

      // Only the selected cell shows its frame; INVISIBLE rather than GONE keeps every cell's
      // layout the same.
      viewHolder.mFrame.setVisibility(position == mCurrentPosition ? View.VISIBLE :
        View.INVISIBLE);
      if (photoState.mLocked) {
        // A recycled cell may still hold an unlocked photo's colour.
        viewHolder.mBg.setBackgroundColor(Color.TRANSPARENT);
        // Locked photos that need sharing show a lock image, and other locked photos show the
        // unknown image.
        if (photo.needShare) {
          viewHolder.mImage.setImageResource(R.drawable.album_lock);
        } else {
          viewHolder.mImage.setImageResource(R.drawable.album_unknown);
        }
      } else {
        viewHolder.mBg.setBackgroundColor(photo.albumBgColor);
        viewHolder.mImage.setImageResource(photo.thumbnailResource);
      }
      // The badge marks photos that are unlocked but not yet marked shown.
      boolean showBadge = !photoState.mLocked && !photoState.mShown;
      viewHolder.mBadge.setVisibility(showBadge ?
          View.VISIBLE : View.GONE);
      return convertView;
    }
  }

  class ViewHolder {
    @InjectView(R.id.frame)
    View mFrame;
    @InjectView(R.id.bg)
    View mBg;
    @InjectView(R.id.image)
    AspectRatioImageView mImage;
    @InjectView(R.id.badge)
    View mBadge;
  }

  @InjectView(R.id.bg)
  View mBg;
  @InjectView(R.id.image)
  AspectRatioImageView mImage;
  @InjectView(R.id.image_sub)
  AspectRatioImageView mImageSub;
  @InjectView(R.id.image_sub2)
  View mImageSub2;
  @InjectView(R.id.title)
  TextView mTitle;
  @InjectView(R.id.description)
  TextView mDescription;
  @InjectView(R.id.grid)
  GridView mGridView;
  @InjectView(R.id.ad_layout)
  LinearLayout mAdLayout;
  @InjectView(R.id.to_wallpaper_area)
  View mToWallpaperArea;

  /**
   * Loaded in onCreate, then changed by selectItem and onActivityResult, each of which saves it
   * after a change.
   */
  private AlbumState mAlbumState;
  private CollectionAdapter mAdapter;
  /**
   * Grid position, not photo number, of the selected photo.
   */
  private int mCurrentPosition = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_collection);
    ButterKnife.inject(this);

    mAlbumState = AlbumState.load(this);
    mAdLayout.addView(createBannarAd());

    // Photos from index 41 onward are listed first, followed by the rest
    Photo[] list1 = Arrays.copyOfRange(Album.photos, 41, Album.photos.length);
    // Album.photos must hold at least 41 entries or the first copy throws; with 50 entries, grid
    // positions 0–8 hold indices 41–49 and positions 9–49 hold indices 0–40.
    Photo[] list2 = Arrays.copyOfRange(Album.photos, 0, 41);
    List<Photo> list = new ArrayList<>();
    list.addAll(Arrays.asList(list1));
    list.addAll(Arrays.asList(list2));
    // getView is overridden and inflates cell_album itself, so the resource id passed here is not
    // used for grid cells.
    mAdapter = new CollectionAdapter(this, -1, list.toArray(new Photo[0]));
    mGridView.setAdapter(mAdapter);
    mGridView.setOnItemClickListener((parent, v, position, id) -> {
        Util.trackEvent(CollectionActivity.this, "collection_push_item",
            String.valueOf(mAdapter.getItem(position).no), null);
        // The interstitial is shown only on the click where the shared counter equals exactly 5.
        CommonState.mItemSelectedCount++;
        if (CommonState.mItemSelectedCount == 5) {
          showInterstitial();
        }
      // User clicks pass updateShown true, so viewing an unlocked photo clears its badge and saves
      // that.
      selectItem(position, true);
    });
    // -1 means no photo was requested; if the number matches no cell, nothing is selected and
    // mCurrentPosition stays 0.
    int selectedPhotoNo = getIntent().getIntExtra(Key.SELECTED_PHOTO_NO.toString(), -1);
    if (selectedPhotoNo >= 0) {
      for (int i = 0, N = list.size(); i < N; i++) {
        if (list.get(i).no == selectedPhotoNo) {
          selectItem(i, false);
          // Scrolls the grid so the preselected cell is on screen.
          mGridView.setSelection(i);
          break;
        }
      }
    } else {
      selectItem(0 , false);
    }

    initInterstitial();
  }

  @OnClick(R.id.to_wallpaper)
  void toWallpaper() {
    // Uses the current grid position; the wallpaper area is visible only while that photo is
    // unlocked.
    Photo photo = mAdapter.getItem(mCurrentPosition);
    Util.trackEvent(CollectionActivity.this, "collection_push_makewp",
        String.valueOf(photo.no), null);
    Intent intent = new Intent(this, WpMakeActivity.class);
    intent.putExtra(WpMakeActivity.Key.PHOTO_NUMBER.toString(), photo.no);
    startActivity(intent);
    overridePendingTransition(R.anim.start_vertical_dst, R.anim.start_vertical_src);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result for the share request unlocks the photo selected at the time, whatever resultCode
    // says.
    if (requestCode == REQUEST_SNS_SHARE) {
      Photo photo = mAdapter.getItem(mCurrentPosition);
      mAlbumState.mPhotoStates[photo.no].mLocked = false;
      AlbumState.save(this, mAlbumState);
      if (photo.unlockedResource >= 0) {
        new UnlockedDialog(this, photo, () -> selectItem(mCurrentPosition, false)).show();
      }
      // Reselecting with updateShown false redraws the detail area and grid in the unlocked state
      // while keeping the new-photo badge.
      selectItem(mCurrentPosition, false);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
    // Sets the exit animation for the transition that finish starts.
    overridePendingTransition(R.anim.finish_horizontal_dst, R.anim.finish_horizontal_src);
  }

  @Override
  protected void onDestroy() {
    finalizeInterstitial();

    super.onDestroy();
  }

  /**
   * Programmatic selections pass updateShown false, so they never mark a photo as shown.
   */
  private void selectItem(int position, boolean updateShown) {
    mCurrentPosition = position;
    Photo photo = mAdapter.getItem(position);
    AlbumState.PhotoState photoState = mAlbumState.mPhotoStates[photo.no];
    mTitle.setText(getResources().getString(photo.titleResource));
    // A locked photo hides the wallpaper area and shows its unlock hint; a photo that needs
    // sharing also opens the share dialog.
    if (photoState.mLocked) {
      mImage.setImageResource(R.drawable.album_unknown);
      mImageSub.setVisibility(View.INVISIBLE);
      mDescription.setText(getResources().getString(photo.unlockDescriptionResource));
      mToWallpaperArea.setVisibility(View.GONE);
      if (photo.needShare) {
        showSnsShareDialog(false);
      }
      mImage.clearAnimation();
    } else {
      mBg.setBackgroundColor(photo.albumBgColor);
      Util.setImageAndStartAnimation(mImage, photo.pictureResource);
      if (photo.subPictureResource >= 0) {
        mImageSub.setVisibility(View.VISIBLE);
        Util.setImageAndStartAnimation(mImageSub, photo.subPictureResource);
      } else {
        mImageSub.setVisibility(View.INVISIBLE);
      }
      mDescription.setText(getResources().getString(photo.descriptionResource));
      mToWallpaperArea.setVisibility(View.VISIBLE);
      // The state is written only when the shown flag actually flips, not on every click.
      if (updateShown) {
        if (!photoState.mShown) {
          photoState.mShown = true;
          AlbumState.save(this, mAlbumState);
        }
      }
      // Photo 13 slides linearly from one image width right to one width left every 6 s, forever;
      // for a 300 px wide image, from x=+300 to x=-300. getWidth is 0 before layout, so during
      // onCreate the offsets are both 0.
      if (photo.no == 13) {
        Animation anim = new TranslateAnimation(mImage.getWidth(),
            -mImage.getWidth(), 0, 0);
        long duration = 6000;
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        mImage.setAnimation(anim);
        anim.start();
      } else {
        mImage.clearAnimation();
      }
      if (photo.no == 9) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mImageSub2.getLayoutParams();
        // The overlay width is that fraction of the main image width; a 466 px wide image gives an
        // overlay 200 px wide.
        params.width = (int) (mImage.getWidth() * 0.4291845493562232);
        mImageSub2.setLayoutParams(params);

        // AnimationSet(false) lets each child keep its own interpolator. Photo 9's overlay rises
        // by 70% of the image height over 8 s, so 400 px gives 280 px. It fades out over the last
        // 2 s, since 6000 offset plus 2000 duration ends at 8000.
        AnimationSet set = new AnimationSet(false);
        Animation anim = new TranslateAnimation(0, 0, 0,
            -(int)((float) mImage.getHeight() * 0.7));
        anim.setDuration(8000);
        anim.setInterpolator(new LinearInterpolator());
        set.addAnimation(anim);
        anim = new AlphaAnimation(1.0f, 0f);
        anim.setStartOffset(6000);
        anim.setDuration(2000);
        set.addAnimation(anim);

        mImageSub2.setAnimation(set);
        set.start();
      } else {
        mImageSub2.clearAnimation();
      }
    }
    // Makes the grid rebind its visible cells, refreshing frames, badges and lock images after the
    // selection or state change.
    mAdapter.notifyDataSetInvalidated();
  }

  @Override
  String getPageName() {
    return "pv_collection";
  }
}
