/*
 * Routes integer request codes from native game code to Java handlers and reports results back
 * through the native callbacks declared here. iapRequest stores each code in the static purchaseId
 * and picks a product SKU for it. It then dispatches the code by value or range to godsent for
 * ads, connectivity checks, achievements and analytics. Codes 21–29, 31–39 and 41–49 also start
 * the billing flow. Later results arrive through resultSuccess, resultFail and resultlogingoogle,
 * which read the stored purchaseId, so any iapRequest made before a result arrives overwrites the
 * code that result reports.
 */
package com.melvolio.gs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PayService extends Cocos2dxActivity {

	// Native Method
	// In-App Billing Events
	public static native void GetPay(int iaPurchaseId);

	/**
	 * Called by resultFail with the stored purchaseId, or with 0 when the error id is 0.
	 */
	public static native void CanclePay(int iaPurchaseId);

	/**
	 * Receives both the player name from resultlogingoogle when the stored code is 32 and the
	 * string passed to resultthumbnail.
	 */
	public static native void SetGooglePlayername(String playername);

	public static native void GetGooglePlayername(String playername);
	
	/**
	 * Fed unchanged by resultSuccessBee7.
	 */
	public static native void GetPayBee7(int collectpenny);

    /* GLOBALS */
	public static int purchaseId = 0;
	static Activity activity;
	/**
	 * Rewritten on every iapRequest and read by startPurchaseGoogleIAP, so a purchase always uses
	 * the SKU of the most recent request.
	 */
	public static String ITEM_SKU = "com.melvolio.tokdalang.item001";
	static String payload;

	static final String LEADERBOARD_ID_RICH = "CgkIn4mj_IwPEAIQAw";
	static final String LEADERBOARD_ID_STAR = "CgkIn4mj_IwPEAIQBQ";
	static final String LEADERBOARD_ID_KILLZOMBIE = "CgkIn4mj_IwPEAIQAQ";
	// ACHIVEMENT
	static final String LEADERBOARD_ID_ACH = "CgkIn4mj_IwPEAIQAg";
	// Request code for the purchase flow
	static final int RC_REQUEST = 10001;
	private static final String TAG = "com.example.inappbilling";
	static final String ITEM_SKU_1 = "com.melvolio.tokdalang.item001";
	static final String ITEM_SKU_2 = "com.melvolio.tokdalang.item002";
	static final String ITEM_SKU_3 = "com.melvolio.tokdalang.item003";
	static final String ITEM_SKU_4 = "com.melvolio.tokdalang.item004";
	static final String ITEM_SKU_5 = "com.melvolio.tokdalang.item005";
	static final String ITEM_SKU_6 = "com.melvolio.tokdalang.item006";
	static final String ITEM_SKU_7 = "com.melvolio.tokdalang.item007";
	static final String ITEM_SKU_8 = "com.melvolio.tokdalang.item021";
	static final String ITEM_SKU_9 = "com.melvolio.tokdalang.item009";
	static final String ITEM_SKU_10 = "com.melvolio.tokdalang.item022";
	static final String ITEM_SKU_11 = "com.melvolio.tokdalang.item023";
	static final String ITEM_SKU_12 = "com.melvolio.tokdalang.item024";
	static final String ITEM_SKU_13 = "com.melvolio.tokdalang.item025";
	static final String ITEM_SKU_14 = "com.melvolio.tokdalang.item026";
	
	static final String ITEM_SKU_15 = "com.melvolio.tokdalang.item008";
	static final String ITEM_SKU_16 = "com.melvolio.tokdalang.item009";
	static final String ITEM_SKU_17 = "com.melvolio.tokdalang.item010";
	static final String ITEM_SKU_18 = "com.melvolio.tokdalang.item011";
	static final String ITEM_SKU_19 = "com.melvolio.tokdalang.item012";
	static final String ITEM_SKU_20 = "com.melvolio.tokdalang.item013";
	static final String ITEM_SKU_21 = "com.melvolio.tokdalang.item014";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	/**
	 * Forwards the string to SetGooglePlayername, the same callback resultlogingoogle uses for
	 * code 32.
	 */
	public static void resultthumbnail(String kamcordthumbnailurl) {
		SetGooglePlayername(kamcordthumbnailurl);
	}
		
	public static void showInterstitialAd() {
		Log.d("showInterstitialAd", "iapRequest smartwall & 360");
	} 

    public static void stopInterstitialAd() {
    }
       
    public static void resultSuccessBee7(int collectpenny) {
        GetPayBee7(collectpenny);
    }
    
	public static void iapRequest(int purchaseId) {
		
		PayService.purchaseId = purchaseId; // remembered for the result callbacks

		// Resetting first means a code with no SKU branch, such as 2 or 150, leaves item001 rather
		// than the previous request's SKU.
		ITEM_SKU = "com.melvolio.tokdalang.item001"; 
		
		// Maps purchase codes to SKUs: for example, 43 gives item010, and both 32 and 42 give
		// item009.
		if (purchaseId == 21) {
            ITEM_SKU = "com.melvolio.tokdalang.item001";
        } else if (purchaseId == 22) {
            ITEM_SKU = "com.melvolio.tokdalang.item002";
        } else if (purchaseId == 23) {
            ITEM_SKU = "com.melvolio.tokdalang.item003";
        } else if (purchaseId == 24) {
            ITEM_SKU = "com.melvolio.tokdalang.item004";
        } else if (purchaseId == 25) {
            ITEM_SKU = "com.melvolio.tokdalang.item005";
        } else if (purchaseId == 26) {
            ITEM_SKU = "com.melvolio.tokdalang.item006";
        } else if (purchaseId == 27) {
            ITEM_SKU = "com.melvolio.tokdalang.item007";
        } else if (purchaseId == 41) {
            ITEM_SKU = "com.melvolio.tokdalang.item008";
        } else if (purchaseId == 42) {
            ITEM_SKU = "com.melvolio.tokdalang.item009";
        } else if (purchaseId == 43) {
            ITEM_SKU = "com.melvolio.tokdalang.item010";
        } else if (purchaseId == 44) {
            ITEM_SKU = "com.melvolio.tokdalang.item011";
        } else if (purchaseId == 45) {
            ITEM_SKU = "com.melvolio.tokdalang.item012";
        } else if (purchaseId == 46) {
            ITEM_SKU = "com.melvolio.tokdalang.item013";
        } else if (purchaseId == 47) {
            ITEM_SKU = "com.melvolio.tokdalang.item014";
        } else if (purchaseId == 31) {
            ITEM_SKU = "com.melvolio.tokdalang.item021";
        } else if (purchaseId == 32) {
            ITEM_SKU = "com.melvolio.tokdalang.item009";
        } else if (purchaseId == 33) {
            ITEM_SKU = "com.melvolio.tokdalang.item022";
        } else if (purchaseId == 34) {
            ITEM_SKU = "com.melvolio.tokdalang.item023";
        } else if (purchaseId == 35) {
            ITEM_SKU = "com.melvolio.tokdalang.item024";
        } else if (purchaseId == 36) {
            ITEM_SKU = "com.melvolio.tokdalang.item025";
        } else if (purchaseId == 37) {
            ITEM_SKU = "com.melvolio.tokdalang.item026";
        } 

		// The branches are exclusive and tested in order. A code none of them matches, such as 0,
		// 20, 30, 50–99 or 600 and above, only updates purchaseId and ITEM_SKU.
		if (purchaseId == 2) { // Exit Advertisement
			godsent.showExitAds(purchaseId);
		} else if (purchaseId == 1) { // Loading Advertisement
			godsent.showLoadingAds(purchaseId);
		} else if (purchaseId == 3) { // Floating Advertisement	
			godsent.showFloatingAds(purchaseId);
        }  else if (purchaseId == 5 || purchaseId == 8) { // Floating Advertisement
            godsent.showFloatingAds(purchaseId);
        }  else if (purchaseId == 4 || purchaseId == 6 || purchaseId == 9) { // Internet connection check
            godsent.getInternetConnection(purchaseId);
        }  else if (purchaseId == 7) { // Loading
            godsent.showLoading(purchaseId);
        }  else if ((purchaseId > 20) && (purchaseId < 30)) {
			godsent.paymentrecord(purchaseId);
        	// paymentrecord runs before the flow starts, so the code is recorded even if
        	// startPurchaseGoogleIAP launches nothing.
        	startPurchaseGoogleIAP(); // Payment
		} else if ((purchaseId > 30) && (purchaseId < 40)) {
			godsent.paymentrecord(purchaseId);
        	startPurchaseGoogleIAP(); // Payment
		} else if ((purchaseId > 40) && (purchaseId < 50)) {
            godsent.paymentrecord(purchaseId);
            startPurchaseGoogleIAP(); // Payment
        } else if (purchaseId == 10) { // More Games 
            godsent.showMoreGames(purchaseId); 
        }  else if ((purchaseId == 11) || (purchaseId == 12)) {
            // nothing to do
        } else if (purchaseId == 13) { // Google Game Services Achivement
            godsent.getGoogleGameCenterAchivement();
        }  else if ((purchaseId >= 100) && (purchaseId < 200)) { // Achivement
            // The full code is passed on, so 105 reaches achievement as 105, not as an offset
            // within its range.
            godsent.achievement(purchaseId);
        }  else if ((purchaseId >= 200) && (purchaseId < 300)) { // Gold Analytics
            // Codes 200–599 fall into one of four 100-wide analytics ranges, and each range passes
            // the unchanged code to its own godsent method.
            godsent.purchasedGoldAnalytics(purchaseId);
        }  else if ((purchaseId >= 300) && (purchaseId < 400)) { // Gift Analytics
            godsent.purchasedGiftAnalytics(purchaseId);
        }  else if ((purchaseId >= 400) && (purchaseId < 500)) { // Game Stage Analytics
            godsent.gameStageAnalytics(purchaseId);
        }  else if ((purchaseId >= 500) && (purchaseId < 600)) { // Item Used Analytics
            godsent.itemUsedAnalytics(purchaseId);
        } else if (purchaseId == 14) { // Bee7 Game Wall
            godsent.showBee7GameWall();
        } else if (purchaseId == 15) { // Bee7 Game Wall 2
            godsent.showBee7GameWall2();
        } 
		else if (purchaseId == 16) { // Show 360 Banner
            godsent.show360Banner();
        } 
		else if (purchaseId == 17) { // Close 360 Banner
            godsent.close360Banner();
        } 
		else if (purchaseId == 18) { // Show Banner
            godsent.showBanner();
        } 
		else if (purchaseId == 19) { // Close Banner
            godsent.closeBanner();
        } 
 

	}

	/**
	 * Both leaderboard and achivement have empty bodies, so calls to them have no effect.
	 */
	public static void leaderboard(String str) {
	}
	public static void achivement(String str) {
	}
		
	/*
	 * Forwards the upgrade message to godsent.
	 */ 
	public static void upgradeRequest(String str) {
        godsent.upgradeLog(str);
	}

	/*
	 * IN-APP-BILLING
	 * GooglePayment Request
	 */
	
	private static void startPurchaseGoogleIAP() {
        // Launch the purchase UI flow.
        // We will be notified of completion via mPurchaseFinishedListener
        if (godsent.mHelper != null) {
            // The flow uses the static ITEM_SKU, so it must run after iapRequest sets it. When
            // mHelper is null, no flow starts and this class reports nothing back to native code.
            godsent.mHelper.launchPurchaseFlow(godsent.activity2, ITEM_SKU, RC_REQUEST, godsent.mPurchaseFinishedListener, godsent.payload);

        }

    }

	public static void resultSuccess() {
        // Reports the code from the latest iapRequest, so a success that arrives after a newer
        // request reports the newer code.
        GetPay(purchaseId);
    }

    public static void resultFail(int errId) {
    	
    	// An errId of 0 clears purchaseId, so native code receives CanclePay(0). Any other errId
    	// reports the stored code, for example CanclePay(43) after request 43.
    	if(errId==0){
    		purchaseId = 0;
    	}
        CanclePay(purchaseId);
    }

    public static void resultlogingoogle(String googleplayname) {
        // Picks the callback from the last request code: after code 32 the name goes to
        // SetGooglePlayername, and after any other code it goes to GetGooglePlayername.
        if (purchaseId == 32) {
            SetGooglePlayername(googleplayname);
        } else {
            GetGooglePlayername(googleplayname);
        }
    }
}
