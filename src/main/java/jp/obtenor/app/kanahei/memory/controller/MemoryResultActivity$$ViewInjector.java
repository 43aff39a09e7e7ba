/*
 * Binds MemoryResultActivity's views and click handlers through ButterKnife. inject first lets the
 * MemoryBaseActivity injector bind its own views. It then looks up each required view by id, casts
 * it to the field's type and attaches debounced click listeners that call the activity's handler
 * methods. reset clears the same fields after the base reset has run.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.obtenor.app.kanahei.memory.R;

public class MemoryResultActivity$$ViewInjector<T extends MemoryResultActivity> extends MemoryBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so every id
    // here must exist in the content view set before inject runs.
    view = (View) finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (ImageView) finder.castView(view, R.id.image, "field 'mImage'");
    view = (View) finder.findRequiredView(source, R.id.thankyou, "field 'mThankyou' and method 'thankyou'");
    target.mThankyou = (ImageView) finder.castView(view, R.id.thankyou, "field 'mThankyou'");
    // thankyou is both a field and a click target, so the same looked-up view gets both the cast
    // field and the listener.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.thankyou();
        }
      });
    // thankyou_effect is stored as a plain View, so no cast is needed; tapping the overlay calls
    // dismissThankyou.
    view = (View) finder.findRequiredView(source, R.id.thankyou_effect, "field 'mThankyouEffect' and method 'dismissThankyou'");
    target.mThankyouEffect = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.dismissThankyou();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
    target.mAdLayout = (LinearLayout) finder.castView(view, R.id.ad_layout, "field 'mAdLayout'");
    // campaign and to_apps have no fields; only their click handlers are bound.
    view = (View) finder.findRequiredView(source, R.id.campaign, "method 'gotoCampaign'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoCampaign();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.to_apps, "method 'toApps'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toApps();
        }
      });
    // The array keeps layout order, star01 to star08 as indices 0 to 7, and the star pairing in
    // thankyou relies on that order.
    target.mStars = ButterKnife.Finder.arrayOf(new View[]{
      (View) finder.findRequiredView(source, R.id.star01, "field 'mStars'"),
      (View) finder.findRequiredView(source, R.id.star02, "field 'mStars'"),
      (View) finder.findRequiredView(source, R.id.star03, "field 'mStars'"),
      (View) finder.findRequiredView(source, R.id.star04, "field 'mStars'"),
      (View) finder.findRequiredView(source, R.id.star05, "field 'mStars'"),
      (View) finder.findRequiredView(source, R.id.star06, "field 'mStars'"),
      (View) finder.findRequiredView(source, R.id.star07, "field 'mStars'"),
      (View) finder.findRequiredView(source, R.id.star08, "field 'mStars'")});
  }

  /**
   * Releases the view fields so the activity no longer holds them; listeners already set on the
   * views are left as they are.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.mImage = null;
    target.mThankyou = null;
    target.mThankyouEffect = null;
    target.mAdLayout = null;
    target.mStars = null;
  }
}
