/*
 * Lists the states of a media player as enum constants, and lets a state travel in a Parcel by
 * writing the constant's name as a single string and reading it back with valueOf. A private
 * static map, filled once when the class loads, ties each player action name to the list of states
 * in which that action is allowed. The writing side and reading side must agree on that one-string
 * format.
 */
package com.brivetor.handbook.player;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Status implements Parcelable {
    /**
     * The end state appears in none of the action lists below, and preparing appears only in the
     * list for stop.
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
     * Android's Parcel mechanism looks up this static CREATOR field to rebuild a Status, and it
     * hands the work to fromParcel.
     */
    public static final Parcelable.Creator<Status> CREATOR
            = new Parcelable.Creator<Status>() {
        public Status createFromParcel(Parcel in) {
            return Status.fromParcel(in);
        }

        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    /**
     * Reads the one string written by writeToParcel. valueOf throws IllegalArgumentException for a
     * name that matches no constant, and NullPointerException if the parcel holds a null string.
     */
    public static Status fromParcel(Parcel in) {
        String name = in.readString();
        return Status.valueOf(name);
    }

    @Override
    public int describeContents() {
        // The value 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // toString is not overridden here, so it returns the constant's name, which is exactly
        // what valueOf in fromParcel expects.
        dest.writeString(this.toString());
    }

    /**
     * The key is an action name and the value lists the states that allow it. The map is only
     * written inside the static block, so each lookup sees the complete table.
     */
    private static final Map<String, List<Status>> validActionStates = new HashMap<>();


    static
    {
        validActionStates.put("attachAuxEffect", Arrays.asList(Status.initialized, Status.prepared, Status.started, Status.paused, Status.stopped, Status.playbackCompleted));
        validActionStates.put("getCurrentPosition", Arrays.asList(Status.idle, Status.initialized, Status.prepared, Status.started, Status.paused, Status.stopped, Status.playbackCompleted));
        validActionStates.put("getDuration", Arrays.asList(Status.prepared, Status.started, Status.paused, Status.stopped, Status.playbackCompleted));
        validActionStates.put("getVideoHeight", Arrays.asList(Status.idle, Status.initialized, Status.prepared, Status.started, Status.paused, Status.stopped, Status.playbackCompleted));
        validActionStates.put("getVideoWidth", Arrays.asList(Status.idle, Status.initialized, Status.prepared, Status.started, Status.paused, Status.stopped, Status.playbackCompleted));
        validActionStates.put("isPlaying", Arrays.asList(Status.idle, Status.initialized, Status.prepared, Status.started, Status.paused, Status.stopped, Status.playbackCompleted));
        validActionStates.put("pause", Arrays.asList(Status.started, Status.paused));
        validActionStates.put("prepare", Arrays.asList(Status.initialized, Status.stopped));
        validActionStates.put("prepareAsync", Arrays.asList(Status.initialized, Status.stopped));
        // reset is the only action whose list includes error, so it is the only way to leave that
        // state through this table.
        validActionStates.put("reset", Arrays.asList(Status.idle, Status.initialized, Status.prepared, Status.started, Status.paused, Status.stopped, Status.playbackCompleted, Status.error));
        validActionStates.put("seekTo", Arrays.asList(Status.prepared, Status.started, Status.paused, Status.playbackCompleted));
        // setAudioSessionId and setDataSource are allowed only from idle.
        validActionStates.put("setAudioSessionId", Arrays.asList(Status.idle));
        validActionStates.put("setAudioStreamType", Arrays.asList(Status.idle, Status.initialized, Status.stopped, Status.prepared, Status.started, Status.paused, Status.playbackCompleted));
        validActionStates.put("setDataSource", Arrays.asList(Status.idle));
        validActionStates.put("setLooping", Arrays.asList(Status.idle, Status.initialized, Status.stopped, Status.prepared, Status.started, Status.paused, Status.playbackCompleted));
        validActionStates.put("setVolume", Arrays.asList(Status.idle, Status.initialized, Status.stopped, Status.prepared, Status.started, Status.paused, Status.playbackCompleted));
        validActionStates.put("start", Arrays.asList(Status.prepared, Status.started, Status.paused, Status.playbackCompleted));
        // stop is the only action allowed while preparing.
        validActionStates.put("stop", Arrays.asList(Status.preparing, Status.prepared, Status.started, Status.stopped, Status.paused, Status.playbackCompleted));
    }
}
