/*
 * Holds one transaction's configuration. This covers module and action, joined as module/action
 * into its registry key; a status that can pause it; a data type; a login flag; parameter
 * definitions for checkInput; and the ordered steps kept by TranOperation. addStep appends to the
 * inherited step list and addParam appends to params, so steps and parameters keep the order they
 * were added in. The tests show that status "0" answers retCode -1 with the paused message, while
 * "1" runs the steps.
 */
package com.brinovik.core.tran;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：交易配置，由TranParser从交易XML文件解析 <p>
 */
public class Transaction extends TranOperation {

	private String module;
	private String action;
	private String desc;
	// 0 暂停使用
	private String status;
	private String clazz;
	private String sql;
	// 01 本地数据 02 第三方数据
	private String dataType;
	private boolean loginRequired;
	// 请求参数定义
	private List<TranParam> params = new ArrayList<TranParam>();
	private long lastModified;
	private String filePath;

	/**
	 * Adds to the list returned by the inherited getSteps(). TestTransactions reads the step back
	 * with getSteps().get(0), so the added step must land in that same list.
	 */
	public void addStep(TranStep step) {
		this.getSteps().add(step);
	}

	public void addParam(TranParam param) {
		this.params.add(param);
	}

	public String getModule() {
		return module;
	}
	public void setModule(String module) {
		this.module = module;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public boolean isLoginRequired() {
		return loginRequired;
	}
	public void setLoginRequired(boolean loginRequired) {
		this.loginRequired = loginRequired;
	}
	public List<TranParam> getParams() {
		return params;
	}
	/**
	 * Replaces the list outright; after setParams(null), addParam would throw a
	 * NullPointerException.
	 */
	public void setParams(List<TranParam> params) {
		this.params = params;
	}
	public long getLastModified() {
		return lastModified;
	}
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
