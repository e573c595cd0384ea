package com.brivetor.player.base;

/**
 *
 * 监听器适配器
 * 
 */
public abstract class ListenerAdapter implements PlayerComponent {

	/**
	 * Called to indicate the completion of a seek operation.
	 * 
	 * @param player the player that issued the seek operation.
	 */
	public <T> void onSeekComplete(T player){
		
	}

	/**
	 * Called to update status in buffering a media stream.
	 * 
	 * @param player the player that the callback is associated with.
	 * @param percent the percentage of the content
	 * that has been buffered or played thus far.
	 */
	public  <T> void onBufferingUpdate(T player, int percent){
		
	}

	/**
	 * Every callback is an empty default, so subclasses override only what they need. PlayerBase
	 * sends an event here only when no dedicated listener is set.
	 */
	public  <T> void onPrepared(T player){
		
	}

	/**
	 * Called to communicate additional info about the media or its playback.
	 * 
	 * @param player the player that the callback is associated with.
	 * @param what the type of info or warning.
	 * @param extra extra code for the info.
	 */
	public  <T> void onInfo(T player, int what, int extra){
		
	}

	/**
	 * sarNum and sarDen arrive as -1 from MediaPlayerEngine.
	 */
	public  <T> void onVideoSizeChanged(T player, int width, int height, int sarNum, int sarDen){
		
	}

	public  <T> void onCompletion(T player){
		
	}

	/**
	 * Called to indicate an error.
	 * 
	 * @param player the player that the callback is associated with.
	 * @param what the type of error.
	 * @param extra extra code for the error.
	 * @return false by default
	 */
	public  <T> boolean onError(T player, int what, int extra){
		// MediaPlayerEngine ignores this result and always reports the error as unhandled.
		return false;
	}
}
