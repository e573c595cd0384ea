package com.brivetor.player.listener;

/**
 * Has no return value, so MediaPlayerEngine always treats errors as unhandled.
 */
public interface ErrorListener extends PlayerListener {

	/**
	 * Called to indicate an error.
	 * 
	 * @param player the player that the callback is associated with.
	 * @param what the type of error.
	 * @param extra extra code for the error.
	 */
	public <T> void onError(T player, int what, int extra);
}
