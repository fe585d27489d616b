/*
 * Stand-in for the game wall SDK (an ad network's, not to be had here): the offers added, removed
 * and changed by one update of the model.
 */
package com.cybeto.sdk.publisher.appoffer;

import java.util.List;

public class AppOffersModelEvent {
    private final List<AppOffer> added;
    private final List<AppOffer> removed;
    private final List<AppOffer> changed;

    public AppOffersModelEvent(List<AppOffer> added, List<AppOffer> removed, List<AppOffer> changed) {
        this.added = added;
        this.removed = removed;
        this.changed = changed;
    }

    public List<AppOffer> getAddedAppOffers() {
        return added;
    }

    public List<AppOffer> getRemovedAppOffers() {
        return removed;
    }

    public List<AppOffer> getChangedAppOffers() {
        return changed;
    }
}
