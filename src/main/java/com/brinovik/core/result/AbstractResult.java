/*
 * Holds a result's return code, message, error text and data. The constructor sets them once, and
 * the Result getters read them back. Each subclass fixes the code or leaves some fields null.
 */
package com.brinovik.core.result;

import java.io.Serializable;

/**
 * 抽象结果，持有交易处理后的数据及结果标示
 */
public abstract class AbstractResult<T> implements Result<T>, Serializable
{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 数据
	 */
	protected T data;
	
	/**
	 * 返回码
	 */
	protected int retCode;
	
	/**
	 * 返回码描述
	 */
	protected String retMsg;
	
	/**
	 * 异常码
	 */
	protected String errMsg;
	
	/**
	 * 抽象结果构造器
	 * 
	 * @param retCode
	 *            返回码
	 * @param retMsg
	 *            返回码描述
	 * @param errMsg
	 *            异常码
	 * @param data
	 *            交易处理后的数据
	 */
	public AbstractResult(int retCode, String retMsg, String errMsg, T data)
	{
		// No argument is checked, so null messages or null data are stored exactly as given.
		this.retCode = retCode;
		this.retMsg = retMsg;
		this.errMsg = errMsg;
		this.data = data;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brinovik.core.result.Result#getData()
	 */
	@Override
	public T getData()
	{
		return this.data;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brinovik.core.result.Result#getRetCode()
	 */
	@Override
	public int getRetCode()
	{
		return this.retCode;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brinovik.core.result.Result#getRetMsg()
	 */
	@Override
	public String getRetMsg()
	{
		return this.retMsg;
	}

	@Override
	public String getErrMsg() {
		return this.errMsg;
	}
	
	@Override
	public String toString()
	{
	    // Only the code and the two messages are logged, never the data. A -2 failure prints as
	    // {RET_CODE:-2,RET_MSG:请求action非法.,ERR_MSG:null}.
	    StringBuffer sb = new StringBuffer("{");
	    sb.append("RET_CODE:").append(this.retCode);
	    sb.append(",RET_MSG:").append(this.retMsg);
	    sb.append(",ERR_MSG:").append(this.errMsg);
	    sb.append("}");
	    
	    return sb.toString();
	}
	
}
