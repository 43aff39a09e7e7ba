package net.talterel.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import net.talterel.sdk.util.AdcUtils;

/**
 * Stand-in for the talterel offer-wall list: a plain screen naming it.
 */
public class AdcViewListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowTitle(this);
        TextView text = new TextView(this);
        text.setText("talterel offer wall (stand-in)");
        setContentView(text);
    }

    public static void setWindowTitle(Activity activity) {
        activity.setTitle("Offer wall");
    }

    public static int getWindowTitleBarType(Activity activity) {
        return AdcUtils.ADC_TITLEBAR_TYPE.STRING.value();
    }
}
