/*
 * Shows a dialog in a transparent theme with one photo's thumbnail animation and its unlocked
 * text; tapping to_album runs the caller's callback and then closes the dialog.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.Util;
import jp.obtenor.app.kanahei.memory.model.Photo;

public class UnlockedDialog extends Dialog {
    @InjectView(R.id.image)
    ImageView mImage;
    @InjectView(R.id.description)
    TextView mDescription;

    Runnable mCallback;

    public UnlockedDialog(Context context, Photo photo, Runnable callback) {
        super(context, R.style.TransparentDialogTheme);
        mCallback = callback;
        setContentView(R.layout.dialog_unlocked);
        // This must come after setContentView, because injection looks up views in the inflated
        // layout.
        ButterKnife.inject(this);
        Util.setImageAndStartAnimation(mImage, photo.thumbnailResource);
        // This reads photo.unlockedResource, so the Photo passed in must carry a string id in that
        // field.
        mDescription.setText(getContext().getResources().getString(photo.unlockedResource));
    }

    @OnClick(R.id.to_album)
    void toAlbum() {
        // A null callback is allowed; the dialog then simply closes.
        if (mCallback != null) {
            mCallback.run();
        }
        dismiss();
    }
}
