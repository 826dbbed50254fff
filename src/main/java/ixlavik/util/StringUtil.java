/*
 * Gathers small text helpers used around the library. The ones that read from a URL or a file hand
 * the work to UrlInfoUtil and FileUtil, and file read failures are logged through SelfLogger
 * rather than thrown.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class StringUtil {
	/**
	 * 获取能原样承载该字符串的字符集名称：平台字符集(file.encoding)可以时用它，否则为UTF-8
	 * 
	 * @param str
	 * @return
	 */
	public static String getEncoding(String str) {
		String encode = System.getProperty("file.encoding");
		try {
			// Encodes and decodes with the platform charset. Text it cannot hold, such as Chinese
			// under ISO-8859-1, comes back changed, and a bad charset name throws, so either case
			// falls back to UTF-8.
			if (str.equals(new String(str.getBytes(encode), encode))) {
				return encode;
			}
		} catch (Exception e) {
		}
		return "UTF-8";
	}

	public static Integer toInt(String s) {
		return Integer.valueOf(s);
	}

	public static Long toLong(String s) {
		return Long.valueOf(s);
	}

	public static Double toDouble(String s) {
		return Double.valueOf(s);
	}

	public static Float toFloat(String s) {
		return Float.valueOf(s);
	}

	public static String getString(byte[] b, String charset) throws UnsupportedEncodingException {
		return new String(b, charset);
	}

	/**
	 * 按UTF-8将byte数组转为字符串
	 */
	public static String getString(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}

	/**
	 * 忽略键的大小写取Map中的值，不存在时为null
	 */
	public static Object getMapValueByIgnoreCaseKey(Map<String, ?> map, String key) {
		// This is a linear scan, so if keys differ only in case, the first one in the map's
		// iteration order wins.
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			if (entry.getKey().equalsIgnoreCase(key)) {
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * 判断字符是否须在URL中编码：URL中可原样出现的字符(字母、数字及保留字符)之外的都是，如中文、空格
	 */
	public static boolean isSpecialString(String s) {
		// An empty string matches the pattern, so it is not special.
		return !s.matches("[A-Za-z0-9:/?#\\[\\]@!$&'()*+,;=%._~-]*");
	}

	/**
	 * 读取URL地址的内容
	 */
	public static String fromUrl(String url) {
		return UrlInfoUtil.getContentString(url);
	}

	/**
	 * 读取文件内容，读取失败时为""
	 */
	public static String fromFilePath(String filePath) {
		String sReturn = "";
		try {
			sReturn = FileUtil.getString(filePath);
		} catch (IOException e) {
			SelfLogger.errorException(e, null, null, filePath);
		}
		return sReturn;
	}

	/**
	 * 去掉xml字符串首个'<'之前的内容(如BOM、空行)，以便解析
	 */
	public static String preXmlString(String xmlString) {
		int nIndex = xmlString.indexOf("<");
		// An index of 0, or -1 when there is no '<', returns the input as is.
		return nIndex > 0 ? xmlString.substring(nIndex) : xmlString;
	}
}
