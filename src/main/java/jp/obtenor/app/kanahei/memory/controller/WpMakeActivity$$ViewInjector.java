/*
 * Binds WpMakeActivity's views and click handlers from a view source through ButterKnife's Finder.
 * inject looks up each required view by id, stores six of them in the activity's fields and wires
 * three buttons to download, prev and next. reset clears those six fields again.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.obtenor.app.kanahei.memory.R;

public class WpMakeActivity$$ViewInjector<T extends jp.obtenor.app.kanahei.memory.controller.WpMakeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a label naming the target field or method, which the finder uses in the
    // error it raises when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.prev_area, "field 'mPrevArea'");
    target.mPrevArea = view;
    view = finder.findRequiredView(source, R.id.next_area, "field 'mNextArea'");
    target.mNextArea = view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // castView converts the found view to the field's declared type, a TextView here and an
    // ImageView for the two image fields.
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.page, "field 'mPage'");
    target.mPage = finder.castView(view, R.id.page, "field 'mPage'");
    view = finder.findRequiredView(source, R.id.image_bg, "field 'mImageBg'");
    target.mImageBg = finder.castView(view, R.id.image_bg, "field 'mImageBg'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.download, "method 'download'");
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // dispatched, so rapid repeat taps reach the target once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.download();
        }
      });
    view = finder.findRequiredView(source, R.id.prev, "method 'prev'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.prev();
        }
      });
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.next();
        }
      });
  }

  /**
   * Only the view fields are nulled, and the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mPrevArea = null;
    target.mNextArea = null;
    target.mTitle = null;
    target.mPage = null;
    target.mImageBg = null;
    target.mImage = null;
  }
}
