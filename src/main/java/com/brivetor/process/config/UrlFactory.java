/*
 * Builds full endpoint URLs by string concatenation. Every method takes an optional base; when
 * that base is null or empty, it uses AppPaths' BASE_URL, AUTH_BASE_URL or LOTTERY_BASE_URL
 * instead, then appends a fixed path. The process classes other than MediaResProcess call it
 * through getInstance with an empty base, so they get the defaults. The AppPaths value is read on
 * each call, unlike in ApiPaths, whose strings are fixed at class load. Nothing is stored between
 * calls, so the order of calls does not matter.
 */
package com.brivetor.process.config;

import android.text.TextUtils;

// Builds request URLs; an empty base URL falls back to the default one from AppPaths.
public class UrlFactory {
	/**
	 * Created eagerly as a single instance. The field is package-private and not final, so code in
	 * this package could replace it; the object has no fields, so any instance behaves the same.
	 */
	static UrlFactory instan = new UrlFactory();
	
	/**
	 * Returns the shared instance; there is no lazy creation, so no locking is involved.
	 */
	public static UrlFactory getInstance(){
		return instan;
	}
	/**
	 * Concatenation inserts no separator, so a supplied base must end with a slash: base "x/"
	 * yields "x/apkversion/get", while "x" yields "xapkversion/get". A null or empty base yields
	 * BASE_URL followed by apkversion/get.
	 */
	public String apkversionGet(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "apkversion/get";
	}
	/**
	 * From here through productAuth_syn the fallback is AUTH_BASE_URL, not BASE_URL, so an empty
	 * base sends these account and product calls to the auth base.
	 */
	public String userLoginInit(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.AUTH_BASE_URL : baseUrl) + "user/login/init";
	}
	public String synUserInfo(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.AUTH_BASE_URL : baseUrl) + "user/info/syn";
	}
	public String getUserInfo(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.AUTH_BASE_URL : baseUrl) + "user/info/get";
	}
	public String productAuth(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.AUTH_BASE_URL : baseUrl) + "product/auth";
	}
	public String orderProduct(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.AUTH_BASE_URL : baseUrl) + "product/order";
	}
	/**
	 * The path text cancle matches ApiPaths.PRODUCT_CANCLE, so both classes address the same
	 * endpoint.
	 */
	public String cancleProduct(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.AUTH_BASE_URL : baseUrl) + "product/cancle";
	}
	public String userProductSyn(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.AUTH_BASE_URL : baseUrl) + "product/userpro/syn";
	}
	public String userProductAuthSyn(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.AUTH_BASE_URL : baseUrl) + "product/userpro/auth/syn";
	}
	public String userProductOderSyn(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.AUTH_BASE_URL : baseUrl) + "product/userpro/order/syn";
	}
	public String productSsoOrder(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.AUTH_BASE_URL : baseUrl) + "product/sso/order";
	}
	public String productAuthVas(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.AUTH_BASE_URL : baseUrl) + "product/auth/vas";
	}
	/**
	 * The path is product/auth_syn, which differs from productAuth's product/auth and from
	 * productAuthVas's product/auth/vas.
	 */
	public String productAuth_syn(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.AUTH_BASE_URL : baseUrl) + "product/auth_syn";
	}
	/**
	 * These five lottery methods fall back to LOTTERY_BASE_URL. A non-empty base overrides it,
	 * just as for the other methods.
	 */
	public String getWinInfo(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.LOTTERY_BASE_URL : baseUrl) + "wininfo/get";
	}
	public String getLotteryInfo(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.LOTTERY_BASE_URL : baseUrl) + "lottinfo/get";
	}
	public String addTel(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.LOTTERY_BASE_URL : baseUrl) + "tel/add";
	}
	public String updateTimes(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.LOTTERY_BASE_URL : baseUrl) + "times/update";
	}
	public String lottery(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.LOTTERY_BASE_URL : baseUrl) + "lottery";
	}
	/**
	 * From here on every method falls back to BASE_URL. With an empty base this returns the same
	 * text as ApiPaths.PAGE_GET, as long as BASE_URL has not changed since ApiPaths loaded.
	 */
	public String page_get(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "page/get";
	}
	public String element_get(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "page/element/get";
	}
	/**
	 * Used by ListProcess; the path is list/detail.
	 */
	public String menu_detail(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "list/detail";
	}
	public String search_reslist(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "search/reslist";
	}
	public String search_artist_list(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "search/artist/list";
	}
	/**
	 * Returns the same string as res_get_info; ResProcess calls this one.
	 */
	public String get_info(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "res/get/info";
	}
	public String get_tag_list(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "tag/res/list";
	}
	public String page_popup_get(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "page/popup/get";
	}
	public String artist_info(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "res/artist/info";
	}
	/**
	 * The path is res/artist/reslist; ResProcess.loadArtistResList sends its request here.
	 */
	public String artist_reslist(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "res/artist/reslist";
	}
	public String res_artist_albumlist(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "res/artist/albumlist";
	}
	public String store_add_res(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "user/store/add/res";
	}
	public String store_del_res(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "user/store/del/res";
	}
	public String store_get_codes(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "user/store/get/codes";
	}
	/**
	 * Used by UserStoreProcess.loadStoreList; the path is the same as ApiPaths.STORE_GET_RESLIST.
	 */
	public String store_get_reslist(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "user/store/get/reslist";
	}
	public String user_store_res_merge(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "user/store/res/merge";
	}
	public String play_add_res(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "user/play/add/res";
	}
	public String play_del_res(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "user/play/del/res";
	}
	/**
	 * This is the play-history list path, user/play/get/reslist, used by
	 * UserStoreProcess.loadPlayHistory. get_reslist further down is the media list path.
	 */
	public String reslist(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "user/play/get/reslist";
	}
	public String processUpdate(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "user/play/process/update";
	}
	public String user_play_last_res(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "user/play/last/res";
	}
	public String user_play_last_process(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "user/play/last/process";
	}
	public String user_feedback_getlist(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "user/feedback/getlist";
	}
	public String user_feedback_add(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "user/feedback/add";
	}
	/**
	 * The method prepends play/get/ itself, so the base must be the root base, not one that
	 * already ends in play/get/.
	 */
	public String playres(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "play/get/playres";
	}
	public String bglist(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "play/get/bglist";
	}
	public String add_res(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "media/add/res";
	}
	public String media_add_ress(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "media/add/ress";
	}
	public String opt_reslist(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "media/opt/reslist";
	}
	public String control_reslist(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "media/control/reslist";
	}
	/**
	 * The media list path; it has the same text as the ApiPaths.MEDIA_GET_RESLIST string that
	 * MediaResProcess uses directly.
	 */
	public String get_reslist(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "media/get/reslist";
	}
	/**
	 * The three log methods differ only in their last segment: access, click or error.
	 */
	public String log_access(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "log/access";
	}
	public String log_click(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "log/click";
	}
	public String log_error(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "log/error";
	}
	/**
	 * The search engine paths add an engine segment, unlike search_reslist, which has none.
	 */
	public String search_engine_reslist(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "search/engine/reslist";
	}
	public String search_engine_artistlist(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "search/engine/artist/list";
	}
	public String search_album_list(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "search/album/list";
	}
	public String search_hot_list(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "search/hot/list";
	}
	public String search_rand_list(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "search/rand/list";
	}
	public String res_get_info(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "res/get/info";
	}
	/**
	 * The method name says recommend, but the path segment it appends is recommand, as in the
	 * other recommand methods, and that path text is what gets sent.
	 */
	public String recommend_res(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "recommand/res";
	}
	public String recommand_local_sect(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "recommand/local/sect";
	}
	public String recommand_splendid_album(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "recommand/splendid/album";
	}
	public String similar_res(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "similar/res";
	}
	public String page_init(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "page/init";
	}
	public String album_res_list(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "album/res/list";
	}
	/**
	 * Sits on BASE_URL like its neighbours; a caller that wants another base must pass its own,
	 * ending in a slash.
	 */
	public String wall_detail_get(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "wall/detail/get";
	}
	public String recommand_local_album(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "recommand/local/album";
	}
	public String recommand_artist_list(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "recommand/artist/list";
	}
	public String similar_artist_list(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "similar/artist/list";
	}
	public String recommand_album(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "recommand/album";
	}
	/**
	 * Like every method here, it does no check on the base beyond the null-or-empty test.
	 */
	public String res_get_lately(String baseUrl){
		return (TextUtils.isEmpty(baseUrl) ? AppPaths.BASE_URL : baseUrl) + "res/get/lately";
	}
}
