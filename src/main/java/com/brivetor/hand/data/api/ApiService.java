/*
 * Declares the app's HTTP calls to its content backend as a Retrofit interface. Each method maps
 * to one relative POST path, sends its single argument as the request body and returns an RxJava 2
 * Observable of the decoded reply. The paths are resolved against the base URL of the Retrofit
 * instance that creates this interface. That instance needs a body converter and an RxJava 2 call
 * adapter registered for these signatures to work. The interface holds no state and the calls are
 * independent; with Retrofit's RxJava adapter a request is sent only when the returned Observable
 * is subscribed, once for each subscription.
 */
package com.brivetor.hand.data.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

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
import com.brivetor.hand.data.Response;
import com.brivetor.hand.data.UniteLogRequest;
import com.brivetor.hand.data.UserFeedBackAddRequest;
import com.brivetor.hand.data.UserResMergeRequest;
import com.brivetor.hand.data.UserResMergeResponse;
import com.brivetor.hand.data.request.PopupListRequest;
import com.brivetor.hand.data.request.TagMenuListRequest;
import com.brivetor.hand.data.request.TagResVoRequest;
import com.brivetor.hand.data.response.PopupListResponse;
import com.brivetor.hand.data.response.TagMenuListReponse;
import com.brivetor.hand.data.response.TagResVoReponse;

import io.reactivex.Observable;

/**
 * Request and response types come from two places, the shared message library and this app's own
 * data package, and two different classes are both named Response. Only getPageResponse wraps its
 * payload in a typed Response. The other methods return a dedicated response class, except
 * addUserFeedBack, which returns the raw local Response. getResList and getSearchList post the
 * same request type to the same path, so they differ only by name at the call site.
 */
public interface ApiService {

    // 首页，包括弹窗
    @POST("page/get")
    Observable<Response<PageVo>> getPageResponse(@Body PageRequest request);

    /**
     * Posts a ListRequest to list/detail and decodes the reply straight into ListResponse, not
     * into the generic Response wrapper that getPageResponse uses, so callers read the list from
     * ListResponse itself.
     */
    @POST("list/detail")
    Observable<ListResponse> getListResponse(@Body ListRequest request);

    /**
     * Posts ResInfoRequest to res/get/info and emits one ResInfoResponse for each subscription.
     * Because the declared type is the body rather than a Retrofit Response, a non-2xx status or a
     * decoding failure arrives as onError, not as an emitted value.
     */
    @POST("res/get/info")
    Observable<ResInfoResponse> getResInfo(@Body ResInfoRequest request);

    /**
     * 获取配置内容
     */
    @POST("tag/menu/rand/list")
    Observable<TagResVoReponse> getTagData(@Body TagResVoRequest request);

    /**
     * 获取标签搜索菜单
     */
    @POST("tag/menu/list")
    Observable<TagMenuListReponse> getTagMenuData(@Body TagMenuListRequest request);

    // 以下为模板一

    /**
     * 模板一限免标签
     */
    @POST("page/init")
    Observable<InitPageResponse> getInitPage(@Body MyInitPageRequest request);

    /**
     * 模板一歌手信息
     */
    @POST("res/artist/info")
    Observable<ArtistInfoResponse> getArtistInfo(@Body ArtistInfoRequest request);

    /**
     *  获取歌手收藏需要的资源信息
     */
    @POST("res/artist/reslist")
    Observable<ResListResponse> getArtistResList(@Body ArtistResListRequest request);

    // 存储模块

    /**
     * 检查通过加载图片的code
     */
    @POST("user/store/get/codes")
    Observable<StoreCodesResponse> getUserStoreCodes(@Body StoreCodesRequest request);

    /**
     * 获取收藏的视频资源列表
     */
    @POST("user/store/get/reslist")
    Observable<ResListResponse> getUserStoreResList(@Body MyCollectRequest request);

    /**
     * 添加收藏
     */
    @POST("user/store/add/res")
    Observable<StoreAddResponse> addUserStore(@Body MyCollectAddRequest request);

    /**
     * 去除收藏
     */
    @POST("user/store/del/res")
    Observable<StoreDelResponse> delUserStore(@Body StoreDelRequest request);

    /**
     * 添加媒资
     */
    @POST("media/add/res")
    Observable<MediaAddResResponse> getAddres(@Body MediaAddResRequest request);

    /**
     * 添加媒资
     */
    @POST("media/add/ress")
    Observable<MediaAddResResponse> getAddress(@Body MediaAddRessRequest request);

    /**
     * TV端获取底端的播放历史资源列表
     */
    @POST("user/play/get/reslist")
    Observable<ResListResponse> getUserPlayHisResList(@Body MyPlayHisResListRequest request);

    /**
     * 添加播放记录，播放地址请求时调用
     */
    @POST("user/play/add/res")
    Observable<PlayLogAddResponse> addUserPlayLog(@Body PlayLogAddRequest request);

    /**
     * 删除播放记录
     */
    @POST("user/play/del/res")
    Observable<PlayHisDelResponse> delUserPlayHis(@Body PlayHisDelRequest request);

    /**
     * 获取媒资列表，TV端获取添加的媒资列表
     */
    @POST("media/get/reslist")
    Observable<ResListResponse> getMediaResList(@Body MediaResListRequest request);

    /**
     * 切换媒资模式
     */
    @POST("media/edit/mode")
    Observable<MediaModeResponse> editMode(@Body MediaModeRequest request);

    /**
     * 切换媒资和此项
     */
    @POST("media/opt/reslist")
    Observable<MediaPlayerResponse> optResList(@Body MediaResListOptRequest request);

    /**
     * 事前事后，日志系统
     */
    @POST("log/unite/log")
    Observable<LogResponse> uniteLog(@Body UniteLogRequest request);

    /**
     * 播放绘本资源列表初始数据获取
     */
    @POST("play/get/pageres")
    Observable<PlayPageResResponse> getPlayRes(@Body PlayBookResRequest request);

    /**
     * 播放绘本背景音乐列表
     */
    @POST("play/get/bglist")
    Observable<PlayBgListResponse> getPlayBgList(@Body PlayBgListRequest request);

    /**
     * 播放绘本实时更新播放进度
     */
    @POST("user/play/process/update")
    Observable<com.dr.iptv.msg.res.base.Response> updatePlayProcess(@Body PlayProcessUpdateRequest request);

    /**
     * 播放绘本资源目录
     */
    @POST("play/get/playres")
    Observable<PlayPageResCatalogResponse> getPlayResCatalog(@Body PlayBookResCatalogRequest request);

    /**
     * 播放绘本扩展资源列表
     */
    @POST("play/get/extensions")
    Observable<PlayPageResExtensionsResponse> getPlayResExtensions(@Body PlayPageResExtensionsRequest request);

    /**
     * Member logout posts to product/member/logout. Like every other product/ path here, it uses
     * this app's own request and response classes rather than the shared message library's.
     */
    @POST("product/member/logout")
    Observable<MemberLogoutResponse> logout(@Body MemberLogoutRequest request);

    /**
     * Gets the member's order records. Its request and response types are local to
     * com.brivetor.hand.data.
     */
    @POST("product/member/order/get")
    Observable<MemberOrderGetResponse> getMemberOrderRecord(@Body MemberOrderGetRequest request);

    /**
     * getVisitGo posts GetAccessOrderStatusRequest to product/order/access and yields
     * GetAccessOrderStatusResponse. The method name does not match its types, so when tracing
     * callers, search by path or by type.
     */
    @POST("product/order/access")
    Observable<GetAccessOrderStatusResponse> getVisitGo(@Body GetAccessOrderStatusRequest request);

    /**
     * Returns the local com.brivetor.hand.data.Response with no type argument, so callers get no typed
     * payload. This is a different class from the base Response that updatePlayProcess returns,
     * even though both share the simple name.
     */
    @POST("user/feedback/add")
    Observable<Response> addUserFeedBack(@Body UserFeedBackAddRequest request);

    /**
     * Lists feedback through user/feedback/getlist with typed request and response classes. It
     * pairs with addUserFeedBack, which writes to user/feedback/add but gets back only the untyped
     * local Response.
     */
    @POST("user/feedback/getlist")
    Observable<FeedBackListGetResponse> getFeedBackList(@Body FeedBackListGetRequest request);

    /**
     * Posts MemberLoginInfoRequest to product/member/login/info. This call is separate from
     * getLoginInitResponse, which goes to user/login/init with the shared library's
     * LoginInitRequest and returns the local NewLoginInitResponse.
     */
    @POST("product/member/login/info")
    Observable<MemberLoginInfoResponse> getLoginInfo(@Body MemberLoginInfoRequest request);

    /**
     * 登录及相关初始化
     */
    @POST("user/login/init")
    Observable<NewLoginInitResponse> getLoginInitResponse(@Body LoginInitRequest request);

    /**
     * 日志相关
     */
    @POST("log/access")
    Observable<LogResponse> accessLog(@Body AccessLogRequest request);

    /**
     * 日志相关
     */
    @POST("log/click")
    Observable<LogResponse> clickLog(@Body ClickLogRequest request);

    /**
     * 根据自定义标签/分类获取资源列表
     */
    @POST("search/reslist")
    Observable<ResListResponse> getResList(@Body ResListRequest requestEntity);

    /**
     * 搜索结果接口
     */
    @POST("search/reslist")
    Observable<ResListResponse> getSearchList(@Body ResListRequest requestEntity);

    /**
     * 歌手列表接口
     */
    @POST("search/artist/list")
    Observable<ArtistListResponse> getArtistList(@Body ArtistListRequest requestEntity);

    /**
     * 二级页面获取资源列表接口
     */
    @POST("res/get/paintrank")
    Observable<ResListResponse> getPaintRank(@Body ResRankRequest requestEntity);


    /**
     * page/element/get returns ElementResponse for an ElementRequest. getRdmElementList uses the
     * parallel page/element/getrdm path with its own request and response pair, so the two calls
     * cannot share request objects.
     */
    @POST("page/element/get")
    Observable<ElementResponse> getElementList(@Body ElementRequest requestEntity);


    /**
     * Posts ElementRdmRequest to page/element/getrdm. ElementRdmResponse is a different type from
     * ElementResponse, so a caller switching between the two element calls must change both the
     * request it builds and the type it reads.
     */
    @POST("page/element/getrdm")
    Observable<ElementRdmResponse> getRdmElementList(@Body ElementRdmRequest requestEntity);

    /**
     * Fetches popups from page/popup/get. Its request and response classes live in this app's
     * request and response subpackages, not directly in the data package like most local types
     * here.
     */
    @POST("page/popup/get")
    Observable<PopupListResponse> getPopupList(@Body PopupListRequest requestEntity);

    /**
     * Posts PopupSalesInfoGetRequest to product/sales/info/popup. It is a separate call from
     * getPopupList, so showing both kinds of popup data needs two requests and two subscriptions.
     */
    @POST("product/sales/info/popup")
    Observable<PopupSalesInfoGetResponse> getPopupSalesInfo(@Body PopupSalesInfoGetRequest requestEntity);

    /**
     * 合并用户资源
     */
    @POST("user/store/res/merge")
    Observable<UserResMergeResponse> mergeUserRes(@Body UserResMergeRequest requestEntity);
}
