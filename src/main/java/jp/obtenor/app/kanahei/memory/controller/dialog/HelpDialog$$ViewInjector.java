/*
 * Binds a HelpDialog's text field and routes OK clicks to onOk(), then nulls the text field on
 * reset.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.obtenor.app.kanahei.memory.R;

public class HelpDialog$$ViewInjector<T extends HelpDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.ok, "method 'onOk'");
    // The debouncing listener ignores a click that follows too quickly on a handled one, so a
    // double tap does not call onOk twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onOk();
        }
      });
  }

  @Override public void reset(T target) {
    target.mText = null;
  }
}
