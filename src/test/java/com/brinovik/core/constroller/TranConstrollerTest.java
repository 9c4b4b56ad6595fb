/*
 * Sends real requests through MockMvc to the feedback transactions, the upload endpoint and
 * test-only transactions, and checks the JSON that comes back. Rows are found again through a
 * mobile number made for each test, so rows left behind by other tests do not disturb the checks.
 * The count and page checks assume no one else writes feedback rows during the test. Tests that
 * call TestTransactions.register replace the static transaction registry, and that change stays in
 * place for every test that runs later.
 */
package com.brinovik.core.constroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brinovik.core.Constants;
import com.brinovik.core.opertion.OperationCounter;
import com.brinovik.core.tran.TestTransactions;
import com.brinovik.core.tran.Transaction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Jobs 1 to 5: the feedback transactions, the engine's rules and the upload.
 */
public class TranConstrollerTest extends WebTestSupport {

	/**
	 * JUnit builds a new instance for each test method, so each test gets its own number: 139
	 * followed by eight random digits with zero padding, for example 13900000042.
	 */
	private final String mobile = String.format("139%08d", new Random().nextInt(100000000));

	/**
	 * nameValues must come as name, value pairs; an odd count makes the last nameValues[i + 1]
	 * throw.
	 */
	private Map<String, Object> service(String action, String... nameValues) throws Exception {
		MockHttpServletRequestBuilder request = post("/client/service/feedback").param("action", action);
		for (int i = 0; i < nameValues.length; i += 2) {
			request.param(nameValues[i], nameValues[i + 1]);
		}
		return json(request);
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> listByMobile() throws Exception {
		return (List<Map<String, Object>>) service("list", "mobile", mobile).get("data");
	}

	/**
	 * Adds a feedback row through the upload endpoint with this test's mobile, so listByMobile can
	 * find the stored file list.
	 */
	private MockHttpServletRequestBuilder upload(String filename, String contentType) {
		return upload("/client/uploadify/feedback?action=add&mobile=" + mobile + "&content=up", filename, contentType);
	}

	/**
	 * Builds a one-part multipart body by hand, with "hello" as the file content. A null
	 * contentType leaves the part's Content-Type header out entirely.
	 */
	private MockHttpServletRequestBuilder upload(String url, String filename, String contentType) {
		String boundary = "jserviceBoundary";
		// The boundary written here must match the one in the request's Content-Type, and the body
		// must end with the closing --boundary-- marker.
		String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + filename
				+ (contentType == null ? "\"" : "\"\r\nContent-Type: " + contentType) + "\r\n\r\nhello\r\n--" + boundary + "--\r\n";
		return post(url)
				.contentType("multipart/form-data; boundary=" + boundary).content(part.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void feedbackStoredAndRead() throws Exception {
		// The count comes back as a Double; the check below expects exactly one more row after the
		// add.
		double before = (Double) service("count").get("data");
		assertEquals(0.0, service("add", "mobile", mobile, "content", "你好").get("retCode"));
		List<Map<String, Object>> rows = listByMobile();
		assertEquals(1, rows.size());
		assertEquals("你好", rows.get(0).get("content"));
		// A row added without an upload stores files as the text [], not as a JSON array.
		assertEquals("[]", rows.get(0).get("files"));
		// The id arrives as a Double such as 42.0, so it is cut to an int first and sent as 42
		// rather than 42.0.
		String id = String.valueOf(((Double) rows.get(0).get("id")).intValue());
		assertEquals(rows.get(0), service("get", "id", id).get("data"));
		assertEquals(before + 1, service("count").get("data"));

		@SuppressWarnings("unchecked")
		Map<String, Object> page = (Map<String, Object>) service("page", "rows", "1").get("data");
		assertEquals(1.0, page.get("page"));
		assertEquals(before + 1, page.get("rowCount"));
		assertEquals(rows, page.get("data"));
		// A page number of 0 is refused with -1.
		assertEquals(-1.0, service("page", "page", "0").get("retCode"));
	}

	@Test
	public void engineRules() throws Exception {
		// A 10-digit mobile, an empty content and a non-numeric id each fail parameter checks with
		// -3.
		assertEquals(-3.0, service("add", "mobile", "1380013800", "content", "x").get("retCode"));
		assertEquals(-3.0, service("add", "mobile", mobile, "content", "").get("retCode"));
		assertEquals(-3.0, service("get", "id", "1x").get("retCode"));
		// An unknown or empty action finds no transaction and gives -2.
		assertEquals(-2.0, service("nothing").get("retCode"));
		assertEquals(-2.0, service("").get("retCode"));

		@SuppressWarnings("unchecked")
		Map<String, Object> defaults = (Map<String, Object>) service("page").get("data");
		assertEquals(1.0, defaults.get("page"));
		assertEquals(10.0, defaults.get("rows"));

		// The counter for count must rise by exactly one for each GET.
		int calls = OperationCounter.getCount("count");
		String count = body(get("/client/service/feedback?action=count"));
		assertEquals(calls + 1, OperationCounter.getCount("count"));
		assertEquals("/**/cb.x(" + count + ")", body(get("/client/service/feedback?action=count&callback=cb.x")));
		assertEquals(count, body(get("/client/service/feedback?action=count&callback=a<b>")));
	}

	@Test
	public void replyAndDeleteNeedSignedInSession() throws Exception {
		service("add", "mobile", mobile, "content", "待回复");
		String id = String.valueOf(((Double) listByMobile().get(0).get("id")).intValue());
		MockHttpSession session = new MockHttpSession();
		// Without the session key, reply is refused with -4, and the request's Referer is stored
		// in the session under "referer". RemoteStepsTest shows the login redirect returning
		// there.
		Map<String, Object> denied = json(post("/client/service/feedback?action=reply&id=" + id + "&reply=r")
				.session(session).header("Referer", "http://localhost/page.html"));
		assertEquals(-4.0, denied.get("retCode"));
		assertEquals("http://localhost/page.html", session.getAttribute("referer"));
		assertEquals(-4.0, service("delete", "id", id).get("retCode"));

		// Any value under Constants.SESSION_KEY is enough for reply and delete to run; each then
		// returns data 1.
		session.setAttribute(Constants.SESSION_KEY, "admin");
		assertEquals(1.0, json(post("/client/service/feedback?action=reply&id=" + id + "&reply=已处理").session(session)).get("data"));
		assertEquals("已处理", listByMobile().get(0).get("reply"));
		assertEquals(1.0, json(post("/client/service/feedback?action=delete&id=" + id).session(session)).get("data"));
		assertTrue(listByMobile().isEmpty());
	}

	@Test
	public void uploadStoresFileAndNamesItInTheRow() throws Exception {
		// A .txt file sent as text/plain is accepted, and the row's files column holds JSON text
		// describing the stored file.
		assertEquals(0.0, json(upload("a.txt", "text/plain")).get("retCode"));
		List<Map<String, Object>> files = new Gson().fromJson((String) listByMobile().get(0).get("files"),
				new TypeToken<List<Map<String, Object>>>() {}.getType());
		assertEquals("a.txt", files.get(0).get("originalFilename"));
		// The file lands under upload/<filePath>/<fileName>, relative to the working directory.
		// The client's name is kept only in originalFilename.
		assertTrue(new File("upload/" + files.get(0).get("filePath") + "/" + files.get(0).get("fileName")).isFile());

		// These uploads are all refused: an octet-stream type, a name with no extension, a .jsp
		// name even when it is labelled text/plain, and a part with no Content-Type.
		assertEquals("文件类型不正确!", json(upload("a.exe", "application/octet-stream")).get("retMsg"));
		assertEquals("扩展名不能为空!", json(upload("noext", "text/plain")).get("retMsg"));
		assertEquals("文件类型不正确!", json(upload("a.jsp", "text/plain")).get("retMsg"));
		assertEquals("文件类型不正确!", json(upload("a.txt", null)).get("retMsg"));
		// None of the refused uploads added a row, so only the first one remains.
		assertEquals(1, listByMobile().size());

		// An ordinary temp file is given as ext1 of a test upload transaction, and the upload then
		// ends with -9.
		File blocker = File.createTempFile("upload", ".file");
		blocker.deleteOnExit();
		Transaction unwritable = TestTransactions.of("unwritable", "1", "com.brinovik.jservice.steps.file.UploadStep", "text/plain");
		unwritable.getSteps().get(0).setExt1(blocker.getPath());
		// Reloads the shipped XML files plus this transaction, replacing the registry for all
		// later tests.
		TestTransactions.register(tranConfig, unwritable);
		assertEquals(-9.0, json(upload("/client/uploadify/test?action=unwritable", "a.txt", "text/plain")).get("retCode"));
	}

	@Test
	public void pausedStepWithoutClassAndException() throws Exception {
		// Registers three test transactions: status 0 with a real count step, an empty class name,
		// and a class that does not exist.
		TestTransactions.register(tranConfig,
				TestTransactions.of("paused", "0", "com.brinovik.jservice.steps.db.SelectCountStep", "feedback.count"),
				TestTransactions.of("noclass", "1", "", null),
				TestTransactions.of("broken", "1", "com.brinovik.NoSuchStep", null));

		Map<String, Object> paused = json(get("/client/service/test?action=paused"));
		assertEquals(-1.0, paused.get("retCode"));
		assertEquals("服务暂停使用.", paused.get("retMsg"));
		Map<String, Object> noClass = json(get("/client/service/test?action=noclass"));
		assertEquals(-1.0, noClass.get("retCode"));
		// An empty clazz gives -1 with the service.clazz.empty message. A class that cannot be
		// loaded gives -9 with the service.exception message and the class name as errMsg.
		assertEquals(wac.getMessage("service.clazz.empty", null, null), noClass.get("retMsg"));
		Map<String, Object> broken = json(get("/client/service/test?action=broken"));
		assertEquals(-9.0, broken.get("retCode"));
		assertEquals(wac.getMessage("service.exception", null, null), broken.get("retMsg"));
		assertEquals("com.brinovik.NoSuchStep", broken.get("errMsg"));
	}
}
