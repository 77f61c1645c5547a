/*
 * Every method ends in Toast.makeText: the two-argument makeText fills in LENGTH_SHORT, and
 * makeSuccessText builds the same kind of toast from its message and duration.
 */
package com.zenlenia.eidphotoframe.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the app's toasts; the caller shows them.
 */
public class ToastUtils {

    public static Toast makeText(Context context, String message) {
        return makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, String message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast makeSuccessText(Context context, String message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
