/*
 * Shows a ProgressDialog with the given message and cancelable flag, or dismisses it, calling show
 * or dismiss only when its showing state needs it.
 */
package com.valmetra.greencross.Utils;

import android.app.ProgressDialog;

public class DialogProgress {

    public static void showDialog(ProgressDialog dialogue, String msg, boolean tag){
        dialogue.setMessage(msg);
        dialogue.setCancelable(tag);
        if (!dialogue.isShowing()) {
            dialogue.show();
        }
    }

    public static void hideDialog(ProgressDialog dialogue){
        if (dialogue.isShowing()) {
            dialogue.dismiss();
        }
    }

}
