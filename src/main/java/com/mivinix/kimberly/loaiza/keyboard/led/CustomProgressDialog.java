package com.mivinix.kimberly.loaiza.keyboard.led;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Full-screen, transparent dialog with a loader image. Every method swallows exceptions, so
 * callers never see a failure from it.
 */
public class CustomProgressDialog {
    private Dialog mDialog;
    private boolean showingDialog = false;
    private TextView progressText;

    /**
     * Creates a new progress dialog
     *
     * @param context - the context in which you want the dialog to show
     */
    public CustomProgressDialog(Context context) {
        // If construction fails, mDialog may stay null. Later calls then fail inside their own
        // catch and do nothing.
        try {
            mDialog = new Dialog(context, R.style.full_screen_dialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.view_custom_progress_dialog);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            LinearLayout llView = mDialog.findViewById(R.id.llView);
            ImageView logoImage = mDialog.findViewById(R.id.iageggvie);
            progressText = mDialog.findViewById(R.id.progress_text);
            Glide.with(context).load(R.drawable.loaderz).into(logoImage);
        } catch (Exception ignored) {
        }
    }

    /**
     * Dismiss the dialog.
     */
    public void dismiss() {
        // Dismissing clears the dialog reference. After that, show() and setCancelable() on this
        // instance have no effect, so a new instance is needed to show again.
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                showingDialog = false;
                mDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Set the cancelable flag for the dialog.
     *
     * @param flag - how you want the dialog to be cancelable.
     */
    public void setCancelable(boolean flag) {
        try {
            // One flag controls both the back button and touches outside the dialog.
            mDialog.setCancelable(flag);
            mDialog.setCanceledOnTouchOutside(flag);
        } catch (Exception ignored) {
        }
    }

    /**
     * Show the dialog.
     */
    public void show() {
        try {
            mDialog.show();
            showingDialog = true;
        } catch (Exception ignored) {
        }
    }

}
