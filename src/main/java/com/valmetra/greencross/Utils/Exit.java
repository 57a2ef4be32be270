package com.valmetra.greencross.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Double back to leave: the first press shows a toast and sets the flag, which the home screens
 * read; it is cleared again after a short while.
 */
public class Exit {

    private static final long WAIT_MILLIS = 2000;

    public static boolean doubleBackToExitPressedOnce = false;

    public static void exitTap(Activity activity) {
        doubleBackToExitPressedOnce = true;
        ToastUtils.ToastShort(activity, "Press back again to exit");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, WAIT_MILLIS);
    }
}
