/*
 * Wraps one static MediaPlayer behind a lazily created shared instance and reports its state
 * through a Status field and optional listeners. play() runs initPlayer to reset the flags and
 * register the player callbacks, sets the data source and prepares asynchronously; onPrepared then
 * calls start(), which begins a Handler loop that re-posts message 1 every second until the player
 * is released, completes or fails. pause, resume and stop act only in matching states, and an
 * audio focus listener pauses, resumes or stops playback on focus changes. The static completed
 * and stoppedByUser flags are shared by every instance.
 */
package com.brivetor.hand.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

/**
 * 音乐播放管理
 */
public class MusicPlayer {
    /**
     * Cleared to 0 by release() and releasePlayer().
     */
    private static long lastTime;
    /**
     * Stored by setPosition, which the completion callback calls with 0.
     */
    private static int position;
    /**
     * Set by onCompletion and cleared by initPlayer; while true, a focus gain goes to the stopping
     * branch instead of resuming.
     */
    public static boolean completed;
    /**
     * Set by stop() and by onCompletion, cleared by initPlayer and resume().
     */
    public static boolean stoppedByUser;
    AudioManager audioManager;
    /**
     * Set by the error callback and cleared by setPosition.
     */
    boolean hasError = false;

    private static MusicPlayer instance;
    private OnCompletionListener completionListener;
    private OnStatusChangeListener statusListener;
    private OnDurationListener durationListener;

    /**
     * Null until the first transition; every assignment in this class is followed by a
     * statusListener notification when a listener is set.
     */
    private Status status;
    /**
     * Transient loss pauses, full loss stops and gives focus back when audioManager is set, and
     * AUDIOFOCUS_NONE stops; other focus codes fall through every branch and change nothing.
     */
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // A gain after playback completed skips this branch and reaches the later gain
            // branch, which stops instead.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                MusicPlayer.this.pause();
                MusicPlayer.this.status = Status.paused;
                if (MusicPlayer.this.statusListener != null) {
                    MusicPlayer.this.statusListener.onStatusChanged(MusicPlayer.this.status);
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && !MusicPlayer.completed) {
                // A null player means it was released; initPlayer builds a new one with callbacks
                // but no data source, so sound only returns after play().
                if (MusicPlayer.mediaPlayer == null) {
                    MusicPlayer.this.initPlayer();
                } else if (!MusicPlayer.mediaPlayer.isPlaying()) {
                    MusicPlayer.this.status = Status.started;
                    if (MusicPlayer.this.statusListener != null) {
                        MusicPlayer.this.statusListener.onStatusChanged(MusicPlayer.this.status);
                    }
                    MusicPlayer.mediaPlayer.start();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                MusicPlayer.this.stop();
                MusicPlayer.this.status = Status.stopped;
                if (MusicPlayer.this.statusListener != null) {
                    MusicPlayer.this.statusListener.onStatusChanged(MusicPlayer.this.status);
                }
                if (MusicPlayer.this.audioManager != null) {
                    MusicPlayer.this.audioManager.abandonAudioFocus(MusicPlayer.this.focusListener);
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                MusicPlayer.this.stop();
                MusicPlayer.this.status = Status.stopped;
                if (MusicPlayer.this.statusListener != null) {
                    MusicPlayer.this.statusListener.onStatusChanged(MusicPlayer.this.status);
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_NONE) {
                MusicPlayer.this.stop();
                MusicPlayer.this.status = Status.stopped;
                if (MusicPlayer.this.statusListener != null) {
                    MusicPlayer.this.statusListener.onStatusChanged(MusicPlayer.this.status);
                }
            }
        }
    };
    private OnBufferingListener bufferingListener;
    /**
     * Latest percent reported by onBufferingUpdate.
     */
    private int bufferPercent;
    /**
     * Static, so every instance shares one player; the constructor replaces it and release() or
     * releasePlayer() sets it to null.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the instance, so
     * updateProgress runs on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                MusicPlayer.this.updateProgress();
            }
            super.handleMessage(message);
        }
    };


    /**
     * Each construction overwrites the shared static player, including one created by an earlier
     * instance.
     */
    public MusicPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    public Status getStatus() {
        return this.status;
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            this.status = Status.paused;
            if (this.statusListener != null) {
                this.statusListener.onStatusChanged(this.status);
            }
        }
    }

    /**
     * Returns early unless playing, so a paused player is left paused and stoppedByUser unchanged.
     * After MediaPlayer.stop the player must be prepared again before it can start, and resume()
     * does nothing because the status is stopped, not paused.
     */
    public void stop() {
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            return;
        }
        stoppedByUser = true;
        mediaPlayer.stop();
        this.status = Status.stopped;
        if (this.statusListener != null) {
            this.statusListener.onStatusChanged(this.status);
        }
    }

    /**
     * Acts only when the recorded status is paused, so it cannot restart a stopped or completed
     * track.
     */
    public void resume() {
        if (this.status == Status.paused && mediaPlayer != null) {
            mediaPlayer.start();
            stoppedByUser = false;
            this.status = Status.started;
            if (this.statusListener != null) {
                this.statusListener.onStatusChanged(this.status);
            }
        }
    }

    /**
     * The context is only checked for null. setDataSource requires the player to be idle (new or
     * reset), otherwise it throws IllegalStateException, which is caught and printed like every
     * other failure here.
     */
    public void play(Context context, String url) {
        if (context == null) {
            return;
        }
        Log.i("hhh", "music--4--" + url);
        try {
            initPlayer();
            // Overrides the looping set in initPlayer, so tracks started through play() end and
            // fire onCompletion.
            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(url);
            // Returns immediately; onPrepared later moves the status to prepared and calls
            // start().
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creating the player only when null keeps the current one; each call replaces the four
     * callbacks with new ones bound to this instance.
     */
    private void initPlayer() {
        stoppedByUser = false;
        completed = false;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The completion listener runs before the position reset and before message 1 is
                // removed, which ends the progress loop.
                MusicPlayer.completed = true;
                MusicPlayer.this.status = Status.stopped;
                if (MusicPlayer.this.statusListener != null) {
                    MusicPlayer.this.statusListener.onStatusChanged(MusicPlayer.this.status);
                }
                if (MusicPlayer.this.completionListener != null) {
                    MusicPlayer.this.completionListener.onCompletion(mediaPlayer);
                }
                MusicPlayer.stoppedByUser = true;
                MusicPlayer.this.setPosition(0);
                MusicPlayer.this.handler.removeMessages(1);
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                MusicPlayer.this.status = Status.prepared;
                if (MusicPlayer.this.statusListener != null) {
                    MusicPlayer.this.statusListener.onStatusChanged(MusicPlayer.this.status);
                }
                // start() must run before the duration report because getDuration returns 0 unless
                // the player is already playing.
                MusicPlayer.this.start();
                if (MusicPlayer.this.durationListener != null) {
                    MusicPlayer.this.durationListener.onDuration(MusicPlayer.this.getDuration());
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                MusicPlayer.this.bufferPercent = percent;
                if (MusicPlayer.this.bufferingListener != null) {
                    MusicPlayer.this.bufferingListener.onBuffering(percent);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion callback; reset puts the player back in the idle state so a later
                // play() can set a new source.
                MusicPlayer.this.status = Status.error;
                if (MusicPlayer.this.statusListener != null) {
                    MusicPlayer.this.statusListener.onStatusChanged(MusicPlayer.this.status);
                }
                MusicPlayer.this.hasError = true;
                MusicPlayer.this.handler.removeMessages(1);
                if (MusicPlayer.mediaPlayer != null) {
                    MusicPlayer.mediaPlayer.reset();
                }
                return true;
            }
        });
    }

    /**
     * Status is reported as started before MediaPlayer.start, and message 1 starts the
     * once-per-second loop. With a null player the isPlaying call throws and the catch only prints
     * it.
     */
    public void start() {
        try {
            if (!mediaPlayer.isPlaying()) {
                this.status = Status.started;
                if (this.statusListener != null) {
                    this.statusListener.onStatusChanged(this.status);
                }
                mediaPlayer.start();
                handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same teardown as releasePlayer plus giving up audio focus when audioManager is set; removing
     * message 1 first stops the progress loop.
     */
    public void release() {
        try {
            if (mediaPlayer != null) {
                this.handler.removeMessages(1);
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                lastTime = 0;
            }

            if (audioManager != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnBufferingListener {
        void onBuffering(int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mediaPlayer);
    }

    public interface OnDurationListener {
        void onDuration(int duration);
    }

    public interface OnStatusChangeListener {
        void onStatusChanged(Status status);
    }

    /**
     * Only re-posts message 1 after 1000 ms; the loop runs until the player is null or message 1
     * is removed on completion, error or release.
     */
    protected void updateProgress() {
        if (mediaPlayer != null) {
            this.handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Returns 0 when paused or stopped as well as when there is no player, because it checks
     * isPlaying first.
     */
    public int getDuration() {
        try {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                return 0;
            }
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same isPlaying guard as getDuration, so a paused track reports position 0.
     */
    public int getCurrentPosition() {
        try {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                return 0;
            }
            return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Only stores the value and clears hasError; it does not seek the player.
     */
    public void setPosition(int position) {
        this.hasError = false;
        MusicPlayer.position = position;
    }

    public void setStatusListener(OnStatusChangeListener onStatusChangeListener) {
        this.statusListener = onStatusChangeListener;
    }

    public void removeCompletionListener() {
        this.completionListener = null;
    }

    public void removeStatusListener() {
        this.statusListener = null;
    }

    public void setCompletionListener(OnCompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
    }

    public void removeBufferingListener() {
        this.bufferingListener = null;
    }

    public void removeDurationListener() {
        this.durationListener = null;
    }

    public void setDurationListener(OnDurationListener onDurationListener) {
        this.durationListener = onDurationListener;
    }

    /**
     * Like release() but keeps audio focus.
     */
    public void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                this.handler.removeMessages(1);
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                lastTime = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
