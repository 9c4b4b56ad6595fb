package com.brinovik.core.result;

import java.io.Serializable;

/**
 * 处理结果接口，由具体业务系统进行实现。
 */
public interface Result<T> extends Serializable
{
	/**
	 * 处理后的数据
	 * 
	 * @return 处理后的数据
	 */
	public T getData();
	
	/**
	 * 返回码，0为成功，非0为非成功。
	 * 
	 * @return 返回码
	 */
	public int getRetCode();
	
	/**
	 * 返回码描述
	 * 
	 * @return 返回码描述
	 */
	public String getRetMsg();

	/**
	 * 异常码描述<br>
	 * 业务系统自己定义的异常描述
	 * 
	 * @return 异常码描述
	 */
	public String getErrMsg();
	
	/**
	 * 返回Result持有数据的字符串消息，用于日志记录
	 * 
	 * @return Result持有数据的字符串消息
	 */
	public String toString();
	
}
