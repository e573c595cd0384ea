/*
 * Holds a boolean set at construction and exposes it through a getter.
 */
package com.brivetor.common.flag;

public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
