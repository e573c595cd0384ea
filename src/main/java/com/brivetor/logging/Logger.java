package com.brivetor.logging;

import android.util.Log;

import java.text.SimpleDateFormat;

/**
 * Log输出功能类
 *
 */
public final class Logger {
	/**
	 * 日志文件 默认目录 ：/sdcard/ 默认文件名: Log.txt 默认Tag: LogUtils 默认Log级别 : v
	 */
	// 是否输出日志，默认为false
	public static Boolean enabled = false;
	// 日志输出路径，默认为/sdcard/
	public static String logDir = "/sdcard/";
	// 日志输出的级别,默认为V, 方便打印所有级别
	public static char level = 'v';
	public static String TAG = "LogUtils";
	public static String logFileName = "Log.txt";

	/**
	 * 是否记录到文件中 默认 false
	 */
	public static Boolean fileMode = false;

	public static int index = 0;

	private static SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat logDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * If Log is enabled, print Log in Log Type 'Debug'
	 * 
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void debug(String tag, String msg) {
		// enabled is a boxed Boolean; setting it to null makes this check throw
		// NullPointerException.
		if (enabled) {
			Log.d(tag, msg);
		}
		writeFile(tag, msg);
	}

	/**
	 * If Log is enabled, print Log in Log Type 'Info'
	 * 
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
		writeFile(tag, msg);
	}

	/**
	 * If Log is enabled, print Log in Log Type 'Error'
	 * 
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
		writeFile(tag, msg);
	}

	/**
	 * 写入日志文件的入口，目前不写任何内容
	 * 
	 * @param tag
	 * @param msg
	 */
	private static void writeFile(String tag, String msg) {
		// Both paths return with nothing written, whatever the flags are.
		if(enabled && fileMode) {
			return;
		}
	}
}
