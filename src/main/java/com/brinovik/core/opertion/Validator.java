package com.brinovik.core.opertion;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：〈校验器实现类〉 <p>
 */

public class Validator {

	/**
	 * Checks are chained on one shared state. Once isValid is false it stays false unless setValid
	 * resets it.
	 */
	private boolean isValid = true;

	private String message = "OK!";

	/**
	 * 非空验证
	 * 
	 * @param fieldValue
	 * @param fieldName
	 * @return
	 */
	public Validator notNull(String fieldValue, String fieldName) {
		if (this.isValid && fieldValue == null) {
			this.isValid = false;
			this.message = fieldName + "不能为空";
		}
		return this;
	}

	/**
	 * 校验长度
	 * 
	 * @param json
	 * @param fieldValue
	 * @param fieldName
	 * @return
	 */
	public Validator validLength(String json, String fieldValue, String fieldName) {
		// 非空验证
		if (fieldValue == null) {
			// Unlike notNull, this runs even after an earlier failure and overwrites the message,
			// so message reports the last failing check.
			this.isValid = false;
			this.message = fieldName + "不能为空";
		} else {
			// json must be a two-element array [min, max], both inclusive. For example, [1,20]
			// accepts lengths 1 to 20.
			int length = fieldValue.length();
			// 实例化Gson
			Gson g = new Gson();
			// 解析Json
			Integer[] array = g.fromJson(json, new TypeToken<Integer[]>() {
			}.getType());
			// 验证长度
			if (length < array[0] || length > array[1]) {
				this.isValid = false;
				this.message = "请输入一个介于" + array[0] + "和" + array[1] + "之间的值.";
			}
		}
		return this;
	}

	/**
	 * 正则验证
	 * 
	 * @param expression
	 * @param fieldValue
	 * @param fieldName
	 * @return
	 */
	public Validator regex(String expression, String fieldValue, String fieldName) {
		// 非空验证
		if (fieldValue == null) {
			this.isValid = false;
			this.message = fieldName + "不能为空";
		} else {

			// matches() requires the whole value to fit the expression. The pattern is compiled
			// again on every call.
			Pattern p = Pattern.compile(expression);
			Matcher m = p.matcher(fieldValue);
			// 布尔判断
			boolean r = m.matches();
			if (!r) {
				// 校验失败
				this.isValid = false;
				this.message = fieldName + "校验失败.";
			}
		}
		return this;
	}

	public static void main(String[] args) {
		Validator v = new Validator();
		v.notNull("11", "koma");
		v.validLength("[1,20]", "11", "姓名");
		// "de" fails the number pattern, so this prints false || 年龄校验失败.
		v.regex("[0-9]*(\\.?)[0-9]*", "de", "年龄");
		System.out.println(v.isValid + " || " + v.message);
	}

	/**
	 * @return the isValid
	 */
	public boolean isValid() {
		return isValid;
	}

	/**
	 * @param isValid
	 *            the isValid to set
	 */
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
