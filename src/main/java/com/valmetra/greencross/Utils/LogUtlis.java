/*
 * Thin wrappers around Android's debug and error logs that accept null messages.
 */
package com.valmetra.greencross.Utils;

import android.util.Log;

public class LogUtlis {
    public static void LogD(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" before logging.
        Log.d(tag, String.valueOf(msg));
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
