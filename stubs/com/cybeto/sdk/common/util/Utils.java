/*
 * Stand-in for the game wall SDK (an ad network's, not to be had here): its text helper.
 */
package com.cybeto.sdk.common.util;

public final class Utils {

    private Utils() {
    }

    public static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }
}
