/*
 * Builds and shows themed AlertDialogs and reports which button was pressed. The two shorter
 * overloads fill in defaults (no title, then not cancelable) and pass down to the full overload,
 * which does the work. It sets the title, message and buttons, shows the dialog, then colors the
 * buttons. Each button click dismisses the dialog before calling the listener, with true for
 * positive or false for negative.
 */
package com.alneno.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.app.tblnursing_v5.R;
import com.alneno.interfaces.DialogButtonClickListener;

/**
 * This class is responsible to show modal (alert) dialog.
 */
public class DialogHandler {

    /**
     * Shows the dialog without a title.
     */
    public static void showAlertDialog(Context context, String message, String positiveButton,
                                       String negativeButton,
                                       DialogButtonClickListener dialogButtonClickListener){
        showAlertDialog(context, null, message, positiveButton, negativeButton,
                dialogButtonClickListener);
    }

    /**
     * Defaults cancelable to false, so the dialog closes only through a button.
     */
    public static void showAlertDialog(Context context, CharSequence tittle, String message,
                                       String positiveButton, String negativeButton,
                                       DialogButtonClickListener dialogButtonClickListener) {
        showAlertDialog(context, tittle, message, false, positiveButton, negativeButton,
                dialogButtonClickListener);
    }

    public static void showAlertDialog(Context context, CharSequence tittle, String message,
                                       boolean cancelable, String positiveButton,
                                       String negativeButton,
                                       final DialogButtonClickListener dialogButtonClickListener) {
        // A null context shows nothing and never calls the listener.
        if (context == null) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,
                R.style.CustomDialogTheme);
        // A null title leaves the builder's title unset, so no title line appears.
        if(tittle != null){
            alertDialogBuilder.setTitle(tittle);
        }
        alertDialogBuilder.setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (dialogButtonClickListener != null) {
                            dialogButtonClickListener.setOnDialogButtonClickListener(true);
                        }
                    }
                });
        // With a null label no negative button is added, so the listener can only receive true.
        if (negativeButton != null) {
            alertDialogBuilder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (dialogButtonClickListener != null) {
                        dialogButtonClickListener.setOnDialogButtonClickListener(false);
                    }
                }
            });
        }

        // The buttons are looked up only after show(), once the dialog's views have been set up.
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources()
                .getColor(R.color.alert_negative_red));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources()
                .getColor(R.color.alert_positive_blue));
    }

}
