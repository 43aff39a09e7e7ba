package com.amoad.amoadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

/**
 * Stand-in for the AMoAd offer wall: a plain screen naming it.
 */
public class AMoAdSdkWallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("StandIn", "AMoAd offer wall " + getIntent().getStringExtra("appKey"));
        TextView text = new TextView(this);
        text.setText("AMoAd offer wall (stand-in)");
        setContentView(text);
    }
}
