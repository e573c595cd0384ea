/*
 * Video playback fragment on top of BasePlayFragment that supplies the three collaborators: a
 * MediaPlayerEngine as the player, VideoPlayListener for player callbacks, and
 * VideoPlayDataCallback as the page loader. Those collaborators reach back into its public fields
 * (playHandler, exitDelayMs) and call showLoading and hideLoading, so the fields act as shared
 * state. The progress bar is left alone whenever resType is the audio type.
 */
package com.brivetor.common.ui.fragment.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common._base.universal.BasePlayFragment;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.service.player.PlayListPageLoader;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.player.MediaPlayerEngine;
import com.brivetor.player.base.PlayerBase;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayFragment extends BasePlayFragment {
    ProgressBar progressBar;

    public String mediaUrl = "";
    public String mediaName = "";

    protected List<ResVo> resList = new ArrayList<ResVo>();

    /**
     * Read by createPlayController when the loader is built; 7 items per page.
     */
    protected int pageSize = 7;
    protected int pageNumber = 0;

    protected long prepareTimeoutMs = 8000;
    /**
     * Delay in milliseconds that VideoPlayDataCallback waits before sending message 18 after an
     * empty or failed load.
     */
    public long exitDelayMs = 2000;

    protected boolean autoPlayEnabled = true;

    /**
     * Created as a field with the no-argument Handler constructor, so it binds to the looper of
     * the thread that constructs the fragment.
     */
    public PlayHandler playHandler = new PlayHandler();

    @Override
    public PlayerBase createPlayerOptions() {
        return new MediaPlayerEngine(context);
    }

    @Override
    public PlayerService.PlayerCallback createServiceCallback() {
        return new VideoPlayListener(this);
    }

    @Override
    public PlayListPageLoader createPlayController() {
        return new VideoPlayDataCallback(context, this, pageSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_video_play, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // resType is set to the video type after super.onCreateView, so the loading methods act on
        // the progress bar unless it is later changed to the audio type.
        this.resType = ConstantCommon.resType_video;
        return rootView;
    }

    public void showLoading() {
        if (this.resType == ConstantCommon.resType_audio) {
            return;
        }
        // progressBar is assigned in onCreateView, so these methods need the view to have been
        // created.
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (this.resType == ConstantCommon.resType_audio) {
            return;
        }
        // Only a visible bar is hidden, so repeated calls from buffering callbacks do nothing
        // extra.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Receiving end for the numeric messages posted by VideoPlayDataCallback and VideoPlayListener
     * (18, 19, 34, 39); it reads msg.what into code.
     */
    public class PlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int code = msg.what;
        }
    }
}
