/*
 * Static shortcuts that build a Toast with the given text and show it at once, for a long or a
 * short duration.
 */
package com.valmetra.greencross.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void ToastLong(Context context, String msg){
        Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
    }

    public static void ToastShort(Context context, String msg){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }
}
