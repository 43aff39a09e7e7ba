/*
 * Binds a ReviewDialog's never-show text, which also acts as a button, and routes clicks on it, ok
 * and cancel to onNever, onOk and onCancel. Reset clears only the text field.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.obtenor.app.kanahei.memory.R;

public class ReviewDialog$$ViewInjector<T extends ReviewDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_show_never, "field 'mTextShowNever' and method 'onNever'");
    // The one looked-up view serves as both the field and the click target, so no second lookup is
    // made.
    target.mTextShowNever = finder.castView(view, R.id.text_show_never, "field 'mTextShowNever'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNever();
        }
      });
    view = finder.findRequiredView(source, R.id.ok, "method 'onOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onOk();
        }
      });
    // Cancel has only a listener and no field, so reset does not touch it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancel();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTextShowNever = null;
  }
}
