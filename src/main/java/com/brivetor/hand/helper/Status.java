/*
 * Lists the media player states used to report playback status and makes them Parcelable by
 * writing the constant's name and reading it back with valueOf. A static table maps MediaPlayer
 * method names to the states in which each call is permitted.
 */
package com.brivetor.hand.helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Status implements Parcelable {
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
     * Keys are MediaPlayer method names; each list holds the states in which that call is listed
     * as allowed.
     */
    private static final Map<String, List<Status>> allowedStates = new HashMap<>();

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return Status.fromParcel(in);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public static Status fromParcel(Parcel parcel) {
        // valueOf throws IllegalArgumentException for a name that is not a constant and
        // NullPointerException for a null string.
        return Status.valueOf(parcel.readString());
    }

    static {
        allowedStates.put("attachAuxEffect", Arrays.asList(initialized, prepared, started, paused, stopped, playbackCompleted));
        allowedStates.put("getCurrentPosition", Arrays.asList(idle, initialized, prepared, started, paused, stopped, playbackCompleted));
        allowedStates.put("getDuration", Arrays.asList(prepared, started, paused, stopped, playbackCompleted));
        allowedStates.put("getVideoHeight", Arrays.asList(idle, initialized, prepared, started, paused, stopped, playbackCompleted));
        allowedStates.put("getVideoWidth", Arrays.asList(idle, initialized, prepared, started, paused, stopped, playbackCompleted));
        allowedStates.put("isPlaying", Arrays.asList(idle, initialized, prepared, started, paused, stopped, playbackCompleted));
        allowedStates.put("pause", Arrays.asList(started, paused));
        allowedStates.put("prepare", Arrays.asList(initialized, stopped));
        allowedStates.put("prepareAsync", Arrays.asList(initialized, stopped));
        // reset is the only entry that includes error, and end appears in no list.
        allowedStates.put("reset", Arrays.asList(idle, initialized, prepared, started, paused, stopped, playbackCompleted, error));
        allowedStates.put("seekTo", Arrays.asList(prepared, started, paused, playbackCompleted));
        allowedStates.put("setAudioSessionId", Arrays.asList(idle));
        allowedStates.put("setAudioStreamType", Arrays.asList(idle, initialized, stopped, prepared, started, paused, playbackCompleted));
        // setDataSource and setAudioSessionId are allowed only in idle, the state of a new or
        // reset player.
        allowedStates.put("setDataSource", Arrays.asList(idle));
        allowedStates.put("setLooping", Arrays.asList(idle, initialized, stopped, prepared, started, paused, playbackCompleted));
        allowedStates.put("setVolume", Arrays.asList(idle, initialized, stopped, prepared, started, paused, playbackCompleted));
        allowedStates.put("start", Arrays.asList(prepared, started, paused, playbackCompleted));
        allowedStates.put("stop", Arrays.asList(preparing, prepared, started, stopped, paused, playbackCompleted));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // toString is not overridden, so this writes the constant's name, which fromParcel turns
        // back into the same constant.
        parcel.writeString(toString());
    }
}
