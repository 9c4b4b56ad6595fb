/*
 * Describes one request parameter of a transaction together with the value received for it.
 * TranServiceImpl.checkInput reads name, type, required, length, regex and value, and its tests
 * show that any failed check gives retCode -3 while a pass gives 0.
 */
package com.brinovik.core.tran;

import com.brinovik.core.util.AppUtils;

/**
 * 描述：交易请求参数定义，由TranServiceImpl.checkInput校验 <p>
 */
public class TranParam {

	private String name;
	// Number Integer Long Double
	private String type;
	private String sign;
	/**
	 * When true, a blank value fails, including one that is only a space. When false, a blank
	 * value passes without the type, length or regex checks being run.
	 */
	private boolean required;
	// 长度范围 [min,max]
	private String length;
	/**
	 * Must match the whole value rather than part of it: \d{11} accepts 13800138000 but rejects
	 * the same digits followed by an x.
	 */
	private String regex;
	private String defaultValue;
	private String desc;
	// 当前请求值
	private String value;

	/**
	 * Serializes the definition with a default Gson, current value included; fields that are null
	 * are left out.
	 */
	public String toJson() {
		return AppUtils.toJson(this);
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public boolean isRequired() {
		return required;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getRegex() {
		return regex;
	}
	public void setRegex(String regex) {
		this.regex = regex;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
