/*
 * Holds the listeners that an engine dispatches events to: one slot per callback kind, plus a
 * ListenerAdapter fallback. All slots are filled through setListener, and subclasses read them
 * when events arrive.
 */
package com.brivetor.player.base;

import com.brivetor.player.listener.BufferingListener;
import com.brivetor.player.listener.CompletionListener;
import com.brivetor.player.listener.ErrorListener;
import com.brivetor.player.listener.InfoListener;
import com.brivetor.player.listener.PlayerListener;
import com.brivetor.player.listener.PreparedListener;
import com.brivetor.player.listener.SeekCompleteListener;
import com.brivetor.player.listener.VideoSizeListener;

/**
 *
 * 播放器基类，保存各类监听器
 * 
 */
public abstract class PlayerBase implements PlayerApi {
	// 监听器
	protected BufferingListener bufferingListener;
	protected ErrorListener errorListener;
	protected InfoListener infoListener;
	protected PreparedListener preparedListener;
	protected SeekCompleteListener seekCompleteListener;
	protected VideoSizeListener videoSizeListener;
	protected CompletionListener completionListener;
	protected ListenerAdapter listenerAdapter;

	/**
	 * Stores the listener in the first slot whose type it matches, tested in the order below, and
	 * ignores it otherwise. An object implementing several listener interfaces fills only one
	 * slot: for example, one implementing both ErrorListener and InfoListener becomes only the
	 * error listener. An adapter subclass that also implements a single-purpose interface lands in
	 * that slot instead. A null argument matches nothing, so no slot can be cleared here.
	 */
	public <T extends PlayerListener> void setListener(T listener) {
		if (listener instanceof BufferingListener) {
			this.bufferingListener = (BufferingListener) listener;
		} else if (listener instanceof ErrorListener) {
			this.errorListener = (ErrorListener) listener;
		} else if(listener instanceof InfoListener) {
			this.infoListener = (InfoListener) listener;
		} else if(listener instanceof PreparedListener) {
			this.preparedListener = (PreparedListener) listener;
		} else if(listener instanceof SeekCompleteListener) {
			this.seekCompleteListener = (SeekCompleteListener) listener;
		} else if(listener instanceof VideoSizeListener) {
			this.videoSizeListener = (VideoSizeListener) listener;
		} else if(listener instanceof CompletionListener) {
			this.completionListener = (CompletionListener) listener;
		} else if(listener instanceof ListenerAdapter) {
			this.listenerAdapter = (ListenerAdapter) listener;
		}
	}
}
