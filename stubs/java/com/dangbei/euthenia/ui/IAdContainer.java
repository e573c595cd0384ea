// Stand-in for the Dangbei ad SDK (com.dangbei.euthenia), which no registry serves: only the
// members this app calls. No ad is ever shown.
package com.dangbei.euthenia.ui;

public interface IAdContainer {
    void open();

    void close();

    boolean isDisplaying();
}
