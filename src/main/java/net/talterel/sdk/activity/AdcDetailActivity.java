/*
 * Shows the detail screen for one ad item, which is passed in through the intent extras as
 * AdcAdData. It fills the icon, title, market, category, price, price-change arrows, points,
 * condition, description and detail views from that item. The install button forwards the item's
 * link URL to AdcController.onClick, and the close button finishes the activity. If no item
 * arrives, the activity finishes at once and fills no views.
 */
package net.talterel.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.MessageFormat;

import jp.obtenor.app.kanahei.memory.R;

import net.talterel.sdk.AdcController;
import net.talterel.sdk.data.AdcAdData;
import net.talterel.sdk.util.AdcLog;
import net.talterel.sdk.util.AdcUtils;
import net.talterel.sdk.util.StringUtils;

/**
 * 広告詳細画面
 */
public final class AdcDetailActivity extends Activity implements View.OnClickListener {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window title is set up before the content view is set; the left icon is applied
        // after it, and only for the string-with-icon title bar type.
        AdcViewListActivity.setWindowTitle(this);
        this.setContentView(R.layout.talterel_view_detail);

        if (AdcViewListActivity.getWindowTitleBarType(this) == AdcUtils.ADC_TITLEBAR_TYPE.STRING_WITH_ICON.value()) {
            this.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.talterel_icon);
        }

        AdcAdData data = null;

        // Data is read from the intent, which still holds it when the activity is recreated.
        Bundle bundle = this.getIntent().getExtras();
        // bundle.get returns null when the key is absent, and that leads to the finish branch
        // below.
        data = (AdcAdData) bundle.get("INTENT_PARAM＿ADC_DETAIL");

        if (data == null) {
            // The layout has already been set, but no view is filled, and onCreate ends after the
            // log call.
            super.finish();
            AdcLog.error("adcDetailActivity param error.");
        } else {
            // 商品名のセット
            ImageView appIcon = (ImageView) this.findViewById(R.id.talterel_detail_view_appIcon);
            AdcController.setAppIcon(appIcon, data.getImageIcon());

            TextView appName = (TextView) this.findViewById(R.id.talterel_detail_view_appName);
            appName.setText(data.getTitle());

            // マーケット名のセット
            TextView marketName = (TextView) this.findViewById(R.id.talterel_detail_view_marketName);
            marketName.setText(data.getMarketName());

            // カテゴリのセット
            TextView categoryName = (TextView) this.findViewById(R.id.talterel_detail_view_category);
            // An empty category is hidden with GONE, so it takes up no space, rather than showing
            // a blank line.
            if (StringUtils.isEmpty(data.getCategory())) {
                categoryName.setVisibility(View.GONE);
            } else {
                categoryName.setText(data.getCategory());
                categoryName.setVisibility(View.VISIBLE);
            }

            // 料金のセット
            TextView price = (TextView) this.findViewById(R.id.talterel_detail_view_price);
            String text = null;
            // A price of 0 uses the free label. Any other price is put into the resource pattern's
            // placeholder as a String, so MessageFormat inserts it without number grouping: 1200
            // stays "1200", not "1,200".
            if (data.getPrice() == 0) {
                text = this.getApplicationContext().getResources()
                        .getString(R.string.talterel_list_view_price_text_view_free);
                price.setText(text);
            } else {
                text = this.getApplicationContext().getResources().getString(R.string.talterel_list_view_price_text_view);
                MessageFormat message = new MessageFormat(text);
                price.setText(message.format(new String[] { new Integer(data.getPrice()).toString() }));
            }

            // 型値表示用のアイコンのセット
            ImageView arrowUpIcon = (ImageView) this.findViewById(R.id.talterel_detail_view_arrow_up);
            ImageView arrowDownIcon = (ImageView) this.findViewById(R.id.talterel_detail_view_arrow_down);

            // Both arrows are hidden when the old price is -1 or unchanged. Otherwise the down
            // arrow shows for a drop (old 500, now 300) and the up arrow for a rise; the inner
            // else-if is then always true.
            if (data.getOldPrice() == -1
                    || data.getOldPrice() == data.getPrice()) {
                arrowUpIcon.setVisibility(View.GONE);
                arrowDownIcon.setVisibility(View.GONE);
            } else {
                if (data.getOldPrice() > data.getPrice()) {
                    arrowUpIcon.setVisibility(View.GONE);
                    arrowDownIcon.setVisibility(View.VISIBLE);
                } else if (data.getOldPrice() < data.getPrice()) {
                    arrowUpIcon.setVisibility(View.VISIBLE);
                    arrowDownIcon.setVisibility(View.GONE);
                }
            }

            // ポイントのセット
            TextView point = (TextView) this.findViewById(R.id.talterel_detail_view_point);

            // Points show only when the point display item is in use and the value is nonzero;
            // otherwise both the text and its icon are hidden. Float.toString renders a whole
            // value such as 10 as "10.0".
            if (AdcUtils.usePointDisplayItem()) {
                if (data.getPoint() != 0) {
                    text = this.getApplicationContext().getResources()
                            .getString(R.string.talterel_list_view_point_text_view);
                    MessageFormat messagePoint = new MessageFormat(text);
                    point.setText(messagePoint.format(new String[] { new Float(data.getPoint()).toString() }));
                } else {
                    point.setVisibility(View.GONE);
                    ImageView pointImageView = (ImageView) this.findViewById(R.id.talterel_detail_view_point_imageView);
                    pointImageView.setVisibility(View.GONE);
                }
            } else {
                point.setVisibility(View.GONE);
                ImageView pointImageView = (ImageView) this.findViewById(R.id.talterel_detail_view_point_imageView);
                pointImageView.setVisibility(View.GONE);
            }

            // 獲得条件表示のセット
            EditText contidion = (EditText) this.findViewById(R.id.talterel_detail_view_conversionEditText);
            contidion.setText(data.getCvCondition());

            // 概要のセット
            EditText description = (EditText) this.findViewById(R.id.talterel_detail_view_descriptionEditText);
            description.setText(data.getDescription());

            // 詳細のセット
            EditText detail = (EditText) this.findViewById(R.id.talterel_detail_view_detailEditText);
            detail.setText(data.getDetail());

            // インストールボタンのセット
            Button installButton = (Button) this.findViewById(R.id.talterel_detail_view_install_button);
            // The listener captures this data object, so a tap sends the link URL of the item
            // shown.
            installButton.setOnClickListener(new AdcOnClickListener(data));

            // 閉じるボタンのセット
            Button button = (Button) this.findViewById(R.id.talterel_detail_view_close_button);
            // The close button uses the activity's own onClick, which finishes the activity.
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(final View v) {
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * インストールボタンイベントのクラス。
     */
    class AdcOnClickListener implements View.OnClickListener {
        /**
         * Set once in the constructor and read on every tap.
         */
        private AdcAdData data;

        /**
         * コンストラクタ。
         * 
         * @param d データ
         */
        public AdcOnClickListener(final AdcAdData d) {
            this.data = d;
        }

        @Override
        public void onClick(final View v) {
            AdcController.onClick(data.getLinkUrl());
        }
    }
}
