package stub.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Play's in-app billing helper. Billing is not to be had here: every purchase
 * flow ends at once as cancelled by the user, unless a test's own call to
 * {@link #setPaidForTest(boolean)} makes it answer with a purchase.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final String TAG = "IabHelper";

    private boolean paidForTest;

    public IabHelper(Context context) {
    }

    /** For tests only: answer the next purchase flows with a purchase. */
    public void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        Log.d(TAG, "launchPurchaseFlow " + sku + " request " + requestCode);
        // Calls the listener at once, unlike the Play helper, which answers later through
        // handleActivityResult.
        if (paidForTest) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED), null);
        }
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabResult {
        private final int response;

        IabResult(int response) {
            this.response = response;
        }

        public int getResponse() {
            return response;
        }

        public boolean isFailure() {
            return response != BILLING_RESPONSE_RESULT_OK;
        }
    }

    public static class Purchase {
        public final String sku;

        Purchase(String sku) {
            this.sku = sku;
        }
    }
}
