package com.brivetor.player.listener;

/**
 * Stored by PlayerBase.setListener; takes precedence over ListenerAdapter.onSeekComplete.
 */
public interface SeekCompleteListener extends PlayerListener{

	/**
	 * Called to indicate the completion of a seek operation.
	 * 
	 * @param player the player that issued the seek operation.
	 */
	public <T> void onSeekComplete(T player);
}
