/*
 * Shows a full-screen, title-less hint label. The label is placed by the given left and bottom
 * margins and sized from one of two text-size dimensions, and tapping anywhere on the root closes
 * the dialog.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import jp.obtenor.app.kanahei.memory.R;

public class CoachDialog extends Dialog {
    @InjectView(R.id.mark) TextView mMark;

    public CoachDialog(Context context, String text, int leftMargin, int bottomMargin, boolean largeText) {
        super(context, R.style.TransparentDialogTheme);
        // Window features must be requested before setContentView, so this order cannot change.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_coach);

        ButterKnife.inject(this);

        // The cast requires the mark's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMark.getLayoutParams();
        layoutParams.setMargins(leftMargin, 0, 0, bottomMargin);
        // A non-zero left margin narrows the mark to 80% of its layout width. For example, 500 px
        // becomes 400, because the compound multiply casts the double back to int and drops any
        // fraction.
        if (layoutParams.leftMargin != 0) {
            layoutParams.width *= 0.80;
        }
        mMark.setText(text);
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled a
        // second time.
        mMark.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(largeText ? R.dimen.text_size_coach_large : R.dimen.text_size_coach_normal));
    }

    @OnClick(R.id.root) void clicked() {
        dismiss();
    }
}
