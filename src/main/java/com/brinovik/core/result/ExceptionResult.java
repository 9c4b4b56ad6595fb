/*
 * Builds an error result with Constants.ERROR_CODE, the given messages and no data.
 */
package com.brinovik.core.result;

import com.brinovik.core.Constants;

public class ExceptionResult<T> extends AbstractResult<T>
{
	private static final long serialVersionUID = 6003764169295971021L;
	
	public ExceptionResult(String retMsg, String errMsg)
	{
		super(Constants.ERROR_CODE, retMsg, errMsg, null);
	}
	
}
