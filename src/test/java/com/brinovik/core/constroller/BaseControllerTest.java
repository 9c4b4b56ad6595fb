/*
 * Checks how BaseController shapes results into JSON. A plain result puts its data under rows
 * beside retCode, and dates are printed as yyyy-MM-dd HH:mm:ss. Paged results are emitted in two
 * layouts, and a failure blanks the page data in both. Combo boxes get a bare list on success, or
 * [] on failure or when the data is not a list. Each output is parsed back with Gson and checked
 * field by field.
 */
package com.brinovik.core.constroller;

import static org.junit.Assert.assertEquals;

import com.brinovik.core.query.PageableResult;
import com.brinovik.core.result.FailureResult;
import com.brinovik.core.result.Result;
import com.brinovik.core.result.SuccessResult;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BaseControllerTest {

	private final BaseController controller = new BaseController();

	/**
	 * Gson turns every JSON number into a Double when the target is a raw Map, which is why the
	 * assertions compare against values such as 11.0 and -1.0.
	 */
	private static Map<?, ?> map(String json) {
		return new Gson().fromJson(json, Map.class);
	}

	/**
	 * Page 2 of 2, with 10 rows per page, 11 rows in total and one item, so every field differs
	 * from the reset values a failure produces.
	 */
	private static PageableResult<List<String>> page() {
		PageableResult<List<String>> pr = new PageableResult<>();
		pr.setPage(2);
		pr.setRows(10);
		pr.setRowCount(11);
		pr.setPageCount(2);
		pr.setData(Arrays.asList("k"));
		return pr;
	}

	@Test
	public void resultToJsonWrapsDataAsRowsAndFormatsDates() {
		// A failure still carries its data, and resultToJson returns it under rows alongside
		// retCode -1.
		Map<?, ?> m = map(controller.resultToJson(new FailureResult<>(-1, "x", "d")));
		assertEquals("d", m.get("rows"));
		assertEquals(-1.0, m.get("retCode"));
		@SuppressWarnings("deprecation")
		Date date = new Date(117, 0, 2, 3, 4, 5);
		assertEquals("2017-01-02 03:04:05", map(controller.toJson(Collections.singletonMap("t", date))).get("t"));
	}

	@Test
	public void pageableResultToJson() {
		Map<?, ?> ok = map(controller.pageableResultToJson(new SuccessResult<>(page())));
		assertEquals(11.0, ok.get("total"));
		assertEquals(Arrays.asList("k"), ok.get("rows"));
		// On failure the supplied page is ignored: total becomes 0 and rows becomes an empty list.
		Map<?, ?> failed = map(controller.pageableResultToJson(new FailureResult<PageableResult<List<String>>>(-1, "x", page())));
		assertEquals(0.0, failed.get("total"));
		assertEquals(Arrays.asList(), failed.get("rows"));
	}

	@Test
	public void pageableResultToJsonForService() {
		Map<?, ?> ok = map(controller.pageableResultToJsonForService(new SuccessResult<>(page())));
		assertEquals(10.0, ok.get("rows"));
		assertEquals(2.0, ok.get("page"));
		assertEquals(2.0, ok.get("pageCount"));
		assertEquals(Arrays.asList("k"), ok.get("data"));
		// The service layout keeps the page size of 10 from the failed page but resets page to 1,
		// pageCount to 0 and data to empty.
		Map<?, ?> failed = map(controller.pageableResultToJsonForService(new FailureResult<PageableResult<List<String>>>(-1, "x", page())));
		assertEquals(10.0, failed.get("rows"));
		assertEquals(1.0, failed.get("page"));
		assertEquals(0.0, failed.get("pageCount"));
		assertEquals(Arrays.asList(), failed.get("data"));
		// A failure with no data at all gives rows as 0 as well.
		assertEquals(0.0, map(controller.pageableResultToJsonForService(new FailureResult<PageableResult<List<String>>>(-1, "x"))).get("rows"));
	}

	@Test
	public void comboBoxGetsBareListOrEmpty() {
		Result<List<String>> ok = new SuccessResult<>(Arrays.asList("a"));
		assertEquals("[\"a\"]", controller.resultToComboBoxJson(ok));
		assertEquals("[]", controller.resultToComboBoxJson(new FailureResult<>(-1, "x", Arrays.asList("a"))));
		// A successful result whose data is a plain string, not a list, also gives an empty array.
		assertEquals("[]", controller.resultToComboBoxJson(new SuccessResult<>("a")));
	}
}
