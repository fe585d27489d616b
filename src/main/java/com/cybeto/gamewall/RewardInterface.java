package com.cybeto.gamewall;

import com.cybeto.sdk.common.Reward;

/**
 * Receives each reward that the player has claimed.
 */
public interface RewardInterface {

	/**
	 * tryClaim calls this only with a non-null reward.
	 */
	void giveReward(Reward reward);
}
