/*
 * Binds TopActivity's views and click handlers from its layout. inject looks up each view by id
 * and stores it in the matching field, casting where the field type is narrower than View. It also
 * attaches debounced click listeners that call the activity's handler methods, and reset later
 * clears the stored references. inject must run after the activity's content view is set, because
 * every lookup here is required.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.obtenor.app.kanahei.memory.R;

public class TopActivity$$ViewInjector<T extends TopActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView fails with the quoted description if its id is absent, so a layout
   * missing any of these twelve ids stops injection, and the message names the field or method the
   * id was meant for.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash, "field 'mSplash'");
    target.mSplash = view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.image_sub, "field 'mImageSub'");
    target.mImageSub = finder.castView(view, R.id.image_sub, "field 'mImageSub'");
    view = finder.findRequiredView(source, R.id.badge_album, "field 'mAlbumBadge'");
    target.mAlbumBadge = view;
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.ad_layout, "field 'mAdLayout'");
    view = finder.findRequiredView(source, R.id.start, "field 'mStartButton' and method 'start'");
    target.mStartButton = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // the main thread has handled the current one, so a quick double tap calls start only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.start();
        }
      });
    view = finder.findRequiredView(source, R.id.to_collection, "field 'mToCollection' and method 'toCollection'");
    target.mToCollection = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toCollection();
        }
      });
    view = finder.findRequiredView(source, R.id.news, "field 'mNews' and method 'openNews'");
    target.mNews = finder.castView(view, R.id.news, "field 'mNews'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openNews();
        }
      });
    // The to_power, to_apps, to_other and debug ids are bound to methods only; no field keeps
    // them, so reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.to_power, "method 'toPower'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toPower();
        }
      });
    view = finder.findRequiredView(source, R.id.to_apps, "method 'toApps'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toApps();
        }
      });
    view = finder.findRequiredView(source, R.id.to_other, "method 'toOther'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toOther();
        }
      });
    view = finder.findRequiredView(source, R.id.debug, "method 'debug'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.debug();
        }
      });
  }

  /**
   * Only the eight view fields are nulled; the listeners set in inject stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.mSplash = null;
    target.mImage = null;
    target.mImageSub = null;
    target.mAlbumBadge = null;
    target.mAdLayout = null;
    target.mStartButton = null;
    target.mToCollection = null;
    target.mNews = null;
  }
}
