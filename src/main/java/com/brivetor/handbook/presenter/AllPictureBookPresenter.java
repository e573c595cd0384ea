/*
 * Loads paged picture-book lists for each category through the model and passes the results to the
 * view. Each category key maps to one request object in requests, which keeps its own loaded
 * items, page and total count, so returning to a category shows its stored list without a new
 * fetch. current is the category on screen, loadingRequest is the request whose fetch last
 * started, and fetching holds every request still waiting for a reply. Replies for a category that
 * is no longer current are stored but not shown. Errors reach the view only for the current
 * category and only with a non-empty message.
 */
package com.brivetor.handbook.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.vo.ListDetailVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.constant.PictureBookConstant;
import com.brivetor.hand.datasource.ListPresenter;
import com.brivetor.hand.entity.request.PictureBookNineListRequest;
import com.brivetor.hand.entity.request.PictureBookRequest;
import com.brivetor.hand.entity.request.PictureBookSixListRequest;
import com.brivetor.hand.entity.request.PictureBookThreeListRequest;
import com.brivetor.hand.entity.request.PictureBookTwelveListRequest;
import com.brivetor.hand.listener.ResVoListListener;
import com.brivetor.hand.presenter.ListContract;
import com.brivetor.hand.presenter2.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部绘本：按年龄分类分页加载绘本。每个分类一个请求对象，保存已加载的数据和分页状态。
 */
public class AllPictureBookPresenter extends BasePresenter<ListPresenter, ResVoListListener> {

    /**
     * Keyed by category constant. Entries are never removed, so each category keeps its data for
     * the life of the presenter.
     */
    private final SparseArray<PictureBookRequest> requests = new SparseArray<>();
    private PictureBookRequest current;
    /**
     * Blocks a second page request for the current category while its fetch is outstanding. The
     * callback of that same request sets it back to null.
     */
    private PictureBookRequest loadingRequest;
    /**
     * A list, not a set: each fetch adds the request once and each reply removes it once.
     */
    private final List<PictureBookRequest> fetching = new ArrayList<>();
    /**
     * When false, onScrolledNearEnd does nothing, and pages load only through requestNextPage or
     * fixMissPagePart.
     */
    private boolean autoLoadMore = true;

    public AllPictureBookPresenter(ListPresenter model) {
        super(model);
    }

    /**
     * @param category PictureBookConstant.PICTURE_MODE_*
     */
    public void loadCategory(int category) {
        current = requests.get(category);
        if (current == null) {
            current = createRequest(category);
            requests.put(category, current);
        }
        // 已加载过的分类直接显示
        if (!current.getResvoList().isEmpty()) {
            // The view receives a copy, so changes it makes to the list do not alter the stored
            // items.
            view.onResListLoaded(new ArrayList<>(current.getResvoList()));
            return;
        }
        // 首页请求仍在进行中，等待其返回后显示
        if (fetching.contains(current)) {
            return;
        }
        // Reached only for an empty category with no fetch running. It fetches the first page with
        // append false, so the view gets a fresh list.
        current.reset();
        fetch(current, false);
    }

    public boolean hasMoreData() {
        return current != null && current.isHasMoreData();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void onScrolledNearEnd() {
        if (autoLoadMore) {
            requestNextPage();
        }
    }

    public void requestNextPage() {
        // Does nothing when no category is loaded, when the total has been reached, or when the
        // current category's fetch is still running.
        if (!hasMoreData() || loadingRequest == current) {
            return;
        }
        // Asks for the page after the last one the server returned; for example, after page 2, cur
        // becomes 3. The reply is appended.
        current.setCur(current.getLastRequestPage() + 1);
        fetch(current, true);
    }

    /**
     * 当前屏没有填满时补齐下一页
     */
    public void fixMissPagePart() {
        // Shares the guard of requestNextPage, so a call while loading or at the end does nothing.
        requestNextPage();
    }

    private PictureBookRequest createRequest(int category) {
        // The four mode constants get their own request subclass. Every other value falls to the
        // anonymous all-books request with its fixed custom code.
        switch (category) {
            case PictureBookConstant.PICTURE_MODE_THREE:
                return new PictureBookThreeListRequest();
            case PictureBookConstant.PICTURE_MODE_SIX:
                return new PictureBookSixListRequest();
            case PictureBookConstant.PICTURE_MODE_NINE:
                return new PictureBookNineListRequest();
            case PictureBookConstant.PICTURE_MODE_TWELVE:
                return new PictureBookTwelveListRequest();
            default:
                // 全部绘本
                return new PictureBookRequest() {
                    @Override
                    public String getCustomCode() {
                        return "mbhbw_qbhb";
                    }
                };
        }
    }

    private void fetch(final PictureBookRequest request, final boolean append) {
        // Set before the call so that requestNextPage refuses another page until the reply
        // arrives.
        loadingRequest = request;
        fetching.add(request);
        model.fetchList(request, new ListContract.Callback() {
            @Override
            public void onSuccess(ListResponse response) {
                fetching.remove(request);
                // Cleared only if no later fetch has replaced it, so a newer request keeps its
                // guard.
                if (loadingRequest == request) {
                    loadingRequest = null;
                }
                List<ResVo> resVos = new ArrayList<>();
                // Without a page body the totals and page stay unchanged and an empty list is
                // added.
                if (response.getPb() != null && response.getPb().getDataList() != null) {
                    for (ListDetailVo bean : response.getPb().getDataList()) {
                        resVos.add(toResVo(bean));
                    }
                    request.setTotalCount(response.getPb().getTotalCount());
                    request.setLastRequestPage(response.getPb().getCur());
                }
                request.getResvoList().addAll(resVos);
                // More data remains while the stored item count is below the server total; for
                // example, 40 of 100 loaded keeps paging on.
                request.setHasMoreData(request.getResvoList().size() < request.getTotalCount());
                // 切换了分类，旧分类的数据只保存不显示
                if (request != current) {
                    return;
                }
                if (append) {
                    // An appended page passes only the new items.
                    view.onResListMoreLoaded(resVos);
                } else {
                    view.onResListLoaded(resVos);
                }
            }

            @Override
            public void onError(String msg) {
                fetching.remove(request);
                if (loadingRequest == request) {
                    loadingRequest = null;
                }
                // Failures for a category the user has left, or with an empty message, are dropped
                // silently.
                if (request == current && !TextUtils.isEmpty(msg)) {
                    view.onFailed(msg);
                }
            }
        });
    }

    /**
     * Copies only these seven fields; the other ResVo fields are not set here.
     */
    private ResVo toResVo(ListDetailVo bean) {
        ResVo resVo = new ResVo();
        resVo.setCode(bean.getCode());
        resVo.setName(bean.getName());
        resVo.setImage(bean.getImage());
        resVo.setArtistCode(bean.getArtistCode());
        resVo.setArtistName(bean.getArtistName());
        resVo.setFlag(bean.getFlag());
        resVo.setFreeFlag(bean.getFreeFlag());
        return resVo;
    }
}
