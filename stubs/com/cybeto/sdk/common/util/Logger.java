/*
 * Stand-in for the game wall SDK (an ad network's, not to be had here): its logger, writing to
 * android.util.Log.
 */
package com.cybeto.sdk.common.util;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, Throwable ex, String message) {
        Log.d(tag, String.valueOf(message), ex);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
