/*
 * Converts strings to Integer, Long or Double. Null, empty or unparsable input returns null
 * instead of throwing.
 */
package com.brinovik.core.util;

import org.apache.commons.lang3.math.NumberUtils;

public class TypeCaseUtils {
	
	public static Integer getAsInteger(String val) {
		if (val == null || "".equals(val)) {
			return null;
		}
		try {
			// createInteger accepts hex and octal forms, so "0x10" gives 16 and "010" gives 8.
			// Leading spaces or values past the int range fail and return null.
			return NumberUtils.createInteger(val);
		} catch (Exception ex) {
			return null;
		}
	}
	
	public static Long getAsLong(String val) {
		if (val == null || "".equals(val)) {
			return null;
		}
		try {
			return NumberUtils.createLong(val);
		} catch (Exception ex) {
			return null;
		}
	}
	
	public static Double getAsDouble(String val) {
		if (val == null || "".equals(val)) {
			return null;
		}
		try {
			// Parsing follows Double.valueOf, so "1e3" gives 1000.0.
			return NumberUtils.createDouble(val);
		} catch (Exception ex) {
			return null;
		}
	}
	
	public static void main(String[] args) {
		String val = "2016/08/10";
	}
}
