/*
 * Binds the judgement image, the ribbon and three digit images of a MemoryBaseActivity's layout
 * into its fields. The digits are found separately and packed into one array in id order, so index
 * 0 is hantei_digit_1; updateViews depends on that order when it writes the ones digit to index 0.
 * reset nulls all three fields.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import jp.obtenor.app.kanahei.memory.R;

public class MemoryBaseActivity$$ViewInjector<T extends MemoryBaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hantei, "field 'mHantei'");
    target.mHantei = finder.castView(view, R.id.hantei, "field 'mHantei'");
    view = finder.findRequiredView(source, R.id.ribbon, "field 'mRibbon'");
    target.mRibbon = finder.castView(view, R.id.ribbon, "field 'mRibbon'");
    // All three digit views are required, so the array always has exactly three non-null entries
    // after inject.
    target.mHanteiDigits = ButterKnife.Finder.<ImageView>arrayOf(
        finder.findRequiredView(source, R.id.hantei_digit_1, "field 'mHanteiDigits'"), 
        finder.findRequiredView(source, R.id.hantei_digit_2, "field 'mHanteiDigits'"), 
        finder.findRequiredView(source, R.id.hantei_digit_3, "field 'mHanteiDigits'") );
  }

  @Override public void reset(T target) {
    target.mHantei = null;
    target.mRibbon = null;
    target.mHanteiDigits = null;
  }
}
