/*
 * Exposes the app's backend calls as RxJava Observables. Each public method asks BaseApiWrapper's
 * getService for an ApiService for the given host and calls the endpoint that takes the same
 * request type. Callers get the shared object from getInstance, which builds it lazily through a
 * holder class. Every chain except getPageResponse subscribes on the io scheduler and delivers its
 * result and errors on the Android main thread. getPageResponse leaves thread choice to
 * applySchedulers in the base class. The class declares no instance fields of its own, so calls
 * share no state here.
 */
package com.brivetor.hand.data.api;

import com.dr.iptv.msg.req.list.ListRequest;
import com.dr.iptv.msg.req.log.AccessLogRequest;
import com.dr.iptv.msg.req.log.ClickLogRequest;
import com.dr.iptv.msg.req.media.MediaAddResRequest;
import com.dr.iptv.msg.req.media.MediaAddRessRequest;
import com.dr.iptv.msg.req.media.MediaModeRequest;
import com.dr.iptv.msg.req.media.MediaResListOptRequest;
import com.dr.iptv.msg.req.media.MediaResListRequest;
import com.dr.iptv.msg.req.page.ElementRdmRequest;
import com.dr.iptv.msg.req.page.ElementRequest;
import com.dr.iptv.msg.req.page.PageRequest;
import com.dr.iptv.msg.req.play.PlayBgListRequest;
import com.dr.iptv.msg.req.res.ArtistInfoRequest;
import com.dr.iptv.msg.req.res.ArtistResListRequest;
import com.dr.iptv.msg.req.res.ResInfoRequest;
import com.dr.iptv.msg.req.search.ArtistListRequest;
import com.dr.iptv.msg.req.search.ResListRequest;
import com.dr.iptv.msg.req.user.init.LoginInitRequest;
import com.dr.iptv.msg.req.user.play.PlayHisDelRequest;
import com.dr.iptv.msg.req.user.play.PlayLogAddRequest;
import com.dr.iptv.msg.req.user.play.PlayProcessUpdateRequest;
import com.dr.iptv.msg.req.user.store.StoreCodesRequest;
import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.res.log.LogResponse;
import com.dr.iptv.msg.res.media.MediaAddResResponse;
import com.dr.iptv.msg.res.media.MediaModeResponse;
import com.dr.iptv.msg.res.media.MediaPlayerResponse;
import com.dr.iptv.msg.res.page.ElementRdmResponse;
import com.dr.iptv.msg.res.page.ElementResponse;
import com.dr.iptv.msg.res.play.PlayBgListResponse;
import com.dr.iptv.msg.res.res.ArtistInfoResponse;
import com.dr.iptv.msg.res.res.ResInfoResponse;
import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.res.search.ArtistListResponse;
import com.dr.iptv.msg.res.user.play.PlayHisDelResponse;
import com.dr.iptv.msg.res.user.play.PlayLogAddResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreCodesResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.PageVo;
import com.brivetor.hand.data.FeedBackListGetRequest;
import com.brivetor.hand.data.FeedBackListGetResponse;
import com.brivetor.hand.data.GetAccessOrderStatusRequest;
import com.brivetor.hand.data.GetAccessOrderStatusResponse;
import com.brivetor.hand.data.InitPageResponse;
import com.brivetor.hand.data.MemberLoginInfoRequest;
import com.brivetor.hand.data.MemberLoginInfoResponse;
import com.brivetor.hand.data.MemberLogoutRequest;
import com.brivetor.hand.data.MemberLogoutResponse;
import com.brivetor.hand.data.MemberOrderGetRequest;
import com.brivetor.hand.data.MemberOrderGetResponse;
import com.brivetor.hand.data.MyCollectAddRequest;
import com.brivetor.hand.data.MyCollectRequest;
import com.brivetor.hand.data.MyInitPageRequest;
import com.brivetor.hand.data.MyPlayHisResListRequest;
import com.brivetor.hand.data.NewLoginInitResponse;
import com.brivetor.hand.data.PlayBookResCatalogRequest;
import com.brivetor.hand.data.PlayBookResRequest;
import com.brivetor.hand.data.PlayPageResCatalogResponse;
import com.brivetor.hand.data.PlayPageResExtensionsRequest;
import com.brivetor.hand.data.PlayPageResExtensionsResponse;
import com.brivetor.hand.data.PlayPageResResponse;
import com.brivetor.hand.data.PopupSalesInfoGetRequest;
import com.brivetor.hand.data.PopupSalesInfoGetResponse;
import com.brivetor.hand.data.ResRankRequest;
import com.brivetor.hand.data.UniteLogRequest;
import com.brivetor.hand.data.UserFeedBackAddRequest;
import com.brivetor.hand.data.UserResMergeRequest;
import com.brivetor.hand.data.UserResMergeResponse;
import com.brivetor.hand.data.http.BaseApiWrapper;
import com.brivetor.hand.data.request.PopupListRequest;
import com.brivetor.hand.data.request.TagMenuListRequest;
import com.brivetor.hand.data.request.TagResVoRequest;
import com.brivetor.hand.data.response.PopupListResponse;
import com.brivetor.hand.data.response.TagMenuListReponse;
import com.brivetor.hand.data.response.TagResVoReponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Every public method here wraps the ApiService method of the same name. It gets the service from
 * getService with the caller's host value, passes the request on unchanged, and returns the
 * resulting chain. Only getPageResponse differs in how the chain is finished.
 */
public class ApiWrapper extends BaseApiWrapper {

    /**
     * Holder for the singleton. The JVM initializes this nested class, and so builds the one
     * ApiWrapper, only on first access from getInstance. Class initialization is serialized by the
     * language, so concurrent first calls still see a single instance with no explicit locking.
     */
    private static final class APIWrapperInnerClass {
        /**
         * Static final, so the instance built during holder initialization is safely published to
         * every thread that later reads it.
         */
        private final static ApiWrapper mAPIWrapper = new ApiWrapper();
    }

    /**
     * The first call triggers holder initialization and later calls only read the field. Because
     * ApiWrapper holds no per-call fields, one instance can serve every screen; the host value
     * travels with each call instead of being stored.
     */
    public static ApiWrapper getInstance() {
        return APIWrapperInnerClass.mAPIWrapper;
    }

    /**
     * 获取弹窗列表
     * @param popupListRequest
     * @param host
     * @return
     */
    public Observable<PopupListResponse> getPopupList(PopupListRequest popupListRequest,int host) {
        // This is the pattern the other methods follow. The host argument goes only to
        // getService, and the request goes to ApiService as given. A new method should chain the
        // same two calls in the same order, so it matches the rest.
        return getService(host,ApiService.class)
                .getPopupList(popupListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 搜索接口
     * @param resListRequest
     * @return
     */
    public Observable<ResListResponse> getSearchList(ResListRequest resListRequest,int host) {
        // subscribeOn(Schedulers.io()) makes the subscription to the ApiService observable start
        // on RxJava's io pool, so work done at subscribe time stays off the main thread. observeOn
        // then re-posts onNext, onError and onComplete to the main thread. As a result, operators
        // a caller appends after this return also run on the main thread.
        return getService(host,ApiService.class)
                .getSearchList(resListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 获取访问订购状态
     * @param getAccessOrderStatusRequest
     * @return
     */
    public Observable<GetAccessOrderStatusResponse> getVisitGo(GetAccessOrderStatusRequest getAccessOrderStatusRequest, int host) {
        // GetAccessOrderStatusRequest goes to ApiService.getVisitGo. The wrapper keeps the service
        // method's name rather than one matching the request type, so trace callers by getVisitGo.
        return getService(host,ApiService.class)
                .getVisitGo(getAccessOrderStatusRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 页面信息
     *
     * @param pageRequest
     * @return
     */
    public Observable<PageVo> getPageResponse(PageRequest pageRequest, int host) {
        // Here scheduling is whatever the transformer returned by applySchedulers in
        // BaseApiWrapper sets, so editing that base method changes this call's threads alone in
        // this class. The emitted value is the PageVo itself rather than a Response-style wrapper.
        return getService(host,ApiService.class)
                .getPageResponse(pageRequest)
                .compose(applySchedulers())
                ;
    }

    /**
     * 坑位配置
     */
    public Observable<ElementResponse> getElementList(ElementRequest elementRequest, int host) {
        // ElementRequest maps to ElementResponse. The sibling getRdmElementList uses its own
        // request and response pair, so results from the two calls are not interchangeable types.
        return getService(host,ApiService.class)
                .getElementList(elementRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Same wrapping as getElementList, but with ElementRdmRequest and ElementRdmResponse, sent to
     * ApiService.getRdmElementList.
     */
    public Observable<ElementRdmResponse> getRdmElementList(ElementRdmRequest elementRdmRequest, int host) {
        // A failed call reaches the subscriber as onError on the main thread, because observeOn
        // forwards terminal events as well as items. In RxJava 2, a subscribe with no error
        // consumer routes the failure to RxJavaPlugins.onError instead.
        return getService(host,ApiService.class)
                .getRdmElementList(elementRdmRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }


    /**
     * 固底资源资源的坑位配置列表
     * @param listRequest
     * @return
     */
    public Observable<ListResponse> getListResponse(ListRequest listRequest, int host) {
        // ListRequest and ListResponse both come from the library's list package, separate from
        // the page package used by getPageResponse and getElementList.
        return getService(host,ApiService.class)
                .getListResponse(listRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }


    /**
     * 获取美术资源列表
     * @param resListRequest
     * @return
     */
    public Observable<ResListResponse> getResList(ResListRequest resListRequest, int host) {
        // getSearchList and getResList take the identical ResListRequest type and return the same
        // ResListResponse. They differ only in which ApiService method receives the request, so
        // the right wrapper must be picked by name.
        return getService(host,ApiService.class)
                .getResList(resListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 作者列表
     * @param artistListRequest
     * @return
     */
    public Observable<ArtistListResponse> getArtistList(ArtistListRequest artistListRequest, int host) {
        // ArtistListRequest comes from the library's search package, while getArtistInfo and
        // getArtistResList take request types from its res package.
        return getService(host,ApiService.class)
                .getArtistList(artistListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 详情页
     * @param resInfoRequest
     * @return
     */
    public Observable<ResInfoResponse> getResInfo(ResInfoRequest resInfoRequest, int host) {
        // ResInfoRequest goes in and ResInfoResponse comes out. Since delivery is on the main
        // thread, onNext can update views directly.
        return getService(host,ApiService.class)
                .getResInfo(resInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 作者api
     * @param artistInfoRequest
     * @return
     */
    public Observable<ArtistInfoResponse> getArtistInfo(ArtistInfoRequest artistInfoRequest, int host) {
        // The artist record and the artist's works are two separate calls. This one returns
        // ArtistInfoResponse, and getArtistResList returns a ResListResponse.
        return getService(host,ApiService.class)
                .getArtistInfo(artistInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 作者其他美术
     * @param artistResListRequest
     * @return
     */
    public Observable<ResListResponse> getArtistResList(ArtistResListRequest artistResListRequest, int host) {
        // ArtistResListRequest is a different type from the ResListRequest used by search, yet the
        // reply is the same ResListResponse.
        return getService(host,ApiService.class)
                .getArtistResList(artistResListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 添加美术到收藏夹
     * @param myCollectAddRequest
     * @return
     */
    public Observable<StoreAddResponse> addUserStore(MyCollectAddRequest myCollectAddRequest, int host) {
        // Takes the app's own MyCollectAddRequest but returns the library's StoreAddResponse. By
        // contrast, delUserStore takes a request and response both from com.dr.iptv.msg.
        return getService(host,ApiService.class)
                .addUserStore(myCollectAddRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 将美术从收藏夹内删除
     * @param storeDelRequest
     * @return
     */
    public Observable<StoreDelResponse> delUserStore(StoreDelRequest storeDelRequest, int host) {
        // Add and remove are independent observables that both subscribe on the io pool. Issuing
        // both at once gives no ordering between their replies; a caller that needs order must
        // chain them.
        return getService(host,ApiService.class)
                .delUserStore(storeDelRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 获取收藏美术列表中的code列表
     * @param storeCodesRequest
     * @return
     */
    public Observable<StoreCodesResponse> getUserStoreCodes(StoreCodesRequest storeCodesRequest, int host) {
        // StoreCodesResponse is a different type from the ResListResponse returned by
        // getUserStoreResList, so the codes call and the full stored list need separate handlers.
        return getService(host,ApiService.class)
                .getUserStoreCodes(storeCodesRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 我的收藏接口
     * 我的收藏
     * @param myCollectRequest
     * @return
     */
    public Observable<ResListResponse> getUserStoreResList(MyCollectRequest myCollectRequest, int host) {
        // The stored list arrives as ResListResponse and is requested with the app's
        // MyCollectRequest rather than a library store request.
        return getService(host,ApiService.class)
                .getUserStoreResList(myCollectRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 将美术添加进历史记录
     * @param playLogAddRequest
     * @return
     */
    public Observable<PlayLogAddResponse> addUserPlayLog(PlayLogAddRequest playLogAddRequest, int host) {
        // addUserPlayLog and updatePlayProcess are separate endpoints with separate request types.
        // Nothing here runs one after the other, so a caller needing both must sequence them
        // itself.
        return getService(host,ApiService.class)
                .addUserPlayLog(playLogAddRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 删除播放历史记录
     * @param playHisDelRequest
     * @return
     */
    public Observable<PlayHisDelResponse> delUserPlayHis(PlayHisDelRequest playHisDelRequest, int host) {
        // This method issues the one delete request and nothing more. A list already loaded
        // through getUserPlayHisResList is not touched here and has to be requested again.
        return getService(host,ApiService.class)
                .delUserPlayHis(playHisDelRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 查询用户播放历史记录
     * @param myPlayHisResListRequest
     * @return
     */
    public Observable<ResListResponse> getUserPlayHisResList(MyPlayHisResListRequest myPlayHisResListRequest, int host) {
        // The history list is requested with the app's own MyPlayHisResListRequest and comes back
        // as the shared ResListResponse type.
        return getService(host,ApiService.class)
                .getUserPlayHisResList(myPlayHisResListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 正在播放页的URl
     * @param playBookResRequest
     * @return
     */
    public Observable<PlayPageResResponse> getPlayRes(PlayBookResRequest playBookResRequest, int host) {
        // The request and response names do not match: PlayBookResRequest yields
        // PlayPageResResponse. Pair them by this method, not by name.
        return getService(host,ApiService.class)
                .getPlayRes(playBookResRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 播放资源扩展信息接口
     * @param playPageResExtensionsRequest
     * @return
     */
    public Observable<PlayPageResExtensionsResponse> getPlayResExtensions(PlayPageResExtensionsRequest playPageResExtensionsRequest, int host) {
        // Extension data is a separate call from getPlayRes, with its own request and response
        // types. The two replies may arrive in either order if both are in flight.
        return getService(host,ApiService.class)
                .getPlayResExtensions(playPageResExtensionsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 获取标签数据
     * @param tagResVoRequest
     * @return
     */
    public Observable<TagResVoReponse> getTagData(TagResVoRequest tagResVoRequest, int host) {
        // The reply type is TagResVoReponse, from the app's data.response package alongside
        // PopupListResponse and TagMenuListReponse.
        return getService(host,ApiService.class)
                .getTagData(tagResVoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 获取标签侧边栏菜单数据
     * @param tagMenuListRequest
     * @return
     */
    public Observable<TagMenuListReponse> getTagMenuData(TagMenuListRequest tagMenuListRequest, int host) {
        // Menu data and tag data come from two subscriptions, this one and getTagData. Their
        // replies can arrive in either order.
        return getService(host,ApiService.class)
                .getTagMenuData(tagMenuListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 获取正在播放页面数据--瀑布流列表数据
     * @param playCatalogRequest
     * @param host
     * @return
     */
    public Observable<PlayPageResCatalogResponse> getPlayResCatalog(PlayBookResCatalogRequest playCatalogRequest, int host) {
        // The parameter is named playCatalogRequest but typed PlayBookResCatalogRequest. Its reply
        // is PlayPageResCatalogResponse, like the other play-page types in the app's data package.
        return getService(host,ApiService.class)
                .getPlayResCatalog(playCatalogRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 获取播放页左上角播放列表接口
     * @param playBgListRequest
     * @param host
     * @return
     */
    public Observable<PlayBgListResponse> getPlayBgList(PlayBgListRequest playBgListRequest, int host) {
        // Both PlayBgListRequest and PlayBgListResponse come from the library's play package.
        return getService(host,ApiService.class)
                .getPlayBgList(playBgListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 获取资源地址
     * @param x_auth
     * @param host
     * @return
     */
    public Observable<MediaAddResResponse> getAddres(MediaAddResRequest x_auth, int host) {
        // getAddres and getAddress both emit MediaAddResResponse but take different request
        // classes: MediaAddResRequest here, MediaAddRessRequest there. Each reaches its own
        // ApiService method, and passing the wrong request class does not compile.
        return getService(host,ApiService.class)
                .getAddres(x_auth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 获取资源地址
     * @param x_auth
     * @param host
     * @return
     */
    public Observable<MediaAddResResponse> getAddress(MediaAddRessRequest x_auth, int host) {
        // The parameter keeps the name x_auth as in getAddres, but its type here is
        // MediaAddRessRequest.
        return getService(host,ApiService.class)
                .getAddress(x_auth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 操作媒体资源列表
     * @param mediaResListOptRequest
     * @param host
     * @return
     */
    public Observable<MediaPlayerResponse> optResList(MediaResListOptRequest mediaResListOptRequest, int host) {
        // Operations on the media list return MediaPlayerResponse, while fetching that list
        // through getMediaResList returns ResListResponse.
        return getService(host,ApiService.class)
                .optResList(mediaResListOptRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 获取播放列表展示的资源
     * @param mediaResListRequest
     * @param host
     * @return
     */
    public Observable<ResListResponse> getMediaResList(MediaResListRequest mediaResListRequest, int host) {
        // MediaResListRequest is answered with the shared ResListResponse, so the same list
        // handling as search and history results applies.
        return getService(host,ApiService.class)
                .getMediaResList(mediaResListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 手机端操作tv播放模式
     * @param mediaModeRequest
     * @param host
     * @return
     */
    public Observable<MediaModeResponse> editMode(MediaModeRequest mediaModeRequest, int host) {
        // MediaModeRequest maps to MediaModeResponse, both from the library's media package, like
        // the optResList and getMediaResList types.
        return getService(host,ApiService.class)
                .editMode(mediaModeRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     *实时访问埋点日志
     * @param accessLogRequest
     * @param host
     * @return
     */
    public Observable<LogResponse> accessLog(AccessLogRequest accessLogRequest, int host){
        // accessLog, clickLog and uniteLog all emit LogResponse. Their subscription starts on the
        // io pool like the rest, so calling them from UI code does not make the main thread wait
        // on subscribe-time work.
        return getService(host,ApiService.class)
                .accessLog(accessLogRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     *实时点击埋点日志
     * @param clickLogRequest
     * @param host
     * @return
     */
    public Observable<LogResponse> clickLog(ClickLogRequest clickLogRequest, int host){
        // ClickLogRequest comes from the same library log package as AccessLogRequest. Only the
        // ApiService method differs.
        return getService(host,ApiService.class)
                .clickLog(clickLogRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 更新播放进度
     */

    public Observable<Response> updatePlayProcess(PlayProcessUpdateRequest playProcessUpdateRequest, int host) {
        // Returns the imported com.dr.iptv.msg.res.base.Response, not the
        // com.brivetor.hand.data.Response used by addUserFeedBack.
        return getService(host,ApiService.class)
                .updatePlayProcess(playProcessUpdateRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 查询用户诱导页信息
     * @param loginInitRequest
     * @return
     */
    public Observable<NewLoginInitResponse> getLoginInitResponse(LoginInitRequest loginInitRequest, int host) {
        // The request type comes from the library's user init package, while the reply,
        // NewLoginInitResponse, is the app's own class.
        return getService(host,ApiService.class)
                .getLoginInitResponse(loginInitRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 用户登陆接口
     * @param memberLoginInfoRequest
     * @return
     */
    public Observable<MemberLoginInfoResponse> getLoginInfo(MemberLoginInfoRequest memberLoginInfoRequest, int host) {
        // Login and logout are independent calls; nothing here stores the login reply, so the
        // caller keeps whatever it needs from MemberLoginInfoResponse.
        return getService(host,ApiService.class)
                .getLoginInfo(memberLoginInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 用户退出登录接口
     * @param memberLogoutRequest
     * @return
     */
    public Observable<MemberLogoutResponse> logout(MemberLogoutRequest memberLogoutRequest, int host) {
        // MemberLogoutRequest maps to MemberLogoutResponse. Cancelling the subscription on a
        // screen exit does not delay later calls, since each method builds a fresh chain.
        return getService(host,ApiService.class)
                .logout(memberLogoutRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 美术排行榜查询接口
     * @param req
     * @return
     */
    public Observable<ResListResponse> getPaintRank(ResRankRequest req, int host) {
        // ResRankRequest is answered with the shared ResListResponse, the seventh wrapper in this
        // class returning that type.
        return getService(host,ApiService.class)
                .getPaintRank(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 合并用户资源
     * @param req
     * @return
     */
    public Observable<UserResMergeResponse> mergeUserRes(UserResMergeRequest req, int host) {
        // UserResMergeRequest maps to UserResMergeResponse, both the app's own classes.
        return getService(host,ApiService.class)
                .mergeUserRes(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Wraps ApiService.getMemberOrderRecord: MemberOrderGetRequest in, MemberOrderGetResponse out,
     * with the same io then main-thread scheduling.
     */
    public Observable<MemberOrderGetResponse> getMemberOrderRecord(MemberOrderGetRequest req,int host){
        return getService(host,ApiService.class)
                .getMemberOrderRecord(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wraps ApiService.getPopupSalesInfo. It is a separate endpoint and type pair from
     * getPopupList, which takes PopupListRequest.
     */
    public Observable<PopupSalesInfoGetResponse> getPopupSalesInfo(PopupSalesInfoGetRequest req,int host){
        return getService(host,ApiService.class)
                .getPopupSalesInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取意见列表
     * @param req
     * @param host
     * @return
     */
    public Observable<FeedBackListGetResponse> getFeedBackList(FeedBackListGetRequest req, int host) {
        // FeedBackListGetRequest maps to FeedBackListGetResponse. Adding feedback through
        // addUserFeedBack does not refresh a list fetched here.
        return getService(host,ApiService.class)
                .getFeedBackList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加反馈问题
     * @param req
     * @param host
     * @return
     */
    public Observable<com.brivetor.hand.data.Response> addUserFeedBack(UserFeedBackAddRequest req, int host){
        // The return type is fully qualified because the simple name Response in this file is
        // bound by import to the library class.
        return getService(host,ApiService.class)
                .addUserFeedBack(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取初始化页面
     * @param req
     * @param host
     * @return
     */
    public Observable<InitPageResponse> getInitPage(MyInitPageRequest req, int host){
        // MyInitPageRequest maps to InitPageResponse, both from the app's data package, unlike
        // getPageResponse, which emits the library's PageVo.
        return getService(host,ApiService.class)
                .getInitPage(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wraps ApiService.uniteLog. It is the third method emitting LogResponse, after accessLog and
     * clickLog, but takes the app's UniteLogRequest instead of a library log request.
     */
    public Observable<LogResponse> uniteLog(UniteLogRequest req, int host){
        // Each call builds a fresh chain. Disposing one subscription therefore affects only that
        // request, and subscribing twice to the returned Observable subscribes twice to the
        // ApiService observable.
        return getService(host,ApiService.class)
                .uniteLog(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
