/*
 * Thin wrapper that returns count random letters and digits from commons-lang3.
 */
package com.brinovik.core.util;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * 描述：主键生成工具类 <p>
 */
public class KeyIdUtils {

	public static String randomAlphanumeric(int count) {
		return RandomStringUtils.randomAlphanumeric(count);
	}
}
