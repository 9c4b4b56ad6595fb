/*
 * Checks Validator's fluent chain. Each check returns the same validator, which starts valid with
 * the message OK!. A failing check makes it invalid and sets a message, and later checks in the
 * chain treat that message differently depending on the check.
 */
package com.brinovik.core.opertion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest {

	@Test
	public void passingChainKeepsOk() {
		Validator v = new Validator().notNull("11", "koma").validLength("[1,20]", "11", "姓名").regex("\\d+", "11", "年龄");
		assertTrue(v.isValid());
		assertEquals("OK!", v.getMessage());
	}

	@Test
	public void eachCheckSetsItsMessage() {
		assertEquals("koma不能为空", new Validator().notNull(null, "koma").getMessage());
		assertEquals("请输入一个介于1和2之间的值.", new Validator().validLength("[1,2]", "abc", "姓名").getMessage());
		// A null value fails the length and regex checks with the not-empty message rather than
		// their own.
		assertEquals("姓名不能为空", new Validator().validLength("[1,2]", null, "姓名").getMessage());
		assertEquals("年龄校验失败.", new Validator().regex("[0-9]*(\\.?)[0-9]*", "de", "年龄").getMessage());
		assertEquals("年龄不能为空", new Validator().regex("\\d+", null, "年龄").getMessage());
	}

	@Test
	public void failureStaysAndLaterLengthOrRegexFailureOverwritesMessage() {
		// A second notNull failure keeps the first message, and a passing length check leaves the
		// failed state unchanged. A failing regex, however, replaces the message.
		Validator v = new Validator().notNull(null, "a").notNull(null, "b");
		assertEquals("a不能为空", v.getMessage());
		v.validLength("[1,20]", "ok", "c");
		assertFalse(v.isValid());
		assertEquals("a不能为空", v.getMessage());
		v.regex("\\d+", "x", "d");
		assertEquals("d校验失败.", v.getMessage());
	}
}
