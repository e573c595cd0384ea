/*
 * Implements PlayerApi on an Android MediaPlayer and passes each control call straight through to
 * it. bindListeners routes every MediaPlayer callback to the matching single-purpose listener held
 * in PlayerBase, or else to the ListenerAdapter. These fields are read when each event fires, so
 * listeners set after construction still receive events. setDataSource also starts asynchronous
 * preparation, so start should wait until the prepared callback arrives.
 */
package com.brivetor.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.brivetor.player.base.PlayerBase;

import java.io.IOException;

/**
 * 基于MediaPlayer的视频播放功能实现
 *
 */
public class MediaPlayerEngine extends PlayerBase {
	private MediaPlayer mediaPlayer;
	private Context context;

	public MediaPlayerEngine(Context context) {
		this.context = context;
		initPlayer();
	}

	/**
	 * The player is created only when absent, so calling this again keeps the same player and only
	 * reapplies the stream type and the callbacks.
	 */
	public void initPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		bindListeners();
	}

	/**
	 * 绑定监听器，单独的监听器优先，否则交给监听器适配器
	 */
	private void bindListeners() {
		mediaPlayer
				.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
						if (videoSizeListener != null) {
							// MediaPlayer does not report the last two size values, so -1 is
							// passed for both.
							videoSizeListener.onVideoSizeChanged(mp, width, height, -1, -1);
						} else if (listenerAdapter != null) {
							listenerAdapter.onVideoSizeChanged(mp, width, height, -1, -1);
						}
					}
				});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true tells MediaPlayer the error was handled, so it skips the
				// completion callback. An ErrorListener returns nothing and always counts as
				// handling the error. The adapter decides for itself, and its default of false
				// lets completion follow.
				if (errorListener != null) {
					errorListener.onError(mp, what, extra);
					return true;
				} else if (listenerAdapter != null) {
					return listenerAdapter.onError(mp, what, extra);
				}
				return false;
			}
		});
		mediaPlayer
				.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

					@Override
					public void onSeekComplete(MediaPlayer mp) {
						if (seekCompleteListener != null) {
							seekCompleteListener.onSeekComplete(mp);
						} else if (listenerAdapter != null) {
							listenerAdapter.onSeekComplete(mp);
						}
					}
				});
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (infoListener != null) {
					infoListener.onInfo(mp, what, extra);
				} else if (listenerAdapter != null) {
					listenerAdapter.onInfo(mp, what, extra);
				}
				return false;
			}
		});
		mediaPlayer
				.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						if (bufferingListener != null) {
							bufferingListener.onBufferingUpdate(mp, percent);
						} else if (listenerAdapter != null) {
							listenerAdapter.onBufferingUpdate(mp, percent);
						}
					}
				});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (completionListener != null) {
					completionListener.onCompletion(mp);
				} else if (listenerAdapter != null) {
					listenerAdapter.onCompletion(mp);
				}
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				if (preparedListener != null) {
					preparedListener.onPrepared(mp);
				} else if (listenerAdapter != null) {
					listenerAdapter.onPrepared(mp);
				}
			}
		});

	}

	/**
	 * MediaPlayer accepts a source only in its idle state, that is, after construction or reset.
	 */
	@Override
	public void setDataSource(String uri) throws IOException {
		mediaPlayer.setDataSource(uri);
		// Preparation starts at once and finishes asynchronously in onPrepared. An IOException
		// goes to the caller, as PlayerApi declares.
		prepareAsync();
	}

	@Override
	public void start() {
		mediaPlayer.start();
	}

	@Override
	public void pause() {
		mediaPlayer.pause();
	}

	@Override
	public long getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		return mediaPlayer.getDuration();
	}

	@Override
	public void release() {
		// After release this engine cannot play again: the field still refers to the released
		// player, so initPlayer would not create a new one.
		mediaPlayer.release();
	}

	@Override
	public void reset() {
		// Exceptions are swallowed, so reset returns quietly in any state; afterwards a new
		// setDataSource call is allowed.
		try {
			mediaPlayer.reset();
		} catch (Exception ex) {
		}
	}

	public void prepareAsync() {
		mediaPlayer.prepareAsync();
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		mediaPlayer.setDisplay(sh);
	}

	@Override
	public void stop() {
		// After stop, the player has to be prepared again before start will work.
		mediaPlayer.stop();
	}
}
