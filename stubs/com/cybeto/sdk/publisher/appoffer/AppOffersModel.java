/*
 * Stand-in for the game wall SDK (an ad network's, not to be had here): the offers that the ad
 * server last sent. setAppOffers plays the server's part.
 */
package com.cybeto.sdk.publisher.appoffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppOffersModel {

    public enum AppOffersState {
        NOT_CONNECTED_AND_PENDING_INSTALL, CONNECTED_ONLY
    }

    private List<AppOffer> appOffers = new ArrayList<AppOffer>();
    // Listeners may remove themselves while they are told of a change.
    private final List<AppOffersModelListener> listeners = new CopyOnWriteArrayList<AppOffersModelListener>();

    /** The offers in the given state, lowest priority number first. */
    public List<AppOffer> getCurrentOrderedAppOffers(AppOffersState state) {
        List<AppOffer> result = new ArrayList<AppOffer>();
        for (AppOffer offer : appOffers) {
            boolean connected = offer.getState() == AppOffer.State.CONNECTED;
            if (connected == (state == AppOffersState.CONNECTED_ONLY)) {
                result.add(offer);
            }
        }
        Collections.sort(result, new Comparator<AppOffer>() {
            @Override
            public int compare(AppOffer a, AppOffer b) {
                return Integer.compare(a.getPriority(), b.getPriority());
            }
        });
        return result;
    }

    public boolean hasAnyAppOffers() {
        return !appOffers.isEmpty();
    }

    public void addAppOffersModelListener(AppOffersModelListener listener) {
        listeners.add(listener);
    }

    public void removeAppOffersModelListener(AppOffersModelListener listener) {
        listeners.remove(listener);
    }

    /** Replaces the offers, as a reply of the ad server would, and tells the listeners. */
    public void setAppOffers(List<AppOffer> offers) {
        Map<String, AppOffer> old = new HashMap<String, AppOffer>();
        for (AppOffer offer : appOffers) {
            old.put(offer.getId(), offer);
        }
        List<AppOffer> added = new ArrayList<AppOffer>();
        List<AppOffer> changed = new ArrayList<AppOffer>();
        for (AppOffer offer : offers) {
            AppOffer before = old.remove(offer.getId());
            if (before == null) {
                added.add(offer);
            } else if (before.getState() != offer.getState() || before.getPriority() != offer.getPriority()) {
                changed.add(offer);
            }
        }
        appOffers = new ArrayList<AppOffer>(offers);
        AppOffersModelEvent event = new AppOffersModelEvent(added, new ArrayList<AppOffer>(old.values()), changed);
        for (AppOffersModelListener listener : listeners) {
            listener.onAppOffersChange(event);
        }
    }
}
