/*
 * Shows a news message with an optional remote image and one visible action area. A go button runs
 * the caller's callback when one is given; otherwise a plain ok button just closes the dialog.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.kanahei.memory.R;

public class NewsDialog extends Dialog {
    @InjectView(R.id.image) ImageView mImage;
    @InjectView(R.id.text) TextView mText;
    @InjectView(R.id.go_area) View mGoArea;
    @InjectView(R.id.ok_area) View mOkArea;

    Runnable mCallback;

    public NewsDialog(Context context, String imageUrl, String text, Runnable callback) {
        super(context, R.style.TransparentDialogTheme);
        mCallback = callback;

        setContentView(R.layout.dialog_news);

        ButterKnife.inject(this);

        if (!TextUtils.isEmpty(imageUrl)) {
            // The shared ImageLoader fetches the image asynchronously and must be configured
            // before this dialog is built; a null or empty URL removes the image view from the
            // layout instead.
            ImageLoader.getInstance().displayImage(imageUrl, mImage);
        } else {
            mImage.setVisibility(View.GONE);
        }
        mText.setText(text);
        // A null callback hides the go area, so go() is reachable only when a callback exists; its
        // own null check guards it anyway.
        if (mCallback != null) {
            mOkArea.setVisibility(View.GONE);
        } else {
            mGoArea.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.go) void go() {
        if (mCallback != null) {
            mCallback.run();
        }
        dismiss();
    }

    @OnClick(R.id.ok) void ok() {
        dismiss();
    }
}
