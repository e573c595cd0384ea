package com.brivetor.player.listener;

/**
 *
 * 全局播放器监控接口
 * 
 */
public interface PlayerListener {
		
}
