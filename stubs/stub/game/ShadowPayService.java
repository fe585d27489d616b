package stub.game;

import android.util.Log;

import com.melvolio.gs.PayService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the game's native (C++) side, which is not in this checkout: a Robolectric shadow,
 * registered in robolectric.properties, that receives PayService's native calls and logs each one
 * with its value under {@link #TAG}, so a run shows what the game was told.
 */
@Implements(value = PayService.class, isInAndroidSdk = false)
public class ShadowPayService extends ShadowActivity {
    public static final String TAG = "GameNative";

    @Implementation
    protected static void GetPay(int iaPurchaseId) {
        Log.i(TAG, "GetPay " + iaPurchaseId);
    }

    @Implementation
    protected static void CanclePay(int iaPurchaseId) {
        Log.i(TAG, "CanclePay " + iaPurchaseId);
    }

    @Implementation
    protected static void SetGooglePlayername(String playername) {
        Log.i(TAG, "SetGooglePlayername " + playername);
    }

    @Implementation
    protected static void GetGooglePlayername(String playername) {
        Log.i(TAG, "GetGooglePlayername " + playername);
    }

    @Implementation
    protected static void GetPayBee7(int collectpenny) {
        Log.i(TAG, "GetPayBee7 " + collectpenny);
    }
}
