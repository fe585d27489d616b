/*
 * Stand-in for the game wall SDK (an ad network's, not to be had here): told of each change of
 * the offers.
 */
package com.cybeto.sdk.publisher.appoffer;

public interface AppOffersModelListener {

    void onAppOffersChange(AppOffersModelEvent event);
}
