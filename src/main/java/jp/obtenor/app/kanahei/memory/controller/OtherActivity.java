/*
 * Drives the "other" screen. It reads the stored server-settings JSON and builds an auto-advancing
 * banner pager with page indicators and a two-column grid of recommended apps, then adds a banner
 * ad. It also handles taps on blog, review, help and the persistent-notification switch.
 * ButterKnife.inject must bind the view fields before anything touches them, and the banner Timer
 * is shared between onCreate, which schedules it, and onDestroy, which cancels it. The review and
 * help dialogs send the user out through intents, and each choice is logged with Util.trackEvent.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.obtenor.app.kanahei.memory.App;
import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.Util;
import jp.obtenor.app.kanahei.memory.controller.dialog.HelpDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.ReviewDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.UnlockedDialog;
import jp.obtenor.app.kanahei.memory.model.Album;
import jp.obtenor.app.kanahei.memory.model.AlbumState;
import jp.obtenor.app.kanahei.memory.model.CommonState;
import jp.obtenor.app.kanahei.memory.model.ServerSetting;
import jp.obtenor.app.kanahei.memory.model.ServerSettingState;
import jp.obtenor.app.kanahei.memory.view.AspectRatioImageView;

public class OtherActivity extends BaseActivity {

    @InjectView(R.id.ad_layout)
    LinearLayout mAdLayout;
    @InjectView(R.id.switch_notification)
    ImageView mNotificationSwitch;

    @InjectView(R.id.banner_area)
    View mBannerArea;
    @InjectView(R.id.indicator_area)
    LinearLayout mIndicatorArea;
    @InjectView(R.id.pager)
    ViewPager mPager;

    @InjectView(R.id.kanahei_apps_area)
    View mKanaheiAppsArea;
    @InjectView(R.id.kanahei_apps)
    LinearLayout mKanaheiApps;

    /**
     * The timer is a daemon, so its thread does not keep the process alive; it only drives the
     * banner auto-advance and is cancelled in onDestroy.
     */
    private Timer mTimer = new Timer(true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        // Injection must come before updateSwitch, which dereferences mNotificationSwitch.
        ButterKnife.inject(this);
        updateSwitch();

        ServerSettingState state = ServerSettingState.load(this);
        // Gson returns null when the stored JSON is null or empty, and the checks below treat a
        // null setting like one with no banners and no apps.
        final ServerSetting setting = new Gson().fromJson(state.mJson, ServerSetting.class);

        // With no banners the pager and its indicators are hidden, so nothing below indexes an
        // empty list.
        if (setting == null || setting.banners == null || setting.banners.size() < 1) {
            mBannerArea.setVisibility(View.GONE);
            mIndicatorArea.setVisibility(View.GONE);
        } else {
            final List<ImageView> indicators = new ArrayList<>();
            // One gray dot is added per banner, in banner order, so dot i matches pager page i;
            // the first dot is then blackened because the pager starts on page 0.
            for (ServerSetting.Banner banner : setting.banners) {
                ImageView iv = new ImageView(this);
                iv.setImageResource(R.drawable.indicator_gray);
                int p = Util.dpToPx(this, 4);
                iv.setPadding(p, p, p, p);
                indicators.add(iv);
                mIndicatorArea.addView(iv);
            }
            indicators.get(0).setImageResource(R.drawable.indicator_black);

            // The Handler is created here on the main thread, so the TimerTask, which runs on the
            // timer's own thread, hands each page change back to the UI thread.
            final Handler handler = new Handler();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> {
                        // Advances one page and wraps around: with 3 banners, page 2 becomes (2 +
                        // 1) % 3 = 0. The first run comes after 5 s, then one every 5 s.
                        mPager.setCurrentItem((mPager.getCurrentItem() + 1) % setting.banners.size());
                    });
                }
            }, 5000, 5000);

            mPager.setAdapter(new BannerPagerAdapter(setting.banners));
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // All dots are reset before the selected one is blackened, so exactly one dot
                    // is black after each page change, whether a swipe or the timer caused it.
                    for (ImageView view : indicators) {
                        view.setImageResource(R.drawable.indicator_gray);
                    }
                    indicators.get(position).setImageResource(R.drawable.indicator_black);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        if (setting == null || setting.apps == null || setting.apps.size() < 1) {
            mKanaheiAppsArea.setVisibility(View.GONE);
        } else {
            AppLayoutCreator layoutCreator = new AppLayoutCreator(this);
            // Apps are laid out two per row, and with an odd count the last row gets null as its
            // second slot, which the creator turns into a Space. For 5 apps the rows are (0,1),
            // (2,3) and (4,null).
            for (int i = 0; i < setting.apps.size(); i += 2) {
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ServerSetting.App app1 = setting.apps.get(i);
                ServerSetting.App app2 = setting.apps.size() > i + 1 ? setting.apps.get(i + 1) : null;
                ll.addView(layoutCreator.create(app1));
                ll.addView(layoutCreator.create(app2));
                mKanaheiApps.addView(ll);
            }
        }
        mAdLayout.addView(createBannarAd());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    String getPageName() {
        return "pv_other";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom animation is applied after finishing, so the screen slides out horizontally.
        finish();
        overridePendingTransition(R.anim.finish_horizontal_dst, R.anim.finish_horizontal_src);
    }

    @OnClick(R.id.blog)
    void gotoBlog() {
        Util.trackEvent(this, "other_push_kanahei", "push", null);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://diary.example"));
        startActivity(intent);
    }

    @OnClick(R.id.review)
    void gotoReview() {
        Util.trackEvent(this, "other_push_review", "push", null);
        ReviewDialog dialog = new ReviewDialog(this, new ReviewDialog.Listener() {
            @Override
            public void onOk() {
                Util.trackEvent(OtherActivity.this, "other_push_review_menu", "review", null);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://review.example/app.html")));
                // The review is marked done as soon as the review page is launched.
                CommonState.setReviewDone(OtherActivity.this, true);

                AlbumState albumState = AlbumState.load(OtherActivity.this);
                // Photo 28 is unlocked through AlbumState. Only when unlockPhoto returns true does
                // the unlock dialog appear, 1000 ms later, and its callback opens
                // CollectionActivity with that photo selected and closes this screen.
                if (AlbumState.unlockPhoto(OtherActivity.this, albumState, 28)) {
                    new Handler().postDelayed(() -> {
                        new UnlockedDialog(OtherActivity.this, Album.photos[28], () -> {
                            Intent intent = new Intent(OtherActivity.this, CollectionActivity.class);
                            intent.putExtra(CollectionActivity.Key.SELECTED_PHOTO_NO.toString(), 28);
                            startActivity(intent);
                            finish();
                        }).show();
                    }, 1000);
                }
            }

            @Override
            public void onNever() {
            }

            // onCancel logs the contact choice, while the dialog's own cancel listener below logs
            // a dismissal as cancel; onNever logs nothing.
            @Override
            public void onCancel() {
                Util.trackEvent(OtherActivity.this, "other_push_review_menu", "contact", null);
            }
        }, false);
        dialog.setOnCancelListener(dialogInterface -> {
            Util.trackEvent(OtherActivity.this, "other_push_review_menu", "cancel", null);
        });
        dialog.show();
    }

    @OnClick(R.id.help)
    void gotoHelp() {
        Util.trackEvent(this, "other_push_contact", "push", null);
        new HelpDialog(this, text -> {
            Intent intent = new Intent();
            // The user's text is followed by a warning, then lines for device, OS release, app
            // title and version code, so the support mail carries that context.
            text += "\n\n\n" + getString(R.string.contact_warnning) + "\n\n" +
                    "Device: " + Build.MODEL + "\n" +
                    "Android: " + Build.VERSION.RELEASE + "\n" +
                    "AppName: " + getString(R.string.app_title) + "\n" +
                    "AppVersion: " + getVersionCode();
            intent.setAction(Intent.ACTION_SENDTO);

            try {
                // URLEncoder writes spaces as '+', which a mailto body would show literally. Real
                // plus signs are already encoded as %2B, so replacing every '+' affects only
                // spaces; for example, "hi there" becomes "hi+there" and then "hi%20there".
                text = URLEncoder.encode(text, "UTF-8").replaceAll("\\+", "\\%20");
            } catch (UnsupportedEncodingException e) {
            }
            intent.setData(Uri.parse("mailto:support@contact.example?body=" + text));
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_mail_subject));
            startActivity(intent);
        }).show();
    }

    @OnClick(R.id.switch_notification)
    void onClickNotificationSwitch() {
        // The stored flag is flipped first. The widget alarm is then started, or the widget
        // stopped, to match the new value, and the switch image is redrawn from the stored flag.
        boolean set = !CommonState.getStayNotification(this);
        CommonState.setStayNotification(this, set);
        App app = (App) getApplicationContext();
        if (set) {
            app.setWidgetAlarmManager();
        } else {
            app.stopWidget();
        }
        updateSwitch();
    }

    private void updateSwitch() {
        mNotificationSwitch.setImageResource(CommonState.getStayNotification(this) ? R.drawable.switch_on : R.drawable.switch_off);
    }

    //メールにバージョン内容を送るため
    private int getVersionCode() {
        // Returns -1 when the package lookup throws, and the support mail then reports -1 as the
        // version.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    class BannerPagerAdapter extends PagerAdapter {
        List<ServerSetting.Banner> mBanners;

        BannerPagerAdapter(List<ServerSetting.Banner> banners) {
            mBanners = banners;
        }

        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as its key, so an identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ServerSetting.Banner banner = mBanners.get(position);
            AspectRatioImageView iv = new AspectRatioImageView(OtherActivity.this);
            // limited_wp banners use a bundled drawable and open ShareWpActivity. Every other type
            // loads the image for the current language code from its image map and opens the
            // banner's link via ACTION_VIEW.
            switch (banner.type) {
                case "limited_wp":
                    iv.setImageResource(R.drawable.campaign_banner_selector);
                    iv.setOnClickListener(view -> {
                        Util.trackEvent(OtherActivity.this, "other_push_header", "push", "limited_wp");
                        Intent intent = new Intent(OtherActivity.this, ShareWpActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.start_vertical_dst, R.anim.start_vertical_src);
                    });
                    break;
                default:
                    ImageLoader.getInstance().displayImage(banner.images.get(getString(R.string.lang_code)), iv);
                    iv.setOnClickListener(view -> {
                        Util.trackEvent(OtherActivity.this, "other_push_header", "push", banner.link);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.link)));
                    });
                    break;
            }
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view added in instantiateItem, so it can be removed from the
            // container directly.
            container.removeView((View) object);
        }
    }
}
