/*
 * Loads one page of a picture-book series from the model, converts each returned entry into a
 * ResVo on an IO thread, and delivers the converted list to the ResVoListListener view on the main
 * thread. totalCount keeps the first non-zero total a response reports, and each response that
 * carries list info updates the public title and description. The converted items are also
 * recorded in the request's own ResVo list, which is cleared and refilled on each delivery because
 * onSuccess always passes appending as false. Each subscription is added to a CompositeDisposable
 * field.
 */
package com.brivetor.hand.presenter2;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.vo.ListDetailVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.constant.PictureBookConstant;
import com.brivetor.hand.datasource.ListAltPresenter;
import com.brivetor.hand.entity.request.SeriesPictureBookRequest;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.ResVoListListener;
import com.brivetor.hand.presenter.ListAltContract;
import com.brivetor.logging.Logger;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class SeriesPictureBookPresenter extends BasePresenter<ListAltPresenter
        , ResVoListListener> implements ListAltContract.Callback{
    /**
     * Public fields overwritten by every response that carries list info, and left unchanged by
     * responses without it.
     */
    public String title;
    public String description;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final SeriesPictureBookRequest seriesRequest = new SeriesPictureBookRequest();
    private final List<ResVo> resVoList = new ArrayList<>();
    /**
     * Zero means the total is not yet known. Once a response sets a non-zero total, later
     * responses no longer change it.
     */
    private int totalCount = 0;

    public SeriesPictureBookPresenter(ListAltPresenter model) {
        super(model);
        initialize();
    }
    public int getTotalCount() {
        return this.totalCount;
    }
    /**
     * Fills the shared request for the given album code and page, then sends it with this
     * presenter as the callback.
     */
    public void loadSeriesPictureBook(String albumCode,int page) {
        prepareRequest(albumCode,page);
        model.fetchItemList(this.seriesRequest, this);
    }
    private void prepareRequest(String code,int page) {
        seriesRequest.setCur(page);
        // Ten entries per page, with the node code and project taken from PictureBookConstant
        // instead of ConstantCommon.
        seriesRequest.setPageSize(10);
        seriesRequest.setNodeCode(PictureBookConstant.NODE_CODE);
        seriesRequest.setProject(PictureBookConstant.PROJECT);
        seriesRequest.setCode(code);
        // The user id comes from the stored user id.
        seriesRequest.setUserId(UserManager.getInstance().getStoredUserId());
    }
    @Override
    public void onSuccess(ListResponse response) {
        // A response with no page bean or no data list ends here, leaving the title, description
        // and totalCount unchanged and making no view call.
        if(response.getPb()==null || response.getPb().getDataList()==null) {
            return;
        }
        // For example, totals of 25 and then 30 across two responses leave totalCount at 25, while
        // a first total of 0 lets the next response set it.
        if(totalCount==0) {
            this.totalCount = response.getPb().getTotalCount();
        }
        if(response.getList() != null) {
            this.title = response.getList().getName();
            this.description = response.getList().getDes();
        }
        // The conversion runs asynchronously, so the view is called after onSuccess returns. The
        // disposable is added to the composite so the subscription is tracked there.
        Disposable disposable = buildResVoObservable(response.getPb().getDataList())
                .subscribe(ResVos -> publishResVos(ResVos, false));
        compositeDisposable.add(disposable);
    }
    /**
     * 遍历转换每一个实体对象，把它转换成需要的VO
     * @param dataList 实体数据
     * @return 转换好的VO数据
     */
    private Single<List<ResVo>> buildResVoObservable(final List<ListDetailVo> dataList) {
        // Maps each entry in order with toResVo and gathers the results into one list. The work
        // runs on the IO scheduler and the result is emitted on the Android main thread, so
        // publishResVos runs on the UI thread.
        return Observable.fromIterable(dataList)
                .map(this::toResVo)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 转换完成后的数据在这里进行显示。
     * @param resVos 实体数据
    */
    private void publishResVos(List<ResVo> resVos, boolean appending) {
        // The record of shown items lives on the request object. A replacing delivery clears it
        // before adding, so it then holds only the latest page, while an appending delivery
        // extends it.
        List<ResVo> resvoList = seriesRequest.getResvoList();
        // onSuccess always passes false, so from this class only the replacing branch runs.
        if (appending) {
            ((ResVoListListener)view).onResListMoreLoaded(resVos);
        } else {
            resvoList.clear();
            ((ResVoListListener)view).onResListLoaded(resVos);
        }
        // 记下已显示的数据
        resvoList.addAll(resVos);
    }

    /**
     * 遍历每一个实体对象，进行转换成VO对象。
     * @param bean 实体对象
     * @return 转换后的VO对象
     */
    @NonNull
    private ResVo toResVo(ListDetailVo bean) {
        // Copies seven fields from the entry and sets progress and total time to 0. Other ResVo
        // fields are not set here.
        ResVo songVo = new ResVo();
        songVo.setArtistCode(bean.getArtistCode());
        songVo.setArtistName(bean.getArtistName());
        songVo.setCode(bean.getCode());
        songVo.setFlag(bean.getFlag());
        songVo.setFreeFlag(bean.getFreeFlag());
        songVo.setImage(bean.getImage());
        songVo.setName(bean.getName());
        songVo.setProcess(0);
        songVo.setAllTime(0);
        return songVo;
    }
    @Override
    public void onError(String errMsg) {
        // Null or empty messages are only logged and never reach the view.
        if (TextUtils.isEmpty(errMsg)) {
            Logger.info("AllPicturePresenter"," onFailed errMsg = null");
            return;
        }
        view.onFailed(errMsg);
    }
    private void initialize() {
    }
}
