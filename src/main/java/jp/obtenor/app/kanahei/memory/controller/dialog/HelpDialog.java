/*
 * Collects free text from the user and, on OK, passes the entered string to the listener before
 * closing.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import jp.obtenor.app.kanahei.memory.R;

public class HelpDialog extends Dialog {
    @InjectView(R.id.text) EditText mText;

    private Listener mListener;

    public HelpDialog(Context context, Listener listener) {
        super(context, R.style.TransparentDialogTheme);
        mListener = listener;

        setContentView(R.layout.dialog_help);

        ButterKnife.inject(this);
    }

    @OnClick(R.id.ok) void onOk() {
        if (mListener != null) {
            // An empty field is passed to the listener as an empty string.
            mListener.onOk(mText.getText().toString());
        }
        dismiss();
    }

    public interface Listener {
        void onOk(String text);
    }
}
