package com.brinovik.core.service;

import com.brinovik.core.data.TranData;
import com.brinovik.core.result.Result;

/**
 * 统一处理接口
 */
public interface TranService 
{
	/**
	 * 执行统一交易
	 * 
	 * @param tranData
	 *            交易数据
	 * @return
	 */
	public <R> Result<R> doTran(TranData tranData);
	
}
