package ixlavik.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * 按格式将字符串转为日期
	 * 
	 * @param strDate
	 * @param format
	 * @return 不符合格式时为null
	 */
	public static Date strToDate(String strDate, String format) {
		Date dateReturn = null;
		try {
			// A new SimpleDateFormat per call, since the class is not thread-safe; text that does
			// not fit the format leaves null.
			dateReturn = new SimpleDateFormat(format).parse(strDate);
		} catch (ParseException e) {
		}
		return dateReturn;
	}

	/**
	 * 按格式将日期转为字符串
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String date2String(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}
}
