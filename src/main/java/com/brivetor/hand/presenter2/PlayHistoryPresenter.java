/*
 * Pages through the user's play history, sends each page to a ResListCallback and stops offering
 * more pages at 40 items. loadFirstPage stores the paging values that buildRequest and
 * loadNextPage reuse, and onSuccess updates the next page and the more-pages flag.
 * startDebouncedLoad schedules a next-page load 500 ms later on the main thread, which
 * setLoading(false) can stop in between.
 */
package com.brivetor.hand.presenter2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.MyPlayHisResListRequest;
import com.brivetor.hand.datasource.PlayHistoryDataSource;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.ResListCallback;
import com.brivetor.hand.presenter.ResListAltContract;
import com.brivetor.hand.util.AppUtils;
import com.brivetor.hand.util.FreeFlagUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class PlayHistoryPresenter extends BasePresenter<PlayHistoryDataSource, ResListCallback> implements ResListAltContract.Callback {
    private final MyPlayHisResListRequest playHisRequest = new MyPlayHisResListRequest();
    private boolean hasMore;
    private int nextPage = 1;
    private int totalCount;
    private int pageSize;
    private String project;
    private String nodeCode;
    private String fallbackUserId;

    private boolean loading = false;
    /**
     * Holds pending delayed loads; it is cleared when a delayed load fires while loading is off.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();


    public PlayHistoryPresenter(
            PlayHistoryDataSource loader) {
        super(loader);
    }

    public void startDebouncedLoad() {
        loading = true;
        // Emits one item after 500 ms on a scheduler that posts to the main looper, so the check
        // and loadNextPage run on the UI thread.
        io.reactivex.disposables.Disposable loadingBehaviorDisposable = Observable.just("")
                .delay(500L, TimeUnit.MILLISECONDS, Schedulers.from(new Handler(Looper.getMainLooper())::post))
                .subscribe((io.reactivex.functions.Consumer<String>) value -> {
                    // The flag is read when the delay ends, not when the load is scheduled, so
                    // setLoading(false) within the 500 ms stops the load.
                    if (loading) {
                        loadNextPage();
                    }else{
                        disposables.clear();
                    }
                });
        disposables.add(loadingBehaviorDisposable);
    }

    public void loadFirstPage(int page, String nodeCode, String appKey, int pageSize, String fallbackUserId) {
        this.nodeCode = nodeCode;
        this.project = appKey;
        this.pageSize = pageSize;
        this.fallbackUserId = fallbackUserId;
        buildRequest(page);
        model.fetchPlayHistory(playHisRequest, this);
    }


    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    private void buildRequest(int page) {
        playHisRequest.setCur(page);
        playHisRequest.setNodeCode(nodeCode);
        playHisRequest.setPageSize(pageSize);
        playHisRequest.setProject(project);
        // A non-empty member id from the user manager wins; otherwise the fallback id passed to
        // loadFirstPage is sent.
        if (!TextUtils.isEmpty(UserManager.getInstance().getMemberId())) {
            playHisRequest.setUserId(UserManager.getInstance().getMemberId());
        } else {
            playHisRequest.setUserId(fallbackUserId);
        }
        playHisRequest.setItem(ConstantCommon.item);
        playHisRequest.setResType(3);
    }

    @Override
    public void onSuccess(ResListResponse data) {
        if (data == null) {
            onError("topTen获取到的为空集合");
            return;
        }
        PageBean<ResVo> pb = data.getPb();
        FreeFlagUtils.markFreeFlags(pb.getDataList(), AppUtils.getCodes());
        // Starts from the server's paging, then the two 40-item caps below can force it to false.
        hasMore = pb.getCur() != pb.getTotalPage();
        // 最多加载 40 条
        if (nextPage * pageSize >= 40) {
            hasMore = false;
        }
        nextPage = pb.getNext();
        totalCount = data.getPb().getTotalCount();
        // Shadows the field: this is the server's page size, not the one passed to loadFirstPage.
        int pageSize = pb.getPageSize();
        int cur = pb.getCur();
        // This cap uses the page just returned; for example, cur 4 with page size 10 gives 40, so
        // there are no more pages.
        if (cur * pageSize >= 40) {
            hasMore = false;
        }


        if (view != null) {
            view.onResListSuccess(data);
        }
    }

    @Override
    public void onError(String errMsg) {
        view.onFailed(errMsg);
    }

    public void loadNextPage() {
        buildRequest(nextPage);
        model.fetchPlayHistory(playHisRequest, this);
    }
}
