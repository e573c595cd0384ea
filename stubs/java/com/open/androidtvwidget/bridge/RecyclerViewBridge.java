// Stand-in for AndroidTVWidget (com.open.androidtvwidget), which no registry serves: only the
// members this app calls. The frame follows items of a scrolling RecyclerView: MainUpView
// redraws it whenever the focused item moves.
package com.open.androidtvwidget.bridge;

public class RecyclerViewBridge extends OpenEffectBridge {
}
