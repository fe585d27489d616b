/*
 * Hosts the game and its static request handlers. onCreate builds the billing helper, two banners
 * and a game wall that pays each claimed reward through resultSuccessBee7, and the lifecycle, new
 * intents and back presses are passed on to the wall. Every static method reaches the live
 * instance through activity2, so onCreate must have run first. View work is posted to the UI
 * thread, while the ad request and its impression report run on their own threads.
 */
package com.melvolio.gs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cybeto.gamewall.GameWall;
import com.cybeto.gamewall.RewardInterface;
import com.cybeto.sdk.common.Reward;
import com.melvolio.tokdalang.BuildConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stub.ads.BannerView;
import stub.analytics.Analytics;
import stub.billing.IabHelper;
import stub.games.GamesServices;

/**
 * The game's activity. PayService.iapRequest hands the game's requests to its static methods,
 * which may be called off the UI thread: what touches views runs on it.
 */
public class godsent extends PayService {

	private static final String TAG = "godsent";
	// The ad network's keys are not in this checkout; the stand-in publisher takes any.
	static final String GAMEWALL_API_KEY = "";
	static final String GAMEWALL_VENDOR_ID = "";

	/**
	 * Set by each onCreate, so it names the most recently created instance.
	 */
	static godsent activity2;
	static IabHelper mHelper;
	public static GameWall gameWall;
	static BannerView banner;
	static BannerView banner360;

	/**
	 * A failed purchase passes the billing response code to resultFail; any other result reports
	 * success.
	 */
	static final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabHelper.IabResult result, IabHelper.Purchase info) {
			if (result.isFailure()) {
				resultFail(result.getResponse());
			} else {
				resultSuccess();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity2 = this;
		mHelper = new IabHelper(this);
		banner = new BannerView(this);
		banner360 = new BannerView(this);
		// No availability listener is given; the claim test sees a reward of 50 reach the game as
		// GetPayBee7 50.
		gameWall = new GameWall(this, null, new RewardInterface() {
			@Override
			public void giveReward(Reward reward) {
				resultSuccessBee7(reward.getVirtualCurrencyAmount());
			}
		}, GAMEWALL_API_KEY, GAMEWALL_VENDOR_ID, BuildConfig.DEBUG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameWall.resume();
	}

	@Override
	protected void onPause() {
		// The wall is paused before the activity and resumed after it.
		gameWall.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		gameWall.destroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		gameWall.onNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// The wall takes back while it is open; otherwise the activity handles it and finishes, as
		// the game wall test checks.
		if (!gameWall.onBackPressed()) {
			super.onBackPressed();
		}
	}

	/* ADS */

	public static void showLoadingAds(int code) {
		showAds("loading");
	}

	public static void showExitAds(int code) {
		showAds("exit");
	}

	public static void showFloatingAds(int code) {
		showAds("floating");
	}

	/** Asks the ad server off the UI thread and shows its first ad, if any, over the game. */
	private static void showAds(final String kind) {
		// Read once, so every thread below uses the same activity even if onCreate runs again
		// meanwhile.
		final godsent activity = activity2;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An Activity subclass, so it is made on the UI thread.
				final ServerUtilities server = new ServerUtilities();
				// A reply counts only when it starts with 1||, and the rest is parsed as a JSON
				// array whose first ad alone is shown: 1||[] shows nothing, and the empty reply
				// from an empty inventory returns at once.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String reply = server.getAds(activity, kind);
						if (!reply.startsWith("1||")) {
							return;
						}
						try {
							JSONArray ads = new JSONArray(reply.substring(3));
							if (ads.length() > 0) {
								final JSONObject ad = ads.getJSONObject(0);
								// The dialog must be built on the UI thread.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showAd(activity, server, ad);
									}
								});
							}
						} catch (JSONException e) {
							Log.e(TAG, "Unreadable ads: " + reply);
						}
					}
				}).start();
			}
		});
	}

	private static void showAd(final godsent activity, final ServerUtilities server, final JSONObject ad) {
		// The ad's text is the dialog's single item and tapping it opens the ad's link; optString
		// turns a missing key into an empty string.
		new AlertDialog.Builder(activity).setItems(new String[] { ad.optString("text") },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.optString("link"))));
					}
				}).show();
		// The impression is reported as soon as the dialog is shown, whether or not the ad is
		// tapped.
		new Thread(new Runnable() {
			@Override
			public void run() {
				server.getAdsImpression(activity, ad.optString("impression"));
			}
		}).start();
	}

	public static void show360Banner() {
		showBannerView(banner360);
	}

	public static void close360Banner() {
		closeBannerView(banner360);
	}

	public static void showBanner() {
		showBannerView(banner);
	}

	public static void closeBanner() {
		closeBannerView(banner);
	}

	private static void showBannerView(final View view) {
		activity2.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Adding only when the banner has no parent keeps a repeated show from adding it
				// twice, which would throw.
				if (view.getParent() == null) {
					activity2.addContentView(view, new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
				}
			}
		});
	}

	private static void closeBannerView(final View view) {
		activity2.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Closing a banner that is not shown does nothing.
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
			}
		});
	}

	/* GAME WALL */

	public static void showMoreGames(int code) {
		showGameWall();
	}

	public static void showBee7GameWall() {
		showGameWall();
	}

	public static void showBee7GameWall2() {
		showGameWall();
	}

	private static void showGameWall() {
		activity2.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameWall.show();
			}
		});
	}

	/* CONNECTION AND LOADING */

	public static void getInternetConnection(int code) {
		// Answers at once: success with an active connected network, else resultFail with this
		// request's own code.
		ConnectivityManager manager = (ConnectivityManager) activity2.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			resultSuccess();
		} else {
			resultFail(code);
		}
	}

	public static void showLoading(int code) {
		activity2.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Indeterminate and cancelable, with no title or message.
				ProgressDialog.show(activity2, null, null, true, true);
			}
		});
	}

	/* ACHIEVEMENTS */

	public static void getGoogleGameCenterAchivement() {
		activity2.startActivity(GamesServices.getAchievementsIntent());
	}

	public static void achievement(int code) {
		// The code itself is the score sent to the LEADERBOARD_ID_ACH board.
		GamesServices.submitScore(LEADERBOARD_ID_ACH, code);
	}

	/* ANALYTICS */

	public static void paymentrecord(int code) {
		// Each analytics method logs one named event with its argument as the text.
		Analytics.logEvent("payment", String.valueOf(code));
	}

	public static void purchasedGoldAnalytics(int code) {
		Analytics.logEvent("purchasedGold", String.valueOf(code));
	}

	public static void purchasedGiftAnalytics(int code) {
		Analytics.logEvent("purchasedGift", String.valueOf(code));
	}

	public static void gameStageAnalytics(int code) {
		Analytics.logEvent("gameStage", String.valueOf(code));
	}

	public static void itemUsedAnalytics(int code) {
		Analytics.logEvent("itemUsed", String.valueOf(code));
	}

	public static void upgradeLog(String str) {
		Analytics.logEvent("upgrade", str);
	}
}
