/*
 * Holds the request URLs as static strings, each made by joining a base from AppPaths with a fixed
 * path when the class is first loaded. The fields are public and non-final, so any code can
 * reassign one. A later change to an AppPaths base does not reach strings already built here.
 * UrlFactory builds paths like these on each call instead.
 */
package com.brivetor.process.config;

@Deprecated
public class ApiPaths {
	
	/**
	 * Unlike the HTTP paths, neither this content URI nor EMPTY_VALUE is built on an AppPaths
	 * base.
	 */
	public static String USERNAME_URI = "content://stbconfig/authentication/username";
	public static String EMPTY_VALUE = "";

	
	/**
	 * Static initialisers run in textual order, so these private bases must stay above the fields
	 * that use them. If they were moved below, those fields would read null and begin with the
	 * text null.
	 */
	private static String PAGE_BASE = AppPaths.BASE_URL + "page/";
	private static String LIST_BASE = AppPaths.BASE_URL + "list/";
	private static String SEARCH_BASE = AppPaths.BASE_URL + "search/";
	private static String MEDIA_BASE = AppPaths.BASE_URL + "media/";
	private static String USER_BASE = AppPaths.BASE_URL + "user/";
	private static String RES_BASE = AppPaths.BASE_URL + "res/";
	private static String PLAY_BASE = AppPaths.BASE_URL + "play/get/";
	
	/**
	 * Built directly on BASE_URL rather than on a private base, like the tag, search engine and
	 * log paths further down.
	 */
	public static String APK_VERSION_GET = AppPaths.BASE_URL + "apkversion/get";
	
	/**
	 * Account and product paths sit on AUTH_BASE_URL, a separate base from BASE_URL.
	 */
	public static String USER_LOGIN_INIT = AppPaths.AUTH_BASE_URL + "user/login/init";
	public static String USER_INFO_SYN = AppPaths.AUTH_BASE_URL + "user/info/syn";
	public static String USER_INFO_GET = AppPaths.AUTH_BASE_URL + "user/info/get";

	public static String PRODUCT_AUTH = AppPaths.AUTH_BASE_URL + "product/auth";
	public static String PRODUCT_ORDER = AppPaths.AUTH_BASE_URL + "product/order";
	public static String PRODUCT_CANCLE = AppPaths.AUTH_BASE_URL + "product/cancle";
	public static String PRODUCT_USERPRO_SYN = AppPaths.AUTH_BASE_URL + "product/userpro/syn";
	public static String PRODUCT_USERPRO_AUTH_SYN = AppPaths.AUTH_BASE_URL + "product/userpro/auth/syn";
	public static String PRODUCT_USERPRO_ORDER_SYN = AppPaths.AUTH_BASE_URL + "product/userpro/order/syn";
	public static String PRODUCT_SSO_ORDER = AppPaths.AUTH_BASE_URL + "product/sso/order";
	public static String PRODUCT_AUTH_VAS = AppPaths.AUTH_BASE_URL + "product/auth/vas";
	public static String PRODUCT_AUTH_SYN = AppPaths.AUTH_BASE_URL + "product/auth_syn";

	/**
	 * Lottery paths use a third base, LOTTERY_BASE_URL.
	 */
	public static String WIN_INFO = AppPaths.LOTTERY_BASE_URL + "wininfo/get";
	public static String LOTTERY_INFO = AppPaths.LOTTERY_BASE_URL + "lottinfo/get";
	public static String TEL_ADD = AppPaths.LOTTERY_BASE_URL + "tel/add";
	public static String TIMES_UPDATE = AppPaths.LOTTERY_BASE_URL + "times/update";
	public static String LOTTERY = AppPaths.LOTTERY_BASE_URL + "lottery";
	
	public static String PAGE_GET = PAGE_BASE + "get";
	public static String PAGE_ELEMENT_GET = PAGE_BASE + "element/get";
	
	public static String LIST_DETAIL = LIST_BASE + "detail";

	public static String SEARCH_RESLIST = SEARCH_BASE + "reslist";
	public static String SEARCH_ARTIST_LIST = SEARCH_BASE + "artist/list";
	
	public static String RES_GET_INFO = RES_BASE + "get/info";
	
	public static String TAG_RES_LIST = AppPaths.BASE_URL + "tag/res/list";
	
	public static String RES_ARTIST_INFO = RES_BASE + "artist/info";
	public static String RES_ARTIST_RESLIST = RES_BASE + "artsit/reslist";
	
	public static String STORE_ADD_RES = USER_BASE + "store/add/res";
	public static String STORE_DEL_RES = USER_BASE + "store/del/res";
	public static String STORE_GET_CODES = USER_BASE + "store/get/codes";
	public static String STORE_GET_RESLIST = USER_BASE + "store/get/reslist";
	
	public static String PLAY_ADD_RES = USER_BASE + "play/add/res";
	public static String PLAY_DEL_RES = USER_BASE + "play/del/res";
	public static String PLAY_GET_RESLIST = USER_BASE + "play/get/reslist";
	public static String PLAY_PROCESS_UPDATE = USER_BASE + "play/process/update";
	
	/**
	 * PLAY_BASE already ends in play/get/, so these resolve to play/get/playres and
	 * play/get/bglist after BASE_URL.
	 */
	public static String PLAY_RES = PLAY_BASE + "playres";
	public static String PLAY_BGLIST = PLAY_BASE + "bglist";
	
	public static String MEDIA_ADD_RES = MEDIA_BASE + "add/res";
	public static String MEDIA_OPT_RESLIST = MEDIA_BASE + "opt/reslist";
	public static String MEDIA_CONTROL_RESLIST = MEDIA_BASE + "control/reslist";
	public static String MEDIA_GET_RESLIST = MEDIA_BASE + "get/reslist";
	
	public static String SEARCH_ENGINE_RESLIST = AppPaths.BASE_URL + "search/engine/reslist";

	public static String LOG_ACCESS = AppPaths.BASE_URL + "log/access";
	public static String LOG_CLICK = AppPaths.BASE_URL + "log/click";
	public static String LOG_ERROR = AppPaths.BASE_URL + "log/error";
}
