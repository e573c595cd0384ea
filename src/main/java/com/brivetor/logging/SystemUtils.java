/*
 * Static helpers for picking a random index, checking network availability, formatting durations,
 * finding a local IP address, reading screen metrics and focusing a view. A duration is split by
 * toTimeParts into an array ordered from milliseconds up to days, and formatTimeParts joins that
 * array back into colon-separated text. getScreenHeight reads its value from getDisplayMetrics.
 * The class keeps no state between calls.
 */
package com.brivetor.logging;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;

public class SystemUtils {

	/**
	 * Returns a value in [0, size) other than value. size must be positive, or nextInt throws.
	 * When size is 1 and value is 0, no such value exists, so value itself is returned.
	 */
	public static int randomExcluding(int value, int size) {
		if (size == 1 && value == 0) {
			return value;
		}
		Random random = new Random();
		int r = random.nextInt(size);
		if(value != r){
			return r;
		}
		// Draws again until the result differs from value; when value lies in range, each draw
		// matches with chance 1/size, so size 2 needs two draws on average.
		return randomExcluding(value, size);
	}

	public static boolean isNetworkAvailable(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络连接管理的对象
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// 判断当前网络是否可用
		return info != null && info.isAvailable();
	}

	/**
	 * Example: 3,723,000 ms splits into parts [0, 3, 2, 1, 0] and prints as "01:02:03"; 65,000 ms
	 * has no hours and prints as "01:05".
	 */
	public static String formatDuration(long duration) {
		long[] parts = toTimeParts(duration);
		return formatTimeParts(parts).toString();
	}

	/**
	 * Each unit takes what is left after the larger units are removed. Java division truncates
	 * toward zero, so a negative input gives parts that are all zero or negative, e.g. -5000 gives
	 * seconds -5.
	 */
	public static long[] toTimeParts(long time) {
		// 秒
		long ss = 1000;
		// 分
		long mi = ss * 60;
		// 小时
		long hh = mi * 60;
		// 天
		long dd = hh * 24;
		// 天
		long day = time / dd;
		// 小时
		long hour = (time - day * dd) / hh;
		// 分钟
		long minute = (time - day * dd - hour * hh) / mi;
		// 秒
		long second = (time - day * dd - hour * hh - minute * mi) / ss;
		// 毫秒
		long milliSecond = time - day * dd - hour * hh - minute * mi - second
				* ss;
		String strDay = day < 10 ? "0" + day : "" + day;
		String strHour = hour < 10 ? "0" + hour : "" + hour;
		String strMinute = minute < 10 ? "0" + minute : "" + minute;
		String strSecond = second < 10 ? "0" + second : "" + second;
		String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : ""
				+ milliSecond;
		strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond
				: "" + strMilliSecond;
		// 顺序：毫秒、秒、分、时、天
		long[] ret = new long[] { milliSecond, second, minute, hour, day, };
		return ret;
	}

	public static StringBuffer formatTimeParts(long[] parts) {
		StringBuffer formatTime = new StringBuffer();
		// Other callers must pass at least five entries in toTimeParts order, because indexes 0
		// through 4 are read below.
		if (parts == null || parts.length == 0) {
			return null;
		}
		long day = parts[4];
		long hour = parts[3];
		long minute = parts[2];
		long seconds = parts[1];
		long millis = parts[0];

		// Days are folded into hours, so 90,000,000 ms (one day and one hour) prints as
		// "25:00:00".
		if (day > 0) {
			hour += day * 24;
		}

		// The hour field and its colon appear only when hours are positive, so durations under an
		// hour print as minutes and seconds only.
		if (hour == 0 || hour <= 0) {
		} else {
			if (hour < 10) {
				formatTime.append("0");
			}
			formatTime.append(hour);

			formatTime.append(":");
		}

		// Negative minutes or seconds print as "00" instead of a signed number.
		if (minute >= 0) {
			if (minute < 10) {
				formatTime.append("0");
			}
			formatTime.append(minute);
			formatTime.append(":");
		} else {
			formatTime.append("00:");
		}
		if (seconds >= 0) {
			if (seconds < 10) {
				formatTime.append("0");
			}
			formatTime.append(seconds);
		} else {
			formatTime.append("00");
		}

		return formatTime;
	}

	/**
	 * Returns the first address, in interface enumeration order, that is neither loopback nor
	 * link-local; this may be IPv4 or IPv6. Returns null when no address qualifies or listing the
	 * interfaces throws.
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	/**
	 * Returns 0 for a null context, so callers can do arithmetic on the result without a null
	 * check.
	 */
	public static int getScreenHeight(Context context) {
		if (context == null) {
			return 0;
		}
		return getDisplayMetrics(context).heightPixels;
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		if (context == null) {
			return null;
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * 获取焦点
	 * 
	 * @param view
	 */
	public static void focusView(View view) {
		// The view is made focusable in both normal and touch mode first, because requestFocus has
		// no effect on a view that cannot take focus.
		if (view == null) {
			return;
		}
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.requestFocusFromTouch();
	}

}
