/*
 * Describes one configured step of a transaction, with clazz naming the step class to load. The
 * tests show that an empty clazz fails the request with -1, and that a class that cannot be found
 * fails it with -9 and the class name as errMsg. resource means different things for different
 * steps: a URL for the HTTP and SMS steps, a query key for the count step and an allowed content
 * type for the upload step. When ext1 is set to an ordinary file, the upload step ends with -9.
 */
package com.brinovik.core.tran;

import com.brinovik.core.util.AppUtils;

/**
 * 描述：交易步骤，clazz为实现Operation的步骤类 <p>
 */
public class TranStep {

	private String id;
	private String clazz;
	private String success;
	private String error;
	private String resource;
	private String action;
	private String ext1;
	private String ext2;
	private String ext3;
	private String points;

	/**
	 * Serializes the step with a default Gson, leaving out fields that are null.
	 */
	public String toJson() {
		return AppUtils.toJson(this);
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getResource() {
		return resource;
	}
	public void setResource(String resource) {
		this.resource = resource;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getExt1() {
		return ext1;
	}
	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}
	public String getExt2() {
		return ext2;
	}
	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}
	public String getExt3() {
		return ext3;
	}
	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
}
