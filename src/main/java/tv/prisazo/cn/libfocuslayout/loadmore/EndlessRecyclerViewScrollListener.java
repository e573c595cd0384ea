package tv.prisazo.cn.libfocuslayout.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import tv.prisazo.cn.libfocuslayout.leanback.PrisazoGridLayoutManager;

/**
 * EndlessRecyclerViewScrollListener
 * An implementation of RecyclerView.OnScrollListener to handle OnLoadMore events
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

  /**
   * Counted in rows here; the constructor multiplies it by the column or span count, so 4 rows
   * with 3 spans becomes 12 items.
   */
  private int visibleThreshold = 4;
  private int currentPage = 0;
  private int previousTotalItemCount = 0;
  /**
   * Starts true so nothing loads until the first data arrives; the first rise in item count clears
   * it.
   */
  private boolean loading = true;
  private int startingPageIndex = 0;
  //除系统layoutManager外，也支持DaoranGridLayoutManager（通过getNumColumns获取列数）
  RecyclerView.LayoutManager layoutManager;

  private String logTag = "EndlessRecyclerViewScrollListener";

  public EndlessRecyclerViewScrollListener(RecyclerView.LayoutManager layoutManager) {
    this.layoutManager = layoutManager;
    if (layoutManager instanceof GridLayoutManager) { //Grid
      visibleThreshold = visibleThreshold * ((GridLayoutManager) layoutManager).getSpanCount();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) { //Staggered
      visibleThreshold = visibleThreshold * ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
    } else if (layoutManager instanceof PrisazoGridLayoutManager) {
      visibleThreshold = visibleThreshold * ((PrisazoGridLayoutManager) layoutManager).getNumColumns();
    }
  }

  @Override
  public void onScrolled(RecyclerView view, int dx, int dy) {
    int totalItemCount = this.layoutManager.getItemCount();
    int lastVisibleItemPosition = 0;
    // GridLayoutManager extends LinearLayoutManager, so it must be tested before the Linear
    // branch. With an unmatched manager the last position stays 0.
    if (this.layoutManager instanceof StaggeredGridLayoutManager) { //Staggered
      int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) this.layoutManager).findLastVisibleItemPositions(null);
      lastVisibleItemPosition = findMaxPosition(lastVisibleItemPositions);
    } else if (this.layoutManager instanceof GridLayoutManager) { //Grid
      lastVisibleItemPosition = ((GridLayoutManager) this.layoutManager).findLastVisibleItemPosition();
    } else if (this.layoutManager instanceof LinearLayoutManager) { //Linear
      lastVisibleItemPosition = ((LinearLayoutManager) this.layoutManager).findLastVisibleItemPosition();
    } else if (this.layoutManager instanceof PrisazoGridLayoutManager) {
      lastVisibleItemPosition = ((PrisazoGridLayoutManager) this.layoutManager).getGrid().getLastVisibleIndex();
    }

    // If the total item count dropped, assume the
    // list is invalidated and should be reset back to initial state
    if (totalItemCount < this.previousTotalItemCount) {
      this.currentPage = this.startingPageIndex;
      this.previousTotalItemCount = totalItemCount;
      // An emptied list keeps loading true, so the next non-empty count re-arms the listener
      // instead of firing at once.
      if (totalItemCount == 0) {
        this.loading = true;
      }
    }
    // If it’s still loading, we check to see if the dataset count has
    // changed, if so we conclude it has finished loading and update the
    // total item count.
    if (loading && (totalItemCount > previousTotalItemCount)) {
      loading = false;
      previousTotalItemCount = totalItemCount;
    }

    // If it isn’t currently loading, we check to see if we have breached
    // the visibleThreshold and need to reload more data.
    // If we do need to reload some more data, we execute onLoadMore to fetch the data.
    // threshold should reflect how many total columns there are too
    if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
      currentPage++;
      onLoadMore(currentPage, totalItemCount, view);
      // Stays true until the item count grows, so further scrolling cannot fire again while a page
      // is pending.
      loading = true;
    }
  }

  // Defines the process for actually loading more data based on page
  public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

  // Method for getting the largest value.
  public int findMaxPosition(int[] lastVisibleItemPositions) {
    // The first element seeds the maximum, so all-negative entries return their largest value; an
    // empty array returns 0.
    int maxSize = 0;
    for (int i = 0; i < lastVisibleItemPositions.length; i++) {
      if (i == 0) {
        maxSize = lastVisibleItemPositions[i];
      } else if (lastVisibleItemPositions[i] > maxSize) {
        maxSize = lastVisibleItemPositions[i];
      }
    }
    return maxSize;
  }
}
