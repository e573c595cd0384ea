/*
 * Lists media player states and, for named player methods, the states in which each call is
 * allowed; a state also travels through a Parcel by its name. writeToParcel writes toString(),
 * which for an enum constant is its name, and readFromParcel turns it back with valueOf, so both
 * sides must share the same constant names.
 */
package com.brivetor.hand.player;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum  Status implements Parcelable {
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

    // 各播放器方法允许调用时所处的状态
    private static final Map<String, List<Status>> methodStates = new HashMap<>();

    static {
        // Keys are method names matched by exact string; each value is a fixed-size list from
        // Arrays.asList, so the lists cannot grow or shrink.
        methodStates.put("attachAuxEffect", Arrays.asList(initialized, prepared, started, paused,
                stopped, playbackCompleted));
        methodStates.put("getCurrentPosition", Arrays.asList(idle, initialized, prepared, started,
                paused, stopped, playbackCompleted));
        methodStates.put("getDuration", Arrays.asList(prepared, started, paused, stopped,
                playbackCompleted));
        methodStates.put("getVideoHeight", Arrays.asList(idle, initialized, prepared, started,
                paused, stopped, playbackCompleted));
        methodStates.put("getVideoWidth", Arrays.asList(idle, initialized, prepared, started,
                paused, stopped, playbackCompleted));
        methodStates.put("isPlaying", Arrays.asList(idle, initialized, prepared, started, paused,
                stopped, playbackCompleted));
        // pause is allowed only in started or paused, so a call from prepared is not listed.
        methodStates.put("pause", Arrays.asList(started, paused));
        methodStates.put("prepare", Arrays.asList(initialized, stopped));
        methodStates.put("prepareAsync", Arrays.asList(initialized, stopped));
        // reset is the only entry that includes error, and end appears in no list at all.
        methodStates.put("reset", Arrays.asList(idle, initialized, prepared, started, paused,
                stopped, playbackCompleted, error));
        methodStates.put("seekTo", Arrays.asList(prepared, started, paused, playbackCompleted));
        methodStates.put("setAudioSessionId", Arrays.asList(idle));
        methodStates.put("setAudioStreamType", Arrays.asList(idle, initialized, stopped, prepared,
                started, paused, playbackCompleted));
        methodStates.put("setDataSource", Arrays.asList(idle));
        methodStates.put("setLooping", Arrays.asList(idle, initialized, stopped, prepared, started,
                paused, playbackCompleted));
        methodStates.put("setVolume", Arrays.asList(idle, initialized, stopped, prepared, started,
                paused, playbackCompleted));
        methodStates.put("start", Arrays.asList(prepared, started, paused, playbackCompleted));
        // stop is the only entry that lists preparing.
        methodStates.put("stop", Arrays.asList(preparing, prepared, started, stopped, paused,
                playbackCompleted));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the constant name is written; readFromParcel must read exactly one string back.
        dest.writeString(toString());
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {

        @Override
        public Status createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public static Status readFromParcel(Parcel input) {
        // valueOf throws IllegalArgumentException for a string that is not a constant name.
        return valueOf(input.readString());
    }


}
