/*
 * Shared constants: the success and error codes that controllers compare with a result's retCode,
 * the session key names, the UTF-8 charset name and two key strings.
 */
package com.brinovik.core;

/**
 * Every member is static final, so callers read them as Constants.NAME.
 */
public class Constants {
	
	/**
	 * 后台交易成功返回码
	 * 
	 */
	public static final int SUCCESS_CODE = 0;

	/**
	 * 后台交易失败返回码
	 * 
	 */
	public static final int ERROR_CODE = -9;

	/** 用户会话KEY **/
	public static final String USER_SESSION_KEY = "accountInfo";
	
	/**
	 * 字符编码
	 * 
	 */
	public static final String CHARSET_ENCODING="UTF-8";
	
	/**
	 * 用户会话KEY
	 */
	public static final String SESSION_KEY = "_ZHBY_USER";
	
	/**
	 * 交换秘钥
	 */
	public static final String SIGN_KEY = "YOUR_SIGN_KEY";
	
	/**
	 * 非对称加密 公钥
	 */
	public static final String PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFDKleESk4ik2V2HhHbrqa8/T9L+6CGp1dcSF97HfrFSPXJet/kOOYln2GsVqxwHESZhvEq6Eko/aqL+MaX9meHAhZliUqXNoU4sDyFM2CMONdmqDcD+nZdg4xPZL3bppIKmZSS2o6o8KT2VIaHmgeyByOl8BOGeaXFNUvEsoE/wIDAQAB";

}
