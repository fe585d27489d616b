/*
 * Presents the game wall as a full-screen overlay on the host Activity and keeps it in step with
 * the publisher's offer model. The constructor inflates the view once, and show attaches it over
 * the activity content, binds the close and item-click handlers, registers for model changes and
 * fills the content. hide undoes the attachment and the registration. The flag mShown decides
 * whether resume, updateView, onBackPressed and model changes affect the view. Each refresh sends
 * offers not yet connected to the games list and connected offers to the grid, and reports an
 * impression string when the first list is non-empty.
 */
package com.cybeto.gamewall;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cybeto.sdk.common.Reward;
import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.publisher.appoffer.AppOffer;
import com.cybeto.sdk.publisher.appoffer.AppOffersModel;
import com.cybeto.sdk.publisher.appoffer.AppOffersModelEvent;
import com.cybeto.sdk.publisher.appoffer.AppOffersModelListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameWall extends GameWallLogic implements AppOffersModelListener {

    static final String TAG = GameWall.class.getSimpleName();

    /**
     * True only between a successful addContentView in show and the next hide.
     */
    private boolean mShown;
    private GameWallView mGameWallView;

    public GameWall(Activity activity, OnAvailableChangeListener availableChangeListener, RewardInterface rewardListener, String apiKey, String vendorId, boolean testMode) {
        super(activity,  availableChangeListener, rewardListener, apiKey, vendorId, testMode);

        // Above 240 dpi, large icon URLs are used for offers and rewards.
        int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi > DisplayMetrics.DENSITY_HIGH) {
            mIconUrlSize = AppOffer.IconUrlSize.LARGE;
            mRewardIconSize = Reward.IconUrlSize.LARGE;
        }

        // Inflated once with no parent; every show attaches this same instance again.
        mGameWallView = (GameWallView) activity.getLayoutInflater().inflate(R.layout.gamewall, null);
        // Returning true consumes every touch, so touches on the overlay do not reach the activity
        // content underneath.
        mGameWallView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debug(TAG, "onTouch");
                return true;
            }
        });

        // Claim data in the launching intent is checked before advertising-id and publisher
        // retrieval begins.
        checkForClaimData();
        super.startRetrieveAdvertisingIdAndPublisher();
    }

    public void onNewIntent(Intent intent) {
    	// Replaces the activity's intent so that later getIntent calls return the new one, then
    	// checks it for claim data.
    	mActivity.setIntent(intent);
    	checkForClaimData();
    }

    public void resume() {
        mPublisher.resume();
        tryClaim();
		// The impression is reported again on resume only while the wall is on screen.
		if (mShown) {
			mPublisher.onGameWallImpression();
		}
    }

    public void pause() {
        mPublisher.pause();
    }

    public void destroy() {
        mPublisher.stop();
    }


    public void show() {

        // Listeners are set again on each show; the close button runs the same hide path as the
        // back key.
        mGameWallView.findViewById(R.id.gamewallHeaderButtonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                AppOffer appOffer = (AppOffer) parent.getItemAtPosition(position);
                startAppOffer(appOffer);
            }
        };

        // Registration lasts until hide removes it, so model changes reach this wall only while it
        // is shown.
        mPublisher.getAppOffersModel().addAppOffersModelListener(this);

        mGameWallView.init(itemClick);
        // Each show starts scrolled to the top of the games content.
        mGameWallView.getGamesScrollView().fullScroll(View.FOCUS_UP);

        // Content is filled before the view is attached, so the overlay first appears with current
        // offers.
        checkForOffers();

        try {

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mActivity.getWindow().addContentView(mGameWallView, lp);
            // Set only after addContentView succeeds; if attaching throws, the error is logged,
            // mShown stays false and no impression is reported.
            mShown = true;

            mPublisher.onGameWallImpression();
        } catch(Exception e){
			Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Does nothing while the wall is hidden.
     */
    public void updateView(){
    	if (mShown) {
    		checkForOffers();
    	}
    }

    private void hide() {

    	try {
            if(mPublisher != null && mPublisher.getAppOffersModel() != null) {
                mPublisher.getAppOffersModel().removeAppOffersModelListener(this);
            }

            ViewGroup rootView = mActivity.findViewById(android.R.id.content);
            // Scans the content root for a child with the wall view's id, and when one is found it
            // removes the wall view instance.
            for (int i = 0; i < rootView.getChildCount(); i++) {
                if (rootView.getChildAt(i).getId() == mGameWallView.getId()) {
                    rootView.removeView(mGameWallView);
                }
            }
            // Cleared even when the view was not found in the content root.
            mShown = false;
            
            if (mPublisher != null) {
            	mPublisher.onGameWallCloseImpression();
            }
    	} catch (Exception e){
			Logger.error(TAG, e.getMessage());
    	}
    }

    /**
     * Only to be called from an Activity's onBackPressed method. Will hide the game wall if needed,
     * otherwise will tell the caller it should do so.
     * @return true if game wall hid, false if it didn't and starting Activity can (should) call
     * its super onBackPressed
     */
    public boolean onBackPressed(){
        // The back key is consumed only when the wall was visible and has just been hidden.
        boolean consume = mShown;
        if (mShown) {
            hide();
        }

        return consume;
    }

    @Override
    public void onAppOffersChange(AppOffersModelEvent event) {
        // Available means the publisher exists, is enabled and holds at least one offer; the
        // listener is told on every change, even when the value stays the same.
        boolean available = (mPublisher != null && mPublisher.isEnabled() && mPublisher.getAppOffersModel().hasAnyAppOffers());
        if (getAvailableChangeListener() != null) {
            getAvailableChangeListener().onAvailableChange(available);
        }
        // When offers run out, an open wall closes itself rather than showing empty content.
        if (!available) {
            if (mShown) {
                hide();
            }
        } else {
        	if (!event.getAddedAppOffers().isEmpty()) {
        		Logger.debug(TAG, "App offers change: added");
        	}
        	if (!event.getRemovedAppOffers().isEmpty()) {
        		Logger.debug(TAG, "App offers change: removed");
        	}
        	if (!event.getChangedAppOffers().isEmpty()) {
        		Logger.debug(TAG, "App offers change: changed");
        	}
        	// The add, remove and change logs are informational only; the refresh always rebuilds
        	// both lists from the model.
        	checkForOffers();
        }
    }

    private void checkForOffers() {
        AppOffersModel appOffersModel = mPublisher.getAppOffersModel();
        // Offers that are not connected or are pending install feed the list; connected offers
        // feed the grid.
        List<AppOffer> appsNotInstalled = appOffersModel.getCurrentOrderedAppOffers(AppOffersModel.AppOffersState.NOT_CONNECTED_AND_PENDING_INSTALL);
        List<AppOffer> appsInstalled = appOffersModel.getCurrentOrderedAppOffers(AppOffersModel.AppOffersState.CONNECTED_ONLY);

        mGameWallView.getGamesListView().updateView(appsNotInstalled);

        // With no connected offers (null or empty), the list is asked to load more games; the grid
        // is still updated below.
        if (appsInstalled == null || appsInstalled.isEmpty()) {
            mGameWallView.getGamesListView().loadMoreGames();
        }
        mGameWallView.getGamesGridView().updateView(appsInstalled);

        // Broadcast information of available APP OFFERS
        if (appsNotInstalled != null && !appsNotInstalled.isEmpty()) {
            // Only offers not yet connected are reported, so an impression string is never built
            // from an empty list.
            mPublisher.onAppOffersImpression(prepareOffersImpressionMessage(appsNotInstalled));
        }
    }

    /**
     * Builds a string with list of all offers to broadcast.
     *
     * @param notInstalled
     *            list of not yet installed offers
     */
    private String prepareOffersImpressionMessage(List<AppOffer> notInstalled) {

        // Flattens id and priority pairs with commas; for example, offers with id "a" and priority
        // 3 and id "b" and priority 1 give "a,3,b,1".
        StringBuilder offerIdAndPriority = new StringBuilder();

        boolean first = true;
        for (AppOffer offer : notInstalled) {
            offerIdAndPriority.append((first ? "" : ",") + offer.getId() + "," + offer.getPriority());
            first = false;
        }
        return offerIdAndPriority.toString();
    }

    /**
     * No progress indicator is shown for this wall.
     */
    @Override
    void hideProgressBar() {

    }

    /**
     * No progress indicator is shown for this wall.
     */
    @Override
    void showProgressBar() {

    }

    /**
     * Builds numOfItems fake offers where offer i has id "appOffer.id.i", priority i and a name
     * with digit i repeated i times (i = 3 gives "App localised name 333"); installed picks
     * NOT_CONNECTED_PENDING_INSTALL, otherwise NOT_CONNECTED, so no fake offer is connected.
     */
    public static List<AppOffer> generateTestData(int numOfItems, final boolean installed) {
        List<AppOffer> testList = new ArrayList<AppOffer>();
        for (int i = 0; i < numOfItems; i++) {
            final int finalI = i;
            AppOffer appOffer = new AppOffer() {

                @Override
                public String getId() {
                    return "appOffer.id." + finalI;
                }

                @Override
                public String getLocalizedName() {
                    StringBuffer name = new StringBuffer("App localised name ");
                    for (int j = 0; j < finalI; j++) {
                        name.append(finalI);
                    }
                    return name.toString();
                }

                @Override
                public URL getIconUrl(IconUrlSize size) {
                    try {
                        // Only SMALL and LARGE map to a URL; any other size, or a malformed URL,
                        // falls through to return null.
                        switch (size) {
                            case SMALL:
                                return new URL("http://cdn.example/demo/advertiser/icon120.png");
                            case LARGE:
                                return new URL("http://cdn.example/demo/advertiser/icon240.png");
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public int getPriority() {
                    return finalI;
                }

                @Override
                public State getState() {
                    return installed ? State.NOT_CONNECTED_PENDING_INSTALL : State.NOT_CONNECTED;
                }

                @Override
                public boolean isShowGameWallTitle() {
                    return true;
                }

                @Override
                public JSONObject toJson() {
                    // The fake offers have no JSON form, so toJson returns null.
                    return null;
                }

                @Override
                public String getLocalizedShortName() {
                    StringBuffer name = new StringBuffer("Short ");
                    for (int j = 0; j < finalI; j++) {
                        name.append(finalI);
                    }
                    return name.toString();
                }

                @Override
                public String getLocalizedDescription() {
                    return "Description " + finalI;
                }
            };
            testList.add(appOffer);
        }
        return testList;
    }
}
