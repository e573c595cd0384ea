/*
 * Single-method callback that hands one String result back to the caller.
 */
package com.brivetor.hand.callback;

public interface StringCallback {
    void deliver(String result);
}
