package com.brivetor.player.listener;

/**
 * Stored by PlayerBase.setListener; takes precedence over ListenerAdapter.onBufferingUpdate.
 */
public interface BufferingListener extends PlayerListener{

	/**
	 * Called to update status in buffering a media stream.
	 * 
	 * @param player the player that the callback is associated with.
	 * @param percent the percentage of the content
	 * that has been buffered or played thus far.
	 */
	public <T> void onBufferingUpdate(T player, int percent);
}
