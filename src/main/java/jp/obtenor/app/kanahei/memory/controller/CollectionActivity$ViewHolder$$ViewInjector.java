/*
 * Fills a CollectionActivity.ViewHolder's four fields from one grid cell's view, looking each id
 * up through the finder; the adapter triggers this once for each newly inflated cell via
 * ButterKnife.inject. Only mImage needs a cast, because the other three are plain Views, and reset
 * clears all four.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.view.View;

import butterknife.ButterKnife;

import jp.obtenor.app.kanahei.memory.R;

public class CollectionActivity$ViewHolder$$ViewInjector<T extends CollectionActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bg, "field 'mBg'");
    target.mBg = view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.frame, "field 'mFrame'");
    target.mFrame = view;
    view = finder.findRequiredView(source, R.id.badge, "field 'mBadge'");
    target.mBadge = view;
  }

  @Override public void reset(T target) {
    target.mBg = null;
    target.mImage = null;
    target.mFrame = null;
    target.mBadge = null;
  }
}
