/*
 * Playback controls shared by engines: set a surface and a source, control playback, query
 * position and duration, reset and release.
 */
package com.brivetor.player.base;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 *
 * 播放器播放功能抽象
 * 
 */
public interface PlayerApi {

	public void setDisplay(SurfaceHolder sh);
	
	public void setDataSource(String uri) throws IOException;

	public void start();

	public void pause();

	public long getCurrentPosition();

	public long getDuration();

	public void release();

	public void reset();
	
	public boolean isPlaying();
	
	public void stop();
}
