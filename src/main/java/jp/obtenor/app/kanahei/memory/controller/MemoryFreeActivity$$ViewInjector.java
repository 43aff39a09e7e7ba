/*
 * Binds the view fields of MemoryFreeActivity by resource id from the given source, and sends
 * clicks on the to_apps view to the activity's toApps method. findRequiredView fails with the
 * quoted field or method description when an id is absent. castView turns each found view into its
 * field's declared type. reset clears the same five fields.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.obtenor.app.kanahei.memory.R;

public class MemoryFreeActivity$$ViewInjector<T extends jp.obtenor.app.kanahei.memory.controller.MemoryFreeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.image_sub, "field 'mImageSub'");
    target.mImageSub = finder.castView(view, R.id.image_sub, "field 'mImageSub'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.ad_layout, "field 'mAdLayout'");
    view = finder.findRequiredView(source, R.id.icon_ad_layout, "field 'mIconAdLayout'");
    target.mIconAdLayout = finder.castView(view, R.id.icon_ad_layout, "field 'mIconAdLayout'");
    view = finder.findRequiredView(source, R.id.to_apps, "method 'toApps'");
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been released, so one double tap runs toApps only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toApps();
        }
      });
  }

  /**
   * Only the five view fields are nulled; the click listener set on to_apps stays attached to that
   * view.
   */
  @Override public void reset(T target) {
    target.mImage = null;
    target.mImageSub = null;
    target.mProgress = null;
    target.mAdLayout = null;
    target.mIconAdLayout = null;
  }
}
