/*
 * Controller constants: the success code taken from Constants, the date pattern toJson uses, and
 * the data-type codes that TranConstroller compares with a transaction's type.
 */
package com.brinovik.core.constroller;

import com.brinovik.core.Constants;

public interface ConstrollerSupport {
	
	/**
	 * 后台交易成功返回码
	 */
	public static final int SUCC_CODE = Constants.SUCCESS_CODE;
	/**
	 * 时间格式化
	 */
	public static final String DATE_TIME_STYLE = "yyyy-MM-dd HH:mm:ss";
	
	//数据类型 01 本地数据
	public static final String  LOCAL_DATA = "01";
	
	//数据类型 02 第三方数据
	public static final String  THIRD_PARTY_DATA = "02";
	
	
}
