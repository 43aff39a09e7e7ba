/*
 * Binds UnlockedDialog's views and its click handler. inject finds the image and description views
 * by id, casts them into the target's fields, and makes the to_album view call toAlbum. reset sets
 * both fields back to null.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.obtenor.app.kanahei.memory.R;

public class UnlockedDialog$$ViewInjector<T extends UnlockedDialog> implements ButterKnife.Injector<T> {

  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted string names the
    // field in that error.
    view = (View) finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (ImageView) finder.castView(view, R.id.image, "field 'mImage'");
    view = (View) finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = (TextView) finder.castView(view, R.id.description, "field 'mDescription'");
    view = (View) finder.findRequiredView(source, R.id.to_album, "method 'toAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.toAlbum();
      }
    });
  }

  public void reset(T target) {
    target.mImage = null;
    target.mDescription = null;
  }
}
