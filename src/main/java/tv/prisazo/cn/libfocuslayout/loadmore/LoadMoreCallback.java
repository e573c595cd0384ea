/*
 * Tells the scroll listener whether more items exist and fetches them.
 */
package tv.prisazo.cn.libfocuslayout.loadmore;

public interface LoadMoreCallback {
  boolean hasMore();
  void loadMore();
}
