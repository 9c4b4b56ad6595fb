/*
 * Builds a result with a caller-chosen code and message. Error text is always null and data is
 * optional.
 */
package com.brinovik.core.result;

public class FailureResult<T> extends AbstractResult<T>
{
	private static final long serialVersionUID = 7555493831007435402L;
	
	public FailureResult(int retCode, String retMsg)
	{
		super(retCode, retMsg, null, null);
	}
	
	public FailureResult(int retCode, String retMsg, T data)
	{
		super(retCode, retMsg, null, data);
	}
	
}
