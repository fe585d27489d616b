/*
 * Stand-in for the game wall SDK (an ad network's, not to be had here): a claimed reward, the
 * amount of the game's currency that the player is paid.
 */
package com.cybeto.sdk.common;

public class Reward {

    public enum IconUrlSize {
        SMALL, LARGE
    }

    private final int virtualCurrencyAmount;

    public Reward(int virtualCurrencyAmount) {
        this.virtualCurrencyAmount = virtualCurrencyAmount;
    }

    public int getVirtualCurrencyAmount() {
        return virtualCurrencyAmount;
    }
}
