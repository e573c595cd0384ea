/*
 * Callback run when preparation has finished and playback can start.
 */
package com.brivetor.player.listener;

public interface PreparedListener extends PlayerListener{
	
	public <T> void onPrepared(T player);
}
