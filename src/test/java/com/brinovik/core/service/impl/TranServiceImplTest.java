/*
 * Drives TranServiceImpl.checkInput directly, without Spring. Each case builds a single TranParam
 * named p and reads the returned retCode, where 0 is a pass and -3 is a failure.
 */
package com.brinovik.core.service.impl;

import static org.junit.Assert.assertEquals;

import com.brinovik.core.tran.TranParam;

import org.junit.Test;

/**
 * TranServiceImpl.checkInput 参数校验规则
 */
public class TranServiceImplTest {

	private final TranServiceImpl service = new TranServiceImpl();

	/**
	 * Passing null for type, length or regex leaves that check out, as the required case with
	 * value x shows.
	 */
	private int check(String type, boolean required, String length, String regex, String value) {
		TranParam param = new TranParam();
		param.setName("p");
		param.setType(type);
		param.setRequired(required);
		param.setLength(length);
		param.setRegex(regex);
		param.setValue(value);
		return service.checkInput(param).getRetCode();
	}

	@Test
	public void requiredAndBlankOptional() {
		// A required value of only a space counts as blank and fails.
		assertEquals(-3, check(null, true, null, null, " "));
		assertEquals(0, check(null, true, null, null, "x"));
		// 非必填空值跳过类型、长度和正则校验
		assertEquals(0, check("Integer", false, "[2,3]", "\\d+", ""));
	}

	@Test
	public void types() {
		// Number accepts a decimal but rejects 1.5x.
		assertEquals(0, check("Number", false, null, null, "1.5"));
		assertEquals(-3, check("number", false, null, null, "1.5x"));
		assertEquals(0, check("Integer", false, null, null, "12"));
		// 99999999999 exceeds Integer.MAX_VALUE (2147483647), so it fails as Integer but fits a
		// Long. Long in turn rejects a decimal.
		assertEquals(-3, check("Integer", false, null, null, "99999999999"));
		assertEquals(0, check("Long", false, null, null, "99999999999"));
		assertEquals(-3, check("Long", false, null, null, "1.5"));
		assertEquals(0, check("Double", false, null, null, "1.5"));
		assertEquals(-3, check("Double", false, null, null, "x"));
	}

	@Test
	public void lengthIsInclusive() {
		// A range of [2,3] includes both ends: lengths 2 and 3 pass, while 1 and 4 fail.
		assertEquals(-3, check(null, false, "[2,3]", null, "a"));
		assertEquals(0, check(null, false, "[2,3]", null, "ab"));
		assertEquals(0, check(null, false, "[2,3]", null, "abc"));
		assertEquals(-3, check(null, false, "[2,3]", null, "abcd"));
	}

	@Test
	public void regexMatchesWholeValue() {
		// The pattern has to match the entire value, so an extra x after the 11 digits fails.
		assertEquals(0, check(null, false, null, "\\d{11}", "13800138000"));
		assertEquals(-3, check(null, false, null, "\\d{11}", "13800138000x"));
	}
}
