package com.brivetor.player.listener;

/**
 * Stored by PlayerBase.setListener; takes precedence over ListenerAdapter.onInfo.
 */
public interface InfoListener extends PlayerListener {

	/**
	 * Called to communicate additional info about the media or its playback.
	 * 
	 * @param player the player that the callback is associated with.
	 * @param what the type of info or warning.
	 * @param extra extra code for the info.
	 */
	public <T> void onInfo(T player, int what, int extra);
}
