package com.brivetor.hand.data.api;

import a.c.a_2;
import a.c.o;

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

import io.reactivex.h_2;

/**
 * Each method binds one relative server path, named in its annotation, and takes its request
 * object as the only argument. getResList and getSearchList share the path "search/reslist" and
 * the request type ResListRequest, so changing the path on one of them makes the two calls hit
 * different endpoints.
 */
public interface ApiService {

    // 首页，包括弹窗
    @o(a = "page/get")
    h_2<Response<PageVo>> getPageResponse(@a_2 PageRequest request);

    /**
     * Unlike getPageResponse, this response is not wrapped in the generic Response, so callers
     * read ListResponse directly.
     */
    @o(a = "list/detail")
    h_2<ListResponse> getListResponse(@a_2 ListRequest request);

    /**
     * Gets the details of one resource. The response type is ResInfoResponse, not the
     * ResListResponse that the list calls return.
     */
    @o(a = "res/get/info")
    h_2<ResInfoResponse> getResInfo(@a_2 ResInfoRequest request);

    /**
     * 获取配置内容
     */
    @o(a = "tag/menu/rand/list")
    h_2<TagResVoReponse> getTagData(@a_2 TagResVoRequest request);

    /**
     * 获取标签搜索菜单
     */
    @o(a = "tag/menu/list")
    h_2<TagMenuListReponse> getTagMenuData(@a_2 TagMenuListRequest request);

    // 以下为模板一

    /**
     * 模板一限免标签
     */
    @o(a = "page/init")
    h_2<InitPageResponse> getInitPage(@a_2 MyInitPageRequest request);

    /**
     * 模板一歌手信息
     */
    @o(a = "res/artist/info")
    h_2<ArtistInfoResponse> getArtistInfo(@a_2 ArtistInfoRequest request);

    /**
     *  获取歌手收藏需要的资源信息
     */
    @o(a = "res/artist/reslist")
    h_2<ResListResponse> getArtistResList(@a_2 ArtistResListRequest request);

    // 存储模块

    /**
     * 检查通过加载图片的code
     */
    @o(a = "user/store/get/codes")
    h_2<StoreCodesResponse> getUserStoreCodes(@a_2 StoreCodesRequest request);

    /**
     * 获取收藏的视频资源列表
     */
    @o(a = "user/store/get/reslist")
    h_2<ResListResponse> getUserStoreResList(@a_2 MyCollectRequest request);

    /**
     * 添加收藏
     */
    @o(a = "user/store/add/res")
    h_2<StoreAddResponse> addUserStore(@a_2 MyCollectAddRequest request);

    /**
     * 去除收藏
     */
    @o(a = "user/store/del/res")
    h_2<StoreDelResponse> delUserStore(@a_2 StoreDelRequest request);

    /**
     * 添加媒资
     */
    @o(a = "media/add/res")
    h_2<MediaAddResResponse> getAddres(@a_2 MediaAddResRequest request);

    /**
     * 添加媒资
     */
    @o(a = "media/add/ress")
    h_2<MediaAddResResponse> getAddress(@a_2 MediaAddRessRequest request);

    /**
     * TV端获取底端的播放历史资源列表
     */
    @o(a = "user/play/get/reslist")
    h_2<ResListResponse> getUserPlayHisResList(@a_2 MyPlayHisResListRequest request);

    /**
     * 添加播放记录，播放地址请求时调用
     */
    @o(a = "user/play/add/res")
    h_2<PlayLogAddResponse> addUserPlayLog(@a_2 PlayLogAddRequest request);

    /**
     * 删除播放记录
     */
    @o(a = "user/play/del/res")
    h_2<PlayHisDelResponse> delUserPlayHis(@a_2 PlayHisDelRequest request);

    /**
     * 获取媒资列表，TV端获取添加的媒资列表
     */
    @o(a = "media/get/reslist")
    h_2<ResListResponse> getMediaResList(@a_2 MediaResListRequest request);

    /**
     * 切换媒资模式
     */
    @o(a = "media/edit/mode")
    h_2<MediaModeResponse> editMode(@a_2 MediaModeRequest request);

    /**
     * 切换媒资和此项
     */
    @o(a = "media/opt/reslist")
    h_2<MediaPlayerResponse> optResList(@a_2 MediaResListOptRequest request);

    /**
     * 事前事后，日志系统
     */
    @o(a = "log/unite/log")
    h_2<LogResponse> uniteLog(@a_2 UniteLogRequest request);

    /**
     * 播放绘本资源列表初始数据获取
     */
    @o(a = "play/get/pageres")
    h_2<PlayPageResResponse> getPlayRes(@a_2 PlayBookResRequest request);

    /**
     * 播放绘本背景音乐列表
     */
    @o(a = "play/get/bglist")
    h_2<PlayBgListResponse> getPlayBgList(@a_2 PlayBgListRequest request);

    /**
     * 播放绘本实时更新播放进度
     */
    @o(a = "user/play/process/update")
    h_2<com.dr.iptv.msg.res.base.Response> updatePlayProcess(@a_2 PlayProcessUpdateRequest request);

    /**
     * 播放绘本资源目录
     */
    @o(a = "play/get/playres")
    h_2<PlayPageResCatalogResponse> getPlayResCatalog(@a_2 PlayBookResCatalogRequest request);

    /**
     * 播放绘本扩展资源列表
     */
    @o(a = "play/get/extensions")
    h_2<PlayPageResExtensionsResponse> getPlayResExtensions(@a_2 PlayPageResExtensionsRequest request);

    /**
     * Member logout. This path and the two below share the "product/" prefix with login info and
     * sales popup info.
     */
    @o(a = "product/member/logout")
    h_2<MemberLogoutResponse> logout(@a_2 MemberLogoutRequest request);

    /**
     * Gets the member's order records. Its request and response types are local to
     * com.brivetor.hand.data.
     */
    @o(a = "product/member/order/get")
    h_2<MemberOrderGetResponse> getMemberOrderRecord(@a_2 MemberOrderGetRequest request);

    /**
     * The method name does not match its path. The call goes to "product/order/access" and carries
     * the access-order-status request and response types.
     */
    @o(a = "product/order/access")
    h_2<GetAccessOrderStatusResponse> getVisitGo(@a_2 GetAccessOrderStatusRequest request);

    /**
     * Returns the local com.brivetor.hand.data.Response with no type argument, so callers get no typed
     * payload. This is a different class from the base Response that updatePlayProcess returns,
     * even though both share the simple name.
     */
    @o(a = "user/feedback/add")
    h_2<Response> addUserFeedBack(@a_2 UserFeedBackAddRequest request);

    /**
     * Gets the list of feedback entries. Feedback is added through addUserFeedBack, which uses the
     * sibling path "user/feedback/add".
     */
    @o(a = "user/feedback/getlist")
    h_2<FeedBackListGetResponse> getFeedBackList(@a_2 FeedBackListGetRequest request);

    /**
     * Member login info is fetched from a "product/" path. It is separate from
     * getLoginInitResponse, which calls "user/login/init".
     */
    @o(a = "product/member/login/info")
    h_2<MemberLoginInfoResponse> getLoginInfo(@a_2 MemberLoginInfoRequest request);

    /**
     * 登录及相关初始化
     */
    @o(a = "user/login/init")
    h_2<NewLoginInitResponse> getLoginInitResponse(@a_2 LoginInitRequest request);

    /**
     * 日志相关
     */
    @o(a = "log/access")
    h_2<LogResponse> accessLog(@a_2 AccessLogRequest request);

    /**
     * 日志相关
     */
    @o(a = "log/click")
    h_2<LogResponse> clickLog(@a_2 ClickLogRequest request);

    /**
     * 根据自定义标签/分类获取资源列表
     */
    @o(a = "search/reslist")
    h_2<ResListResponse> getResList(@a_2 ResListRequest requestEntity);

    /**
     * 搜索结果接口
     */
    @o(a = "search/reslist")
    h_2<ResListResponse> getSearchList(@a_2 ResListRequest requestEntity);

    /**
     * 歌手列表接口
     */
    @o(a = "search/artist/list")
    h_2<ArtistListResponse> getArtistList(@a_2 ArtistListRequest requestEntity);

    /**
     * 二级页面获取资源列表接口
     */
    @o(a = "res/get/paintrank")
    h_2<ResListResponse> getPaintRank(@a_2 ResRankRequest requestEntity);


    /**
     * Gets the page elements. The random variant below uses its own path and its own request and
     * response types, so the two cannot be swapped.
     */
    @o(a = "page/element/get")
    h_2<ElementResponse> getElementList(@a_2 ElementRequest requestEntity);


    /**
     * Random variant of the element list. Its path, "getrdm", differs from the plain call only by
     * its suffix.
     */
    @o(a = "page/element/getrdm")
    h_2<ElementRdmResponse> getRdmElementList(@a_2 ElementRdmRequest requestEntity);

    /**
     * Popups have their own path here, apart from "page/get". The comment on getPageResponse says
     * that call also covers popups.
     */
    @o(a = "page/popup/get")
    h_2<PopupListResponse> getPopupList(@a_2 PopupListRequest requestEntity);

    /**
     * Sales popup info sits under "product/", not "page/". It is a separate call from getPopupList
     * and has separate types.
     */
    @o(a = "product/sales/info/popup")
    h_2<PopupSalesInfoGetResponse> getPopupSalesInfo(@a_2 PopupSalesInfoGetRequest requestEntity);

    /**
     * 合并用户资源
     */
    @o(a = "user/store/res/merge")
    h_2<UserResMergeResponse> mergeUserRes(@a_2 UserResMergeRequest requestEntity);
}
