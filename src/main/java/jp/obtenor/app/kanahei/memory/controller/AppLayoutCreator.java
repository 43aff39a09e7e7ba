/*
 * Builds one cell of the recommended-apps grid for the activity that owns it. For a non-null app
 * it inflates a cell, loads the app's image and picks a badge by type and a caption by language,
 * and a tap on the image logs the event and opens the app's link. For null it returns an empty
 * Space.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.Util;
import jp.obtenor.app.kanahei.memory.model.ServerSetting;

class AppLayoutCreator {
    final OtherActivity activity;

    AppLayoutCreator(OtherActivity activity) {
        this.activity = activity;
    }

    public View create(ServerSetting.App app) {
        View ret;
        if (app != null) {
            ret = activity.getLayoutInflater().inflate(R.layout.cell_kanahei_app, null);
            ImageView image = (ImageView) ret.findViewById(R.id.image);
            image.setOnClickListener(view -> {
                Util.trackEvent(activity, "other_push_kanahei_apps", "push", app.link);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.link)));
            });
            ImageLoader.getInstance().displayImage(app.image, image);

            ImageView icon = (ImageView) ret.findViewById(R.id.icon);
            // Only the type "new" gets the new badge; any other value falls through to the
            // recommend badge.
            switch (app.type) {
                case "new":
                    icon.setImageResource(R.drawable.app_new);
                    break;
                default:
                    icon.setImageResource(R.drawable.app_recommend);
                    break;
            }

            TextView text = (TextView) ret.findViewById(R.id.text);
            // The caption is looked up in the app's text map using the language code stored as a
            // string resource.
            text.setText(app.texts.get(activity.getString(R.string.lang_code)));
        } else {
            ret = new Space(activity);
        }
        // Both branches get weight 1 in a horizontal row, so a lone app beside a null slot still
        // takes half the row, with the Space filling the other half.
        ret.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        return ret;
    }
}
