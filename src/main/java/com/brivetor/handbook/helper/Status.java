/*
 * Enumerates the states of a media player. A static table maps each MediaPlayer method name to the
 * states in which that call is valid. Values are written to and read from a Parcel as the
 * constant's name, so they can be passed between components as Parcelables.
 */
package com.brivetor.handbook.helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Status implements Parcelable {

    /**
     * The constant names are what gets parcelled, so renaming one stops older parcels from being
     * read back.
     */
    idle,
    initialized,
    preparing,
    started,
    paused,
    stopped,
    prepared,
    end,
    error,
    playbackCompleted;

    /**
     * 该map，以方法名，对应相应方法在播放器哪些状态下有效
     */
    private static final Map<String, List<Status>> stateTransitions = new HashMap<>();

    static {
        stateTransitions.put("attachAuxEffect", Arrays.asList(initialized, prepared, started, paused, stopped, playbackCompleted));
        stateTransitions.put("getCurrentPosition",
                Arrays.asList(idle, initialized, prepared, started, paused, stopped, playbackCompleted));
        stateTransitions.put("getDuration", Arrays.asList(prepared, started, paused, stopped, playbackCompleted));
        stateTransitions.put("getVideoHeight",
                Arrays.asList(idle, initialized, prepared, started, paused, stopped, playbackCompleted));
        stateTransitions.put("getVideoWidth",
                Arrays.asList(idle, initialized, prepared, started, paused, stopped, playbackCompleted));
        stateTransitions.put("isPlaying",
                Arrays.asList(idle, initialized, prepared, started, paused, stopped, playbackCompleted));
        stateTransitions.put("pause", Arrays.asList(started, paused));
        stateTransitions.put("prepare", Arrays.asList(initialized, stopped));
        stateTransitions.put("prepareAsync", Arrays.asList(initialized, stopped));
        // reset is the only entry whose list contains error, so by this table a player in error
        // can leave that state only through reset. end appears in no list, and preparing appears
        // only under stop.
        stateTransitions.put("reset",
                Arrays.asList(idle, initialized, prepared, started, paused, stopped, playbackCompleted, error));
        stateTransitions.put("seekTo", Arrays.asList(prepared, started, paused, playbackCompleted));
        stateTransitions.put("setAudioSessionId", Arrays.asList(idle));
        stateTransitions.put("setAudioStreamType",
                Arrays.asList(idle, initialized, stopped, prepared, started, paused, playbackCompleted));
        // setDataSource should only be called from idle state.
        stateTransitions.put("setDataSource", Arrays.asList(idle));
        stateTransitions.put("setLooping",
                Arrays.asList(idle, initialized, stopped, prepared, started, paused, playbackCompleted));
        stateTransitions.put("setVolume",
                Arrays.asList(idle, initialized, stopped, prepared, started, paused, playbackCompleted));
        stateTransitions.put("start", Arrays.asList(prepared, started, paused, playbackCompleted));
        stateTransitions.put("stop", Arrays.asList(preparing, prepared, started, stopped, paused, playbackCompleted));
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            // Delegates to fromParcel, so both paths decode a Status the same way.
            return fromParcel(in);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public static Status fromParcel(Parcel in) {
        // valueOf throws IllegalArgumentException when the string matches no constant and
        // NullPointerException when the string is null.
        return Status.valueOf(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This enum does not override toString, so it yields the constant's name, which valueOf in
        // fromParcel expects.
        dest.writeString(this.toString());
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled content holds no file descriptors.
        return 0;
    }

}
