package com.brivetor.player.base;

import com.brivetor.player.listener.PlayerListener;

/**
 *
 * 监听器适配器实现的公共接口
 * 
 */
public interface PlayerComponent extends PlayerListener{

}
