/*
 * Shows the loading layout in a transparent-themed dialog. It binds no views and sets no click
 * handlers, so closing it is left to the caller.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.app.Dialog;
import android.content.Context;

import jp.obtenor.app.kanahei.memory.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.TransparentDialogTheme);
        setContentView(R.layout.dialog_loading);
    }
}
