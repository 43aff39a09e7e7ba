/*
 * Offers share buttons for four social apps, enables only those the install-state map marks true,
 * and tells the listener which app was picked before closing. Util.getSnsInstallState supplies the
 * per-app state. Define.Sns constants are matched to the button array by position, so the enum
 * order and the InjectViews id order must agree.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import java.util.Map;

import jp.obtenor.app.kanahei.memory.Define;
import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.Util;

public class SnsShareDialog extends Dialog {
    @InjectView(R.id.description) TextView mDescription;
    @InjectViews({
            R.id.line, R.id.twitter, R.id.instagram, R.id.facebook
    }) ImageView[] mSnsButtons;

    private Listener mListener;

    public SnsShareDialog(Context context, Listener listener, boolean forLimitedWp) {
        super(context, R.style.TransparentDialogTheme);
        mListener = listener;

        setContentView(R.layout.dialog_sns_share);

        ButterKnife.inject(this);

        mDescription.setText(context.getString(forLimitedWp ? R.string.share_limited_wp_description : R.string.share_description));
        Map<Define.Sns, Boolean> installState = Util.getSnsInstallState(getContext());

        int n = mSnsButtons.length;
        for (int i = 0; i < n; i++) {
            // installState.get returns a Boolean that is unboxed for setEnabled, so the map needs
            // an entry for each Sns constant at indexes 0 to 3. For example, button 2 reads
            // Define.Sns.values()[2].
            mSnsButtons[i].setEnabled(installState.get(Define.Sns.values()[i]));
        }
    }

    @OnClick({R.id.line, R.id.twitter, R.id.instagram, R.id.facebook}) void shareSns(View v) {
        if (mListener != null) {
            // An id outside the four cases reports nothing, but the dialog is still dismissed.
            switch (v.getId()) {
                case R.id.line: mListener.onSnsButtonClicked(Define.Sns.LINE); break;
                case R.id.twitter: mListener.onSnsButtonClicked(Define.Sns.TWITTER); break;
                case R.id.instagram: mListener.onSnsButtonClicked(Define.Sns.INSTAGRAM); break;
                case R.id.facebook: mListener.onSnsButtonClicked(Define.Sns.FACEBOOK); break;
            }
        }
        dismiss();
    }

    public interface Listener {
        void onSnsButtonClicked(Define.Sns sns);
    }
}
