package com.brinovik.core.data;

import com.brinovik.core.query.Params;
import com.brinovik.core.result.Result;
import com.brinovik.core.tran.TranStep;
import com.brinovik.core.tran.Transaction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：交易数据 <p>
 */

public class TranData implements Serializable {

	private static final long serialVersionUID = -1533867034118413860L;

	
	/**
	 * 请求参数
	 */
	private Params<Map<String, String>> params = null;

	/**
	 * 交易事务结果
	 * <p><设置独立环境参数，全局使用 key=stepId >
	 */
	private Map<String, Object> results = new HashMap<String, Object>();

	/**
	 * 事务配置
	 */
	private Transaction transaction;

	/**
	 * 当前步骤
	 */
	private TranStep tranStep;

	

	/**
	 * 设置交易结果集
	 * <p>泛型 </p>
	 * @param s_key
	 * @param obj
	 */
	public <T> void setResult(String s_key, Result<T> obj) {
		// Results are keyed by step id, and a second put with the same id replaces the earlier
		// result.
		results.put(s_key, obj);
	}

	/**
	 * 取得结果集
	 * <p>泛型</p>
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> T getResultByStepId(String s_key) {
		// Unchecked cast: the caller's T must match the stored type, otherwise ClassCastException
		// at the call site. Unknown ids return null.
		return (T) results.get(s_key);
	}

	/**
	 * @return the params
	 */
	public Params<Map<String, String>> getParams() {
		return params;
	}

	/**
	 * @param params the params to set
	 */
	public void setParams(Params<Map<String, String>> params) {
		this.params = params;
	}

	/**
	 * @return the results
	 */
	public Map<String, Object> getResults() {
		return results;
	}

	/**
	 * @param results the results to set
	 */
	public void setResults(Map<String, Object> results) {
		this.results = results;
	}

	/**
	 * @return the transaction
	 */
	public Transaction getTransaction() {
		return transaction;
	}

	/**
	 * @param transaction the transaction to set
	 */
	public void setTransaction(Transaction transaction) {
		// Controllers read this after doTran to choose the response format. Left null, they treat
		// the data as third-party.
		this.transaction = transaction;
	}

	/**
	 * @return the tranStep
	 */
	public TranStep getTranStep() {
		return tranStep;
	}

	/**
	 * @param tranStep the tranStep to set
	 */
	public void setTranStep(TranStep tranStep) {
		this.tranStep = tranStep;
	}

}
