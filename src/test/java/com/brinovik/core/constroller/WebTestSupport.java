package com.brinovik.core.constroller;

import com.brinovik.core.servlet.SessionFilter;
import com.brinovik.core.tran.TranConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The real Spring configuration with SessionFilter set up as in web.xml, on the MariaDB that
 * db/setup.sh prepares.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class WebTestSupport {

	@Autowired
	protected WebApplicationContext wac;

	@Autowired
	protected TranConfig tranConfig;

	protected MockMvc mvc;

	/**
	 * MockMvc adds the filter instance as given without calling init, so it is initialised here by
	 * hand. RemoteStepsTest expects the loginUrl set here as its redirect target.
	 */
	@Before
	public void setUpMockMvc() throws Exception {
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("loginUrl", "/login.html");
		SessionFilter sessionFilter = new SessionFilter();
		sessionFilter.init(config);
		mvc = MockMvcBuilders.webAppContextSetup(wac).addFilter(sessionFilter, "/user/*").build();
	}

	/**
	 * Runs the request and returns the raw body without checking the status, so redirects and
	 * error pages come back as text too.
	 */
	protected String body(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}

	/**
	 * Parses the body into a map whose numbers are Doubles, hence comparisons like -3.0. A body
	 * that is not a JSON object makes Gson throw.
	 */
	protected Map<String, Object> json(MockHttpServletRequestBuilder request) throws Exception {
		return new Gson().fromJson(body(request), new TypeToken<Map<String, Object>>() {}.getType());
	}
}
