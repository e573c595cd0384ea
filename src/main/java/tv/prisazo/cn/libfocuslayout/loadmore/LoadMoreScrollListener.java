/*
 * Connects the paging scroll listener to a LoadMoreCallback: each time the threshold is crossed,
 * it asks the callback whether more exists and loads only then.
 */
package tv.prisazo.cn.libfocuslayout.loadmore;

import android.support.v7.widget.RecyclerView;

public class LoadMoreScrollListener extends EndlessRecyclerViewScrollListener {
  private LoadMoreCallback callback;

  public LoadMoreScrollListener(RecyclerView.LayoutManager layoutManager, LoadMoreCallback callback) {
    super(layoutManager);
    this.callback = callback;
  }

  @Override
  public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
    if (callback.hasMore()) {
      callback.loadMore();
    }
  }
}
