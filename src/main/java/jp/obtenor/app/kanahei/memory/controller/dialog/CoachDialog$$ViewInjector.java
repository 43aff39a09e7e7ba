/*
 * Binds a CoachDialog's mark text view and makes any click on the root view call clicked(). Reset
 * clears only mMark, because the root is not kept in a field.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.obtenor.app.kanahei.memory.R;

public class CoachDialog$$ViewInjector<T extends CoachDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mark, "field 'mMark'");
    target.mMark = finder.castView(view, R.id.mark, "field 'mMark'");
    // The root is looked up as required, so a layout without it fails here instead of leaving a
    // dialog that cannot be tapped closed.
    view = finder.findRequiredView(source, R.id.root, "method 'clicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mMark = null;
  }
}
