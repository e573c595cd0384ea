package com.brivetor.process.config;

/**
 * 服务器地址。Host 加载时填入各主机，ConstantApp 据此设置接口根地址。
 * 各地址以 "/" 结尾，调用方直接拼接路径。
 */
public class AppPaths {
	//接口根地址(ROP)
	public static String BASE_URL;
	//用户、订购接口根地址(UBP)
	public static String AUTH_BASE_URL;
	//抽奖接口根地址
	public static String LOTTERY_BASE_URL;

	public static String ropHost;
	public static String ubpHost;
	public static String fileHost;
	public static String imgHost;
}
