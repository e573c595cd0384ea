package com.brivetor.logging;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期、时间转换的实用工具类。
 * <p>
 * 系统时间使用长整型的方式，长整型其实就是1970年1月1日0时0分0秒起，到现在历经的时间的毫秒数。
 * 
 * 
 */
@SuppressLint("SimpleDateFormat")
public final class DateUtils {
	/**
	 * 用于处理日期和时间的格式。该格式将被默认转换函数使用，每个线程各有一份实例。
	 */
	public static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
		// SimpleDateFormat keeps mutable state while formatting and parsing, so one shared
		// instance could corrupt results across threads.
		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}

		protected SimpleDateFormat createFormat() {
			// Uses the default locale and time zone at the time the thread first calls get.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	/**
	 * 用于处理日期的格式。每个线程各有一份实例。
	 */
	public static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	/**
	 * 用于处理时间的格式。每个线程各有一份实例。
	 */
	public static final ThreadLocal<SimpleDateFormat> timeFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("HH:mm:ss");
		}
	};

	/**
	 * 将日期字符串根据格式转换为表示该日期的毫秒数.
	 * 
	 * @param dateSt 要转换的日期字符串
	 * @param format 日期格式模式
	 * @return 毫秒数，如果转换失败则返回0
	 */
	public static long parseToMillis(final String dateSt, String format) {
		Date date = parseDate(dateSt, format);
		// A result of 0 means parsing failed, but 0 is also the epoch instant, so callers cannot
		// tell the two apart.
		return (date == null) ? 0 : date.getTime();
	}

	/**
	 * 将表示日期的毫秒数按照 {@link #dateTimeFormat} 转换为日期字符串
	 * 
	 * @param millis 毫秒数
	 * @return 该日期的字符串表达形式
	 */
	public static String formatMillis(final long millis) {
		Date date = new Date(millis);
		return formatDateTime(date);
	}

	/**
	 * 按照 {@link #dateTimeFormat} 定义的默认转换格式来转换该日期为一个字符串
	 * 
	 * @param date 要转换的日期对象
	 * @return 该日期的字符串表达形式，日期为 <code>null</code> 时返回 <code>""</code>
	 */
	public static String formatDateTime(final Date date) {
		return format(date, dateTimeFormat.get());
	}

	/**
	 * 按照 {@link #dateFormat} 定义的默认转换格式来转换该日期为一个字符串
	 * 
	 * @param date 要转换的日期对象
	 * @return 该日期的字符串表达形式，日期为 <code>null</code> 时返回 <code>""</code>
	 */
	public static String formatDate(final Date date) {
		return format(date, dateFormat.get());
	}

	/**
	 * 按照给定的格式来转换该日期为一个字符串
	 * 
	 * @param date 要转换的日期
	 * @param format 要转换的格式，为 <code>null</code> 时使用 {@link #dateTimeFormat}
	 * @return 该日期对象的字符串表示形式
	 */
	public static String format(final Date date, final SimpleDateFormat format) {
		SimpleDateFormat theFormat = (format == null) ? dateTimeFormat.get()
				: format;

		return (date == null) ? "" : theFormat.format(date);
	}

	/**
	 * 根据提供的模式转换日期
	 * 
	 * @param date 要转换的日期
	 * @param pattern 模式
	 * 
	 * @return 该日期当前的Date对象
	 * 
	 * @see #parseWith(String, SimpleDateFormat)
	 */
	public static Date parseDate(final String date, final String pattern) {
		// A new format is built on every call because the pattern varies; it is never cached.
		return parseWith(date, new SimpleDateFormat(pattern));
	}

	/**
	 * 根据提供的模式转换日期
	 * 
	 * @param date 要转换的时间字符串
	 * @param format 要使用的转换模式
	 * 
	 * @return 该日期当前的Date对象，转换失败时返回 <code>null</code>
	 * 
	 * @see SimpleDateFormat#parse(String)
	 */
	private static Date parseWith(final String date,
			final SimpleDateFormat format) {
		SimpleDateFormat theFormat = (format == null) ? dateTimeFormat.get()
				: format;

		try {
			// The format is lenient by default, so out-of-range fields roll over instead of
			// failing. Text after a matching prefix is ignored.
			return theFormat.parse(date);

		} catch (ParseException e) {
			// ParseException is only printed; the caller sees null.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns only the day part in yyyy-MM-dd form, using the default zone.
	 */
	public static String now() {
		Date date = Calendar.getInstance().getTime();
		return formatDate(date);
	}

	/**
	 * Both the year and the day of the year must match in the default zone. The same day of the
	 * year in another year gives false.
	 */
	public static boolean isTodayMillis(long millis) {
		Calendar today = Calendar.getInstance();
		long now = System.currentTimeMillis();
		today.setTime(new Date(now));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(millis));
		int year = calendar.get(Calendar.YEAR);
		int todayYear = today.get(Calendar.YEAR);

		int day = calendar.get(Calendar.DAY_OF_YEAR);

		int todayDay = today.get(Calendar.DAY_OF_YEAR);

		int result = day - todayDay;
		if (year == todayYear && result == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isToday(String timeStr) {
		// A string that fails to parse becomes 0 and so tests the epoch day.
		long time = parseToMillis(timeStr, "yyyy-MM-dd HH:mm:ss");
		return isTodayMillis(time);
	}

}
