/*
 * Builds a result with Constants.SUCCESS_CODE and no error text. The one-argument form uses the
 * message "操作成功.".
 */
package com.brinovik.core.result;

import com.brinovik.core.Constants;

public class SuccessResult<T> extends AbstractResult<T>
{
	private static final long serialVersionUID = 3574784156036297125L;
	
	public SuccessResult(T data)
	{
		super(Constants.SUCCESS_CODE, "操作成功.", null, data);
	}
	
	public SuccessResult(String msg, T data)
	{
		super(Constants.SUCCESS_CODE, msg, null, data);
	}
	
}
