package com.cybeto.gamewall;

/**
 * Told whether the game wall has offers to show.
 */
public interface OnAvailableChangeListener {

	/**
	 * Emptying the offers gives false, and the wall closes too.
	 */
	void onAvailableChange(boolean available);
}
