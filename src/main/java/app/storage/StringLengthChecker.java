/*
 * Accepts a value only when it is non-empty and at most maxLen chars long, counted in UTF-16 units
 * rather than bytes.
 */
package app.storage;

import android.text.TextUtils;

public class StringLengthChecker {
    static public boolean checkByteLengthParamValid(String el, String value, int maxLen) {
        if (TextUtils.isEmpty(value)) return false;
        return value.length() <= maxLen;
    }
}
