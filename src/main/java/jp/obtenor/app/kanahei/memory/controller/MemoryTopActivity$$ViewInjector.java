/*
 * Binds MemoryTopActivity's image and ad container and routes clicks on both course buttons to
 * startSakusaku. This happens after the MemoryBaseActivity injector has bound its own views. reset
 * clears the two fields after the base reset.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.obtenor.app.kanahei.memory.R;

public class MemoryTopActivity$$ViewInjector<T extends MemoryTopActivity> extends MemoryBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (ImageView) finder.castView(view, R.id.image, "field 'mImage'");
    view = (View) finder.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
    target.mAdLayout = (LinearLayout) finder.castView(view, R.id.ad_layout, "field 'mAdLayout'");
    // Both listeners pass the clicked view p0, which startSakusaku uses to tell course A from
    // course B; the buttons themselves are not kept as fields.
    view = (View) finder.findRequiredView(source, R.id.course_a, "method 'startSakusaku'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startSakusaku(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.course_b, "method 'startSakusaku'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startSakusaku(p0);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Only the image and ad fields are cleared; the course buttons never had fields.
    target.mImage = null;
    target.mAdLayout = null;
  }
}
