/*
 * Mutable carrier for one transaction request. It holds the typed parameters, the servlet request
 * and session they came with, any uploaded files, and the module and action that together name the
 * transaction to run. TestTransactions registers each transaction under module + "/" + action,
 * which is the key TranFile looks it up by.
 */
package com.brinovik.core.query;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * 描述：交易请求参数 <p>
 */
public class Params<T> {

	/**
	 * 请求参数
	 */
	private T params;

	private HttpServletRequest request;

	private HttpSession session;

	/**
	 * Paired with module to name the transaction, for example feedback and add together give the
	 * key feedback/add.
	 */
	private String action;

	private String module;

	/**
	 * 上传文件
	 */
	private CommonsMultipartFile[] multipartFile;

	public T getParams() {
		return params;
	}

	public void setParams(T params) {
		this.params = params;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * Returns the stored array itself, so a caller that changes an element changes it for every
	 * later reader. It is null when no files were set.
	 */
	public CommonsMultipartFile[] getMultipartFile() {
		return multipartFile;
	}

	public void setMultipartFile(CommonsMultipartFile[] multipartFile) {
		this.multipartFile = multipartFile;
	}
}
