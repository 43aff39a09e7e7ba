/*
 * Binds an AppListDialog's grid field and its OK click handler from views found in the given
 * source, and clears the grid field on reset.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.obtenor.app.kanahei.memory.R;

public class AppListDialog$$ViewInjector<T extends AppListDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid, "field 'mGridView'");
    // The OK view only gets a click listener and is not stored in a field, so reset has nothing of
    // it to clear.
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
    target.mGridView = null;
  }
}
