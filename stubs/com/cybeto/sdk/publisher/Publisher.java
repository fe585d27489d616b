/*
 * Stand-in for the game wall SDK (an ad network's, not to be had here): the publisher, which in
 * the real SDK talks to the network's server. Here impressions are only logged, the offers are
 * whatever its model was given, starting an offer opens the offer's store page, and a claim pays
 * the amount that its claim data names.
 */
package com.cybeto.sdk.publisher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cybeto.sdk.common.Reward;
import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.publisher.appoffer.AppOffer;
import com.cybeto.sdk.publisher.appoffer.AppOffersModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Publisher {
    /** Intent extra holding a reward claim, a JSON object such as {"amount":50}. */
    public static final String EXTRA_CLAIM_DATA = "com.cybeto.sdk.claimData";
    private static final String TAG = "Publisher";

    private final Context context;
    private final AppOffersModel appOffersModel = new AppOffersModel();
    private boolean enabled;

    public Publisher(Context context, String apiKey, String vendorId, boolean testMode) {
        this.context = context;
        Logger.debug(TAG, "api key " + apiKey + ", vendor " + vendorId + ", test mode " + testMode);
    }

    public void start() {
        enabled = true;
    }

    public void resume() {
        Logger.debug(TAG, "resume");
    }

    public void pause() {
        Logger.debug(TAG, "pause");
    }

    public void stop() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AppOffersModel getAppOffersModel() {
        return appOffersModel;
    }

    public void onGameWallImpression() {
        Logger.debug(TAG, "game wall impression");
    }

    public void onGameWallCloseImpression() {
        Logger.debug(TAG, "game wall close impression");
    }

    public void onAppOffersImpression(String offersIdAndPriority) {
        Logger.debug(TAG, "app offers impression " + offersIdAndPriority);
    }

    public void startAppOffer(AppOffer appOffer) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appOffer.getId()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The reward that the claim names, or null when the claim can't be read. */
    public Reward claimReward(String claimData) {
        try {
            return new Reward(new JSONObject(claimData).getInt("amount"));
        } catch (JSONException e) {
            Logger.error(TAG, "Bad claim data: " + claimData);
            return null;
        }
    }
}
