/*
 * Static helpers for Gson serialization, commons-lang3 date formatting and message lookup through
 * SpringUtils.
 */
package com.brinovik.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 描述：应用工具类 <p>
 */
public class AppUtils {

	/**
	 * Builds a fresh default Gson on each call, so null fields are omitted and dates use Gson's
	 * default format.
	 */
	public static String toJson(Object obj) {
		return new Gson().toJson(obj);
	}

	/**
	 * 日期字段按dateStyle格式化
	 */
	public static String toJson(Object obj, String dateStyle) {
		// Builds a new Gson on each call, using the given SimpleDateFormat pattern for Date
		// fields.
		Gson gson = new GsonBuilder().setDateFormat(dateStyle).create();
		return gson.toJson(obj);
	}

	/**
	 * 取得消息资源
	 */
	public static String getMessage(String key) {
		// Resolves the key in the JVM's default locale, whatever locale the request uses.
		return SpringUtils.getMessage(key, null, Locale.getDefault());
	}

	public static String dateFormat(Date date, String pattern) {
		return DateFormatUtils.format(date, pattern);
	}
}
