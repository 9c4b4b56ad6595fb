/*
 * Mutable holder for one page of a paged query: the page number, the page size, the total row
 * count, the total page count and the page's payload. Nothing here derives pageCount from rowCount
 * and rows, so callers must set all of them consistently. For example, 11 rows at 10 per page give
 * 2 pages, as in the controller test.
 */
package com.brinovik.core.query;

/**
 * 描述：分页查询结果 <p>
 */
public class PageableResult<T> {

	/**
	 * 当前页
	 */
	private int page;

	/**
	 * 每页行数
	 */
	private int rows;

	/**
	 * 总行数
	 */
	private int rowCount;

	/**
	 * 总页数
	 */
	private int pageCount;

	/**
	 * 实际数据
	 */
	private T data;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
