/*
 * Sends tagged messages to the Android log at debug level.
 */
package com.zalnelia.bluestack.maui;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String s) {
        Log.d(tag , s);
    }
}
