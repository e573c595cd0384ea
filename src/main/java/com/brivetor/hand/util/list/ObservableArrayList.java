/*
 * Tells registered callbacks about changes made through the two overridden methods, addAll and
 * clear, passing a start index and a count. Callbacks run in registration order, on the calling
 * thread, after the change is made. An adapter that reads the list during the callback therefore
 * already sees the new content.
 */
package com.brivetor.hand.util.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ArrayList that tells its callbacks which items were added or removed.
 */
public class ObservableArrayList<T> extends ArrayList<T> {
    private final List<DynamicChangeCallback<T>> callbacks = new ArrayList<>();

    public void addOnListChangedCallback(DynamicChangeCallback<T> callback) {
        callbacks.add(callback);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // The start is the old size because addAll appends; example: size 3 plus 2 items notifies
        // (3, 2).
        int start = size();
        boolean added = super.addAll(collection);
        // An empty collection adds nothing, so no notice is sent.
        if (added) {
            notifyInserted(start, size() - start);
        }
        return added;
    }

    @Override
    public void clear() {
        int count = size();
        super.clear();
        // Clearing an empty list sends nothing; otherwise one removal covers every item, e.g. (0,
        // 5).
        if (count > 0) {
            notifyRemoved(0, count);
        }
    }

    private void notifyInserted(int start, int count) {
        for (DynamicChangeCallback<T> callback : callbacks) {
            callback.onItemRangeInserted(this, start, count);
        }
    }

    private void notifyRemoved(int start, int count) {
        for (DynamicChangeCallback<T> callback : callbacks) {
            callback.onItemRangeRemoved(this, start, count);
        }
    }
}
