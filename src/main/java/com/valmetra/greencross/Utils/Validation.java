/*
 * Checks that an email is non-empty and matches Android's built-in address pattern.
 */
package com.valmetra.greencross.Utils;

import android.text.TextUtils;
import android.util.Patterns;

public class Validation {
    public static boolean EmailValidation(String email) {
        // Null and "" both fail at the isEmpty check before the pattern runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
