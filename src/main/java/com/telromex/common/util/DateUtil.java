/*
 * Static helpers that convert between strings, Date and Timestamp using fixed formats, and that do
 * day and month arithmetic. Parsers that take no pattern first match the input against
 * DEF_DATE_PATTERN or DEF_DATETIME_PATTERN and return null on a mismatch. The shared parseDate
 * swallows ParseException and returns null. Every call creates its own SimpleDateFormat, so no
 * formatter is shared between calls, and the singleton instance holds no state.
 */
package com.telromex.common.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {
	public static final String DEF_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DEF_DATE_FORMAT = "yyyy-MM-dd";
	public static final String TABLE_NAME_DATE_FORMAT = "yyyyMMdd";
	/**
	 * Requires exactly 4-2-2 digits: "2016-07-03" matches, but "2016-7-3" does not, even though
	 * the format itself could parse it.
	 */
	public static final String DEF_DATE_PATTERN = "\\d{4}\\-\\d{2}-\\d{2}";
	/**
	 * Exactly one whitespace character separates the date from the time, for example "2016-07-03
	 * 08:05:00".
	 */
	public static final String DEF_DATETIME_PATTERN = "\\d{4}\\-\\d{2}-\\d{2}\\p{javaWhitespace}\\d{2}:\\d{2}:\\d{2}";
	public static final String DEF_TIME_FORMAT = "HH:mm:ss";
	public static final String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
	/**
	 * Appending this to a date string gives the last millisecond of that day, for example
	 * "2016-07-03 23:59:59.999".
	 */
	public static final String ENDDATE_SUFFIX = " 23:59:59.999";
	public static final String ONLY_DATE_FORMAT = "MM-dd";

	private static final DateUtil instance = new DateUtil();

	private DateUtil() {
	}

	public static final DateUtil getInstance() {
		return instance;
	}

    /**
     * 根据时间戳与格式获取日期
     * @param time 时间戳
     * @param format 格式
     * @return
     */
    public static String getDate(long time, String format) {
    	SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }
	public static Timestamp getSysTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	public static Date getDate(String date) {
		// The regex checks only digit counts, and SimpleDateFormat is lenient by default, so
		// out-of-range fields roll over: "2016-13-45" parses as 2017-02-14.
		if (!matchesPattern(date, DEF_DATE_PATTERN)) {
			return null;
		}
		return parseDate(date, DEF_DATE_FORMAT);
	}
	public static Timestamp getTimestamp(String date) {
		if (!matchesPattern(date, DEF_DATE_PATTERN)) {
			return null;
		}
		return new Timestamp(parseDate(date, DEF_DATE_FORMAT).getTime());
	}

	public static Timestamp getTimestamp(Date date) {
		return new Timestamp(date.getTime());
	}

	public static String getDateTime(Timestamp timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat(DEF_DATETIME_FORMAT);
		return sdf.format(timeStamp);
	}

    public static String getDateTime(Timestamp timeStamp, String format) {
    	SimpleDateFormat sdf = new SimpleDateFormat(format);
    	return sdf.format(timeStamp);
    }

	public static Date getDateTime(String datetime) {
		if (!matchesPattern(datetime, DEF_DATETIME_PATTERN))
			return null;
		return parseDate(datetime, DEF_DATETIME_FORMAT);
	}

	public static void main(String args[]){
	    // "2016-07-03" has no time part and fails DEF_DATETIME_PATTERN, so getDateTime returns
	    // null, the formatter returns null, and "null" is printed.
	    String date = formatDateToString(DateUtil.getDateTime("2016-07-03"),ONLY_DATE_FORMAT);
	    System.out.println(date);
    }
	public static Timestamp getDateTimeStamp(String datetime) {
		if (!matchesPattern(datetime, DEF_DATETIME_PATTERN))
			return null;
		return new Timestamp(parseDate(datetime, DEF_DATETIME_FORMAT).getTime());
	}

	public static Date getDate(String date, String pattern) {
		return getDate(date, pattern, null);
	}

	public static Date getDate(String date, String pattern, Date defVal) {
		// A null date or pattern gives null rather than defVal; defVal is returned only when
		// parsing fails.
		if ((date == null) || (pattern == null)) {
			return null;
		}

		Date ret = parseDate(date, pattern);

		if (ret != null) {
			defVal = ret;
		}
		return defVal;
	}

	private static Date parseDate(String date, String format) {
		Date d = null;
		try {
			// DateFormat.parse reads from the start of the string and ignores trailing text, so
			// "2016-07-03xyz" still parses with "yyyy-MM-dd".
			d = new SimpleDateFormat(format).parse(date);
		} catch (ParseException localParseException) {
		}
		return d;
	}

	private static boolean matchesPattern(String input, String pattern) {
		return (input != null) && (input.matches(pattern));
	}

	public static String formatDate(Date date) {
		return formatDateToString(date, DEF_DATE_FORMAT);
	}

	public static String formatTime(Date date) {
		return formatDateToString(date, DEF_TIME_FORMAT);
	}

	public static String formatDateTime(Date date) {
		return formatDateToString(date, DEF_DATETIME_FORMAT);
	}

	public static String formateMinuteDate(Date date){
		return formatDateToString(date, MINUTE_FORMAT);
	}
	private static String formatDateToString(Date date, String format) {
		// A null date gives null instead of throwing.
		return (date == null) ? null : new SimpleDateFormat(format).format(date);
	}

	public static String formatDate(Date date, String format) {
		String s = null;
		// An invalid pattern makes SimpleDateFormat throw IllegalArgumentException, which is
		// caught here so the method returns null.
		try {
			s = ((date == null) || (format == null)) ? null
					: new SimpleDateFormat(format).format(date);
		} catch (RuntimeException localRuntimeException) {
		}
		return s;
	}

	public static Date getLastDayObjectInMonth(Date d) {
		Calendar cal = Calendar.getInstance();
		if (d != null) {
			cal.setTime(d);
		}
		// The order matters: add one month, move to day 1, then step back one day. For 2016-01-31,
		// adding a month clamps to 2016-02-29, day 1 gives 2016-02-01, and minus one day gives
		// 2016-01-31. A null date uses the current month, and the time of day is kept.
		cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1); 
        return cal.getTime();
	}
	
	/**
	 * For any date in February 2016 this returns 29.
	 */
	public static int getLastDayInMonth(Date d) {
		Date date = DateUtil.getLastDayObjectInMonth(d);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_MONTH);
	}
	public static  long getDiffdates(Date endDate){
	    Date curDate = new Date();
	    long curTime = curDate.getTime();
	    long endTime = endDate.getTime();
	    // Integer division truncates toward zero and uses the current time of day: an end 36 hours
	    // ahead gives 1, and 36 hours behind gives -1.
	    long  result=  (endTime-curTime)/(1000*60*60*24);
	    return result;
    }
    public static String getEndDateSuffix(String endDate) {
        return endDate + ENDDATE_SUFFIX;
    }

	/**
	 * 某天加减
	 * @param strDate,increment
	 * @return String
	 */
	public static String addDay(String strDate, int increment) throws Exception {
	    SimpleDateFormat formatter = new SimpleDateFormat(DEF_DATE_FORMAT);
	    // Unlike the getters above, an unparseable string throws ParseException to the caller.
	    Date date = formatter.parse(strDate);
	    
	    // Calendar是抽象类
	    GregorianCalendar calendar = new GregorianCalendar();
	    calendar.setTime(date); 
	    // Adding days rolls over month and year boundaries: "2016-02-28" plus 1 gives
	    // "2016-02-29", and "2016-12-31" plus 1 gives "2017-01-01".
	    calendar.add(Calendar.DAY_OF_MONTH, increment);
	    date = calendar.getTime();
	    
	    return formatter.format(date);
	}

	/**
	 * 某天的下一天,date类型
	 * @param strDate
	 * @return String
	 */
	public static String nextDay(String strDate) throws Exception {
	    return addDay(strDate, 1);
	}

	/**
	 * 某天的前一天,date类型
	 * @param strDate
	 * @return String
	 */
	public static String preDay(String strDate) throws Exception {
	    return addDay(strDate, -1);
	}
}
