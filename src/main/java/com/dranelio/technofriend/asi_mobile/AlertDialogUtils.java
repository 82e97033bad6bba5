/*
 * Shows an OK/Cancel alert with the given title and message and records which button was pressed.
 * show builds a new dialog each time and registers this object for both buttons; onClick then sets
 * isAccepted and closes the dialog. The dialog does not block, so isAccepted read right after show
 * still holds the earlier value, which is false until OK is pressed.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Class to create alert dialog
 */

public class AlertDialogUtils implements DialogInterface.OnClickListener {

    private String msg;
    private String title;
    private Context context;
    private AlertDialog dialog;
    private boolean isAccepted;

    public AlertDialogUtils(String title, String msg, Context context) {
        this.title = title;
        this.msg = msg;
        this.context = context;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", this);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", this);
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                isAccepted = true;
                dismiss();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                isAccepted = false;
                break;

            // show adds no neutral button, so this branch only closes the dialog and leaves
            // isAccepted as it was.
            case DialogInterface.BUTTON_NEUTRAL:
                dismiss();
                break;
        }
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    /**
     * Needs show to have run first; if dialog is still null, or dismiss fails, the exception is
     * caught and printed.
     */
    private void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
