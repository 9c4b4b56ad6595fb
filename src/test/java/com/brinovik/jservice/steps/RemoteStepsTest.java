/*
 * Runs the vio, user, feedback and test transactions against a local HTTP server on port 8090,
 * started by RemoteService once for the whole class. It checks how remote replies, remote errors
 * and an outage turn into JSON results, and how sign-in opens guarded pages and redirects. Each
 * test reuses one MockHttpSession, so state from an earlier call, such as a token or a stored
 * referer, is available to later calls.
 */
package com.brinovik.jservice.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brinovik.core.constroller.WebTestSupport;
import com.brinovik.core.tran.TestTransactions;
import com.brinovik.stubs.RemoteService;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Jobs 6 to 11: the HTML, redirect, HTTP and remote-service steps against the stand-in on port
 * 8090, and sign-in.
 */
public class RemoteStepsTest extends WebTestSupport {

	/**
	 * Static so that the class-level start and stop, and the outage test that stops and restarts
	 * it, all handle the same server.
	 */
	private static HttpServer remote;

	/**
	 * A new session for each test instance, so every test starts signed out and without a token.
	 */
	private final MockHttpSession session = new MockHttpSession();

	@BeforeClass
	public static void startRemote() throws Exception {
		remote = RemoteService.start(8090);
	}

	@AfterClass
	public static void stopRemote() {
		remote.stop(0);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> data(Map<String, Object> json) {
		return (Map<String, Object>) json.get("data");
	}

	private Map<String, Object> vio(String query) throws Exception {
		return json(post("/client/service/vio?" + query).session(session));
	}

	@Test
	public void tokenThenQueryByParameterOrCookie() throws Exception {
		// The token action returns the token inside data.
		String token = (String) data(vio("action=token")).get("token");
		Map<String, Object> byParameter = data(vio("action=query&jdsbh=123&jdslb=1&token=" + token));
		assertEquals("123", byParameter.get("jdsbh"));
		assertEquals("query", byParameter.get("action"));
		// The query still succeeds without a token parameter, because the session from the token
		// call is reused.
		assertEquals("123", data(vio("action=query&jdsbh=123")).get("jdsbh"));

		// With no session, a made-up token is refused with -1.
		Map<String, Object> madeUp = json(post("/client/service/vio?action=query&jdsbh=123&token=madeup"));
		assertEquals(-1.0, madeUp.get("retCode"));
		assertEquals("令牌无效，请重新获取", madeUp.get("retMsg"));
	}

	@Test
	public void smsCaptchaSentAndVerified() throws Exception {
		// The captcha is read from the send reply and echoed back. Prefixing it with x makes it
		// wrong, and leaving it out fails the parameter checks with -3.
		String captcha = (String) data(vio("action=sendSms&mobile=13800138000")).get("captcha");
		assertEquals("OK", vio("action=verifySms&mobile=13800138000&captcha=" + captcha).get("data"));
		assertEquals("验证码验证失败", vio("action=verifySms&mobile=13800138000&captcha=x" + captcha).get("retMsg"));
		assertEquals(-3.0, vio("action=verifySms&mobile=13800138000").get("retCode"));
	}

	@Test
	public void remoteErrorsBecomeFailures() throws Exception {
		// Points steps at the local server: the SMS check step with no mobile parameter, and GET
		// and POST steps at a path the server does not serve.
		TestTransactions.register(tranConfig,
				TestTransactions.of("verify", "1", "com.brinovik.jservice.steps.vio.VerifySmsCaptchaStep", "http://localhost:8090/sms"),
				TestTransactions.of("get404", "1", "com.brinovik.jservice.steps.http.GetStep", "http://localhost:8090/missing"),
				TestTransactions.of("post404", "1", "com.brinovik.jservice.steps.http.PostStep", "http://localhost:8090/missing"));
		Map<String, Object> noMobile = json(get("/client/service/test?action=verify"));
		assertEquals(-1.0, noMobile.get("retCode"));
		// These test transactions define no parameters, so the step itself reports the missing
		// mobile, with -1.
		assertEquals("手机号码不能为空", noMobile.get("retMsg"));
		// A 404 from either GET or POST gives the same not-found message.
		assertEquals("请求的网页不存在", json(get("/client/service/test?action=get404")).get("retMsg"));
		assertEquals("请求的网页不存在", json(get("/client/service/test?action=post404")).get("retMsg"));
	}

	@Test
	public void writeHtmlGivesPageOrFailurePage() throws Exception {
		// writeHtml returns HTML, not JSON. A known action renders a page listing its parameters,
		// and an unknown one gives a page with the message in a paragraph.
		assertTrue(body(get("/client/writeHtml/vio?action=notice")).contains("<li>action = notice</li>"));
		assertTrue(body(get("/client/writeHtml/vio?action=none")).contains("<p>请求action非法.</p>"));
	}

	@Test
	public void signInOpensGuardedPagesAndGoesBackToReferer() throws Exception {
		// Before sign-in, the session filter redirects /user pages to the loginUrl set in
		// WebTestSupport.
		assertEquals("/login.html", mvc.perform(get("/user/index.html").session(session)).andReturn().getResponse().getRedirectedUrl());
		// A login with no name redirects to an empty URL and leaves the session signed out, so
		// delete still gets -4.
		assertEquals("", mvc.perform(post("/client/redirect/user?action=login").session(session)).andReturn().getResponse().getRedirectedUrl());
		assertEquals(-4.0, json(post("/client/service/feedback?action=delete&id=0").session(session)).get("retCode"));

		// With a name and no stored referer, login goes to /user/index.html. After that the
		// guarded page is served, and delete passes the login check with retCode 0.
		assertEquals("/user/index.html", mvc.perform(post("/client/redirect/user?action=login&name=admin").session(session))
				.andReturn().getResponse().getRedirectedUrl());
		MockHttpServletResponse page = mvc.perform(get("/user/index.html").session(session)).andReturn().getResponse();
		assertNull(page.getRedirectedUrl());
		assertEquals(0.0, json(post("/client/service/feedback?action=delete&id=0").session(session)).get("retCode"));

		// A refused reply in a fresh session stores its Referer, and the next login sends the user
		// back there instead of /user/index.html.
		MockHttpSession other = new MockHttpSession();
		json(post("/client/service/feedback?action=reply&id=0&reply=r").session(other).header("Referer", "http://localhost/back.html"));
		assertEquals("http://localhost/back.html", mvc.perform(post("/client/redirect/user?action=login&name=admin").session(other))
				.andReturn().getResponse().getRedirectedUrl());
	}

	@Test
	public void unreachableServiceGivesNetworkError() throws Exception {
		// Stops the shared server so the token call cannot connect. It is restarted in finally so
		// later tests find it on port 8090 again.
		remote.stop(0);
		try {
			Map<String, Object> result = vio("action=token");
			// A connection failure becomes -9 with the network-busy message and a non-null errMsg.
			assertEquals(-9.0, result.get("retCode"));
			assertEquals("网络繁忙,请稍后重试.", result.get("retMsg"));
			assertNotNull(result.get("errMsg"));
		} finally {
			remote = RemoteService.start(8090);
		}
	}
}
