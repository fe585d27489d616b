/*
 * Stand-in for the game wall SDK (an ad network's, not to be had here): one offered game.
 */
package com.cybeto.sdk.publisher.appoffer;

import java.net.URL;

import org.json.JSONObject;

public interface AppOffer {

    enum IconUrlSize {
        SMALL, LARGE
    }

    enum State {
        NOT_CONNECTED, NOT_CONNECTED_PENDING_INSTALL, CONNECTED
    }

    String getId();

    String getLocalizedName();

    String getLocalizedShortName();

    String getLocalizedDescription();

    URL getIconUrl(IconUrlSize size);

    int getPriority();

    State getState();

    boolean isShowGameWallTitle();

    JSONObject toJson();
}
