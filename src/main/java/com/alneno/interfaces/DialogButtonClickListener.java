package com.alneno.interfaces;

/**
 * Common interface for {@link android.app.AlertDialog} button click event.
 */
public interface DialogButtonClickListener {

    /**
     * To inform the user about the button in {@link android.app.AlertDialog} is clicked.
     *
     * @param buttonPositive <code>true</code> if user clicked positive button of dialog else <code>false</code>
     */
    void setOnDialogButtonClickListener(boolean buttonPositive);

}
