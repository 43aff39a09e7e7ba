/*
 * Connects OtherActivity's annotated fields and click methods to views found in a layout source.
 * inject looks up each view by id as a required view and casts it where the field has a narrower
 * type before storing it on the target. It attaches debouncing click listeners that call the
 * target's onClickNotificationSwitch, gotoBlog, gotoReview and gotoHelp. reset clears the seven
 * view fields again.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.view.View;

import butterknife.ButterKnife;

import jp.obtenor.app.kanahei.memory.R;

public class OtherActivity$$ViewInjector<T extends jp.obtenor.app.kanahei.memory.controller.OtherActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.ad_layout, "field 'mAdLayout'");
    // The notification switch is both stored in a field and given a click listener, so this one
    // lookup serves both bindings.
    view = finder.findRequiredView(source, 2131492940, "field 'mNotificationSwitch' and method 'onClickNotificationSwitch'");
    target.mNotificationSwitch = finder.castView(view, 2131492940, "field 'mNotificationSwitch'");
    // DebouncingOnClickListener drops further clicks that arrive before the current click has been
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickNotificationSwitch();
        }
      });
    view = finder.findRequiredView(source, R.id.banner_area, "field 'mBannerArea'");
    // mBannerArea, and likewise mKanaheiAppsArea, is declared as a plain View, so the found view
    // is stored without castView.
    target.mBannerArea = view;
    view = finder.findRequiredView(source, R.id.indicator_area, "field 'mIndicatorArea'");
    target.mIndicatorArea = finder.castView(view, R.id.indicator_area, "field 'mIndicatorArea'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.kanahei_apps_area, "field 'mKanaheiAppsArea'");
    target.mKanaheiAppsArea = view;
    view = finder.findRequiredView(source, R.id.kanahei_apps, "field 'mKanaheiApps'");
    target.mKanaheiApps = finder.castView(view, R.id.kanahei_apps, "field 'mKanaheiApps'");
    view = finder.findRequiredView(source, 2131492938, "method 'gotoBlog'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoBlog();
        }
      });
    view = finder.findRequiredView(source, 2131492936, "method 'gotoReview'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoReview();
        }
      });
    view = finder.findRequiredView(source, 2131492934, "method 'gotoHelp'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoHelp();
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners set in inject stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.mAdLayout = null;
    target.mNotificationSwitch = null;
    target.mBannerArea = null;
    target.mIndicatorArea = null;
    target.mPager = null;
    target.mKanaheiAppsArea = null;
    target.mKanaheiApps = null;
  }
}
