/*
 * Binds a NewsDialog's image, text and two button-area fields, then routes the go and ok buttons
 * to go() and ok(). Reset clears the four fields but not the two buttons, which are not stored.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.obtenor.app.kanahei.memory.R;

public class NewsDialog$$ViewInjector<T extends NewsDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    // The areas are kept as plain Views because the dialog only changes their visibility, hiding
    // one of the two.
    view = finder.findRequiredView(source, R.id.go_area, "field 'mGoArea'");
    target.mGoArea = view;
    view = finder.findRequiredView(source, R.id.ok_area, "field 'mOkArea'");
    target.mOkArea = view;
    // The go and ok buttons are separate views from the go_area and ok_area containers, and only
    // the buttons receive clicks.
    view = finder.findRequiredView(source, R.id.go, "method 'go'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.go();
        }
      });
    view = finder.findRequiredView(source, R.id.ok, "method 'ok'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ok();
        }
      });
  }

  @Override public void reset(T target) {
    target.mImage = null;
    target.mText = null;
    target.mGoArea = null;
    target.mOkArea = null;
  }
}
