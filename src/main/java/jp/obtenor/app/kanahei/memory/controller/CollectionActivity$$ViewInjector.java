/*
 * Binds the collection screen's views into a CollectionActivity's fields and wires its wallpaper
 * button. inject looks up each required id in the source through the finder and casts it where the
 * field type needs one. It then attaches a debouncing click listener that calls toWallpaper. reset
 * nulls the same nine fields and does not touch the button's listener.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.obtenor.app.kanahei.memory.R;

public class CollectionActivity$$ViewInjector<T extends CollectionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.bg, "field 'mBg'");
    // mBg, mImageSub2 and mToWallpaperArea are declared as plain View, so they take the found view
    // without a cast.
    target.mBg = view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.image_sub, "field 'mImageSub'");
    target.mImageSub = finder.castView(view, R.id.image_sub, "field 'mImageSub'");
    view = finder.findRequiredView(source, R.id.image_sub2, "field 'mImageSub2'");
    target.mImageSub2 = view;
    view = finder.findRequiredView(source, R.id.grid, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.ad_layout, "field 'mAdLayout'");
    view = finder.findRequiredView(source, R.id.to_wallpaper_area, "field 'mToWallpaperArea'");
    target.mToWallpaperArea = view;
    // The button has no field of its own; it is looked up only to hang the listener on, and the
    // message names the method so a missing id can be traced to it.
    view = finder.findRequiredView(source, R.id.to_wallpaper, "method 'toWallpaper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toWallpaper();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mDescription = null;
    target.mBg = null;
    target.mImage = null;
    target.mImageSub = null;
    target.mImageSub2 = null;
    target.mGridView = null;
    target.mAdLayout = null;
    target.mToWallpaperArea = null;
  }
}
