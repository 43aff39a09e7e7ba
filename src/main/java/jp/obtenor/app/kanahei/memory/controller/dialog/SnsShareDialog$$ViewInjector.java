/*
 * Binds a SnsShareDialog's description and its four share buttons, both as click targets for
 * shareSns and as the mSnsButtons array, and clears both fields on reset.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.obtenor.app.kanahei.memory.R;

public class SnsShareDialog$$ViewInjector<T extends SnsShareDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    // All four buttons call the same shareSns and pass the clicked view, whose id tells them
    // apart.
    view = finder.findRequiredView(source, R.id.line, "method 'shareSns'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareSns(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.twitter, "method 'shareSns'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareSns(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.instagram, "method 'shareSns'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareSns(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.facebook, "method 'shareSns'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareSns(p0);
        }
      });
    // Each button is looked up again here and comes back as the same view that got a listener
    // above. The array order line, twitter, instagram, facebook must stay in step with Define.Sns,
    // because the dialog enables each button using the enum constant at the same index.
    target.mSnsButtons = ButterKnife.Finder.arrayOf((ImageView) finder.findRequiredView(source, R.id.line, "field 'mSnsButtons'"), (ImageView) finder.findRequiredView(source, R.id.twitter, "field 'mSnsButtons'"), (ImageView) finder.findRequiredView(source, R.id.instagram, "field 'mSnsButtons'"), (ImageView) finder.findRequiredView(source, R.id.facebook, "field 'mSnsButtons'"));
  }

  @Override public void reset(T target) {
    target.mDescription = null;
    target.mSnsButtons = null;
  }
}
