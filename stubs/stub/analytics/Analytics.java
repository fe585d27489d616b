package stub.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service that the game reports to. The service is not to be had here,
 * so each event is only logged under {@link #TAG} as "kind: value".
 */
public final class Analytics {
    public static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(String kind, String value) {
        Log.i(TAG, kind + ": " + value);
    }
}
