/*
 * Reports new video dimensions; MediaPlayerEngine passes -1 as both final arguments.
 */
package com.brivetor.player.listener;

public interface VideoSizeListener extends PlayerListener {

	public <T> void onVideoSizeChanged(T player, int width, int height, int sarNum, int sarDen);
}
