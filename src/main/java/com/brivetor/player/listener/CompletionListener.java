package com.brivetor.player.listener;

/**
 * Takes precedence over the adapter; also follows an error that was reported unhandled.
 */
public interface CompletionListener extends PlayerListener{

	/**
	 * Called when the end of a media source has been reached during playback.
	 * 
	 * @param player the player that reached the end of the file
	 */
	public <T> void onCompletion(T player);
}
