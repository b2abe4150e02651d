package com.tt.news.util;

/**
 * Time operation 
 */
public class TimeUtil {
	private static final long MILLIS_PER_MINUTE = 60L * 1000L;
	private static final long MILLIS_PER_HOUR = 60L * 60L * 1000L;
	private static final long MILLIS_PER_DAY = 24L * 60L * 60L * 1000L;
	private static final long MILLIS_PER_WEEK = 7L * 86400L * 1000L;
	
	private static final String SECONDS_AGO = "秒前";
	private static final String MINUTES_AGO = "分钟前";
	private static final String HOURS_AGO = "小时前";
	private static final String DAYS_AGO = "天前";
	private static final String MONTHS_AGO = "月前";
	private static final String YEARS_AGO = "年前";
	
	/**
	 * 返回相对当前时间的标签
	 * @param timeStamp 时间戳(毫秒数)
	 * @return  45分钟内为X分钟前, 一天内为X小时前, 否则为null
	 */
	public static String timeAgo(final long timeStamp){
		// A timestamp in the future gives a negative diff. It falls into the first branch and
		// shows 1 minute.
		final long diff = System.currentTimeMillis() - timeStamp;
		String result = null;
		long time = 1;
		// Under 45 minutes, whole minutes are shown, never below 1. For example, 30 s gives 0,
		// shown as 1.
		if(diff < MILLIS_PER_MINUTE * 45){
			time = toMinutes(diff);
			if(time <= 0) time = 1;
			result = time + MINUTES_AGO;
		}else if(diff < MILLIS_PER_DAY){
			time = toHours(diff);
			if(time <= 0) time = 1;
			result = time + HOURS_AGO;
		}
		// Null for a day or more, so callers need their own format for that case.
		return result;
	}
	
	/**
	 * convert milliseconds to seconds.
	 */
	private static long toSeconds(final long milliseconds){
		// Long division truncates toward zero.
		return milliseconds / 1000L;
	}
	
	/**
	 * convert milliseconds to minutes.
	 */
	private static long toMinutes(final long milliseconds){
		return toSeconds(milliseconds) / 60L;
	}
	
	/**
	 * convert milliseconds to hours
	 */
	private static long toHours(final long milliseconds){
		return toMinutes(milliseconds) / 60L;
	}
	
	/**
	 * convert milliseconds to days
	 */
	private static long toDays(final long milliseconds){
		return toHours(milliseconds) / 24L;
	}
	
	/**
	 * convert milliseconds to months.
	 * @param milliseconds  毫秒
	 * @return  月
	 */
	private static long toMonths(final long milliseconds){
		return toDays(milliseconds) / 30L;
	}
	
	/**
	 * convert milliseconds to years
	 */
	private static long toYears(final long milliseconds){
		return toMonths(milliseconds) / 365L;
	}
}
