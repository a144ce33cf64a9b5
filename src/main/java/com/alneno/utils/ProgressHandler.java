package com.alneno.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.app.tblnursing_v5.R;

/**
 * This class is responsible to show model(progress alert dialog) dialog and dismiss dialog.
 */
public class ProgressHandler {

    private ProgressDialog progressDialog;

    private ProgressHandler() {

    }

    public static ProgressHandler getDefault() {
        return ProgressHandlerHolder.INSTANCE;
    }

    private static class ProgressHandlerHolder {
        private static final ProgressHandler INSTANCE = new ProgressHandler();
    }

    private void showProgress(Context context, String tittle, String message) {
        if (context == null) {
            return;
        }
        progressDialog = new ProgressDialog(context, R.style.CustomDialogTheme);
        progressDialog.setTitle(tittle);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * To show progress dialog with given message and tittle.
     *
     * @param context Context of activity
     * @param tittle  Tittle/header of the message. Set <code>null</code> to disable it
     * @param message Message to be displayed for user.
     */
    public void showProgressDialog(Context context, String tittle, String message) {
        dismissDialog();
        showProgress(context, tittle, message);
    }

    /**
     * To show progress dialog with given message without tittle.
     *
     * @param context Context of activity
     * @param message Message to be displayed for user.
     */
    public void showProgressDialog(Context context, String message) {
        showProgressDialog(context, null, message);
    }

    /**
     * To show progress dialog without tittle and custom message.
     *
     * @param context Context of activity
     */
    public void showProgressDialog(Context context) {
        showProgressDialog(context, "Please wait a moment");
    }

    /**
     * To dismiss progress dialog if it is visible, and let go of it and its activity.
     */
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

}
