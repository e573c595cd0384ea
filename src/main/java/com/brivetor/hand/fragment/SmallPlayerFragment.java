/*
 * Small-window video player fragment built on BasePlayFragment, with its own layout. Playback is
 * allowed only while the parent fragment is visible to the user. Info events with code 701 and
 * extra 0 go to onRenderStart and all others go to onPlayFailed, both of which do nothing here.
 * Player reset and surface setup are also no-ops.
 */
package com.brivetor.hand.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.common._base.universal.BasePlayFragment;
import com.brivetor.common.service.player.PlayerEventHandler;
import com.brivetor.common.service.player.PlayerService;
import com.ott.handbook.R;

/**
 * 小窗口播放视频
 */
public class SmallPlayerFragment extends BasePlayFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class's onCreateView still runs, but its returned view is discarded; rootView
        // becomes the small-player layout.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_small_player, container, false);
        return rootView;
    }

    @Override
    public boolean isPlayable() {
        // Needs a parent fragment, and playback is refused while the parent's user-visible hint is
        // false.
        return super.isPlayable() && getParentFragment().getUserVisibleHint();
    }

    @Override
    public PlayerService.PlayerCallback createServiceCallback() {
        return new PlayerEventHandler(this) {

            @Override
            public void onInfo(int what, int extra) {
                // The same 701 check shows the loading view in the full player; here it calls
                // onRenderStart.
                if (what == 701 && extra == 0) {
                    onRenderStart();
                } else {
                    onPlayFailed();
                }
            }
        };
    }

    /**
     * Overrides the base reset with nothing, so no reset work runs for the small player.
     */
    @Override
    public void resetPlayer() {

    }

    /**
     * No surface is set up by this override.
     */
    @Override
    public void setSurface() {
    }

    public void onRenderStart() {

    }

    public void onPlayFailed() {

    }
}
