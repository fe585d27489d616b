package com.cybeto.gamewall;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cybeto.sdk.common.Reward;
import com.cybeto.sdk.publisher.Publisher;
import com.cybeto.sdk.publisher.appoffer.AppOffer;

/**
 * The game wall's work with the SDK's publisher: creating it, starting offers and claiming the
 * rewards that the activity's intents carry.
 */
public abstract class GameWallLogic {

	protected final Activity mActivity;
	protected Publisher mPublisher;
	protected AppOffer.IconUrlSize mIconUrlSize = AppOffer.IconUrlSize.SMALL;
	protected Reward.IconUrlSize mRewardIconSize = Reward.IconUrlSize.SMALL;

	private final OnAvailableChangeListener mAvailableChangeListener;
	private final RewardInterface mRewardListener;
	private final String mApiKey;
	private final String mVendorId;
	private final boolean mTestMode;
	/**
	 * Holds at most one pending claim; null means nothing to claim.
	 */
	private String mClaimData;

	public GameWallLogic(Activity activity, OnAvailableChangeListener availableChangeListener,
			RewardInterface rewardListener, String apiKey, String vendorId, boolean testMode) {
		mActivity = activity;
		mAvailableChangeListener = availableChangeListener;
		mRewardListener = rewardListener;
		mApiKey = apiKey;
		mVendorId = vendorId;
		mTestMode = testMode;
	}

	public OnAvailableChangeListener getAvailableChangeListener() {
		return mAvailableChangeListener;
	}

	abstract void showProgressBar();

	abstract void hideProgressBar();

	/**
	 * Creates and starts the publisher. The advertising id is not to be had here, so the publisher
	 * starts at once without it.
	 */
	void startRetrieveAdvertisingIdAndPublisher() {
		// tryClaim and startAppOffer use mPublisher, so this must run first; before it, they throw
		// NullPointerException.
		mPublisher = new Publisher(mActivity, mApiKey, mVendorId, mTestMode);
		mPublisher.start();
	}

	/** Keeps the reward claim that the activity's current intent carries, if any. */
	void checkForClaimData() {
		String claimData = mActivity.getIntent().getStringExtra(Publisher.EXTRA_CLAIM_DATA);
		// An intent without the extra keeps an earlier unclaimed claim rather than clearing it.
		if (claimData != null) {
			mClaimData = claimData;
		}
	}

	/** Claims a kept claim once and hands its reward on. */
	void tryClaim() {
		if (mClaimData == null) {
			return;
		}
		Reward reward = mPublisher.claimReward(mClaimData);
		// Cleared even when claimReward gives null, so each claim is tried at most once.
		mClaimData = null;
		if (reward != null) {
			mRewardListener.giveReward(reward);
		}
	}

	void startAppOffer(AppOffer appOffer) {
		showProgressBar();
		try {
			mPublisher.startAppOffer(appOffer);
		} finally {
			hideProgressBar();
		}
	}

	/** Large icons above 240 dpi, small ones otherwise. */
	public static AppOffer.IconUrlSize getAppOfferIconUrlSize(Resources resources) {
		// DENSITY_HIGH is 240, so exactly 240 dpi gets SMALL and 320 dpi gets LARGE.
		return resources.getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_HIGH
				? AppOffer.IconUrlSize.LARGE : AppOffer.IconUrlSize.SMALL;
	}
}
