/*
 * Builds a minimal UTF-8 error page that places the given message inside a single paragraph.
 */
package com.brinovik.core.util;

/**
 * 描述：HTML工具类 <p>
 */
public class HtmlUtils {

	/**
	 * 交易失败页面
	 */
	public static String getFailureHtml(String msg) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>操作失败</title></head><body><p>"
				+ msg + "</p></body></html>";
	}
}
