package tv.prisazo.cn.libfocuslayout.leanback;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Vertical grid layout of a PrisazoVerticalGridView; its column count is the span count.
 */
public class PrisazoGridLayoutManager extends GridLayoutManager {

    private final Grid grid = new Grid();

    public PrisazoGridLayoutManager(Context context, int numColumns) {
        super(context, numColumns, VERTICAL, false);
    }

    public int getNumColumns() {
        return getSpanCount();
    }

    public Grid getGrid() {
        return grid;
    }

    /**
     * The visible window of the grid.
     */
    public class Grid {
        public int getLastVisibleIndex() {
            return findLastVisibleItemPosition();
        }
    }
}
