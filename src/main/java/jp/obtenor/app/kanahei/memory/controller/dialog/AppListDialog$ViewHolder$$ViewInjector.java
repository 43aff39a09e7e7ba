/*
 * Fills an AppListDialog ViewHolder's image, name and check-mark fields from one cell view, and
 * nulls all three on reset. The adapter's getView reaches this through ButterKnife.inject once for
 * each newly inflated cell.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.view.View;

import butterknife.ButterKnife;

import jp.obtenor.app.kanahei.memory.R;

public class AppListDialog$ViewHolder$$ViewInjector<T extends AppListDialog.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    // The check mark is kept as a plain View with no cast, because only its visibility is ever
    // changed.
    view = finder.findRequiredView(source, R.id.check, "field 'mCheck'");
    target.mCheck = view;
  }

  @Override public void reset(T target) {
    target.mImage = null;
    target.mName = null;
    target.mCheck = null;
  }
}
