/*
 * Generic mutable holder for a remote reply's code, message and typed payload. Until it is set,
 * retCode reads as 0 and errMsg and data read as null.
 */
package com.brinovik.core.data;

/**
 * 描述：第三方接口返回结果 {"retCode":..,"errMsg":..,"data":..} <p>
 */
public class TranResult<T> {

	private int retCode;
	private String errMsg;
	private T data;

	public int getRetCode() {
		return retCode;
	}
	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	public T getData() {
		return data;
	}
	public void setData(T data) {
		this.data = data;
	}
}
