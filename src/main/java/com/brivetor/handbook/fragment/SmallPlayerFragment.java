/*
 * Small player window on a detail page, built on BasePlayFragment. It inflates its own layout and
 * allows playback only while the parent fragment is user-visible. It turns player info events into
 * buffering start and end hooks, which are empty here, as are clearPlayState and tryPlay.
 */
package com.brivetor.handbook.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.common._base.universal.BasePlayFragment;
import com.brivetor.common.service.player.PlayerInfoListener;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.handbook.R;

/** 播放器界面，详情小窗口 */
public class SmallPlayerFragment extends BasePlayFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The base view is discarded, and only its side effects are kept before rootView is
		// replaced.
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_small_player, container, false);

		return rootView;
	}

	@Override
	public boolean canPlay() {

		// Also requires the parent's visibility hint, so this fragment never plays while its
		// parent is hidden.
		return super.canPlay() && getParentFragment().getUserVisibleHint();
	}

	@Override
	public void clearPlayState() {

	}

	@Override
	public void tryPlay() {

	}

	/**
	 * 注册播放器状态监听
	 */
	@Override
	public PlayerService.PlayerListener buildPlayerListener() {

		return new PlayerInfoListener(this) {

			@Override
			public void onInfo(int what, int extra) {

				// Code 701 with extra 0 starts buffering and any other extra ends it. Every other
				// code ends buffering.
				switch (what) {
				case 701:
					if (extra == 0) {
						onBufferingStart();
					} else {
						onBufferingEnd();
					}
					break;

				default:
					onBufferingEnd();
					break;
				}
			}
		};
	}

	public void onBufferingStart() {

	}

	public void onBufferingEnd() {

	}

}
