package com.brivetor.process.config;

/**
 * Process-wide settings that requests read at send time. They stay null or 0 until assigned, and
 * unset values are put into requests as they are.
 */
public class AppConfig {
	//项目id
	public static String project;
	//区域编码
	public static String areaCode;
	//节点编码
	public static String nodeCode;
	//平台
	public static int platform;
	//分辨率
	public static int resolution;
	//通行证id
	public static String accessId;
	//入口id
	public static String entryId;
	//日期格式
	public static String date_format = "yyyy-MM-dd HH:mm:ss";
 
}
