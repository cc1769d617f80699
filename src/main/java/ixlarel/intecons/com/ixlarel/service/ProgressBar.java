/*
 * Shows one app-wide progress dialog with no title, centred on a transparent background, that
 * cannot be cancelled, and dismisses it again. Both methods share the static dialog and flag, so a
 * second show call does nothing until hideProgress runs.
 */
package ixlarel.intecons.com.ixlarel.service;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import ixlarel.intecons.com.ixlarel.R;

public class ProgressBar {
    static Dialog dialog;

    static Boolean isShowing = false;

    public static void showProgress(Activity context) {
        // Re-entry is guarded by this flag, not by the dialog's own state. The flag is set just
        // before show and cleared only in hideProgress.
        if(!isShowing) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progress);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            isShowing = true;
            dialog.show();
        }
    }


    public static void hideProgress() {
        // Calling hide when no dialog exists does nothing. Nulling the field drops the reference
        // to the Activity-bound dialog.
        if(dialog != null) {
            isShowing = false;
            dialog.cancel();
            dialog = null;
        }
    }
}
