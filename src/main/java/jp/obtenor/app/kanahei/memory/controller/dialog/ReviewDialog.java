/*
 * Asks the user for a review, offering ok, cancel and an optional never-show link. Each choice
 * tells the listener which one was made and then closes the dialog.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import jp.obtenor.app.kanahei.memory.R;

public class ReviewDialog extends Dialog {
    @InjectView(R.id.text_show_never) TextView mTextShowNever;

    private Listener mListener;

    public ReviewDialog(Context context, Listener listener, boolean displayShowNever) {
        super(context, R.style.TransparentDialogThemeHolo);
        mListener = listener;

        setContentView(R.layout.dialog_review);

        ButterKnife.inject(this);

        // Wrapping the string in a u tag and parsing it with Html.fromHtml makes it render
        // underlined like a link; any HTML markup inside the string is parsed as well.
        mTextShowNever.setText(Html.fromHtml(String.format("<u>%s</u>", context.getString(R.string.dont_show_anymore))));
        // GONE rather than INVISIBLE releases the link's space in the layout when it is hidden.
        mTextShowNever.setVisibility(displayShowNever ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.ok) void onOk() {
        if (mListener != null) {
            mListener.onOk();
        }
        dismiss();
    }

    @OnClick(R.id.cancel) void onCancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
        dismiss();
    }

    @OnClick(R.id.text_show_never) void onNever() {
        if (mListener != null) {
            mListener.onNever();
        }
        dismiss();
    }

    public interface Listener {
        void onOk();
        void onCancel();
        void onNever();
    }
}
