package com.brinovik.core.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brinovik.core.Constants;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class SessionFilterTest {

	@Test
	public void redirectsWithoutSessionUserAndPassesWithOne() throws Exception {
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("loginUrl", "/login.html");
		SessionFilter filter = new SessionFilter();
		filter.init(config);

		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/user/index.html");
		request.setContextPath("/app");
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		assertEquals("/app/login.html", response.getRedirectedUrl());
		assertNull(chain.getRequest());

		request.getSession().setAttribute(Constants.SESSION_KEY, "admin");
		response = new MockHttpServletResponse();
		filter.doFilter(request, response, chain);
		assertNull(response.getRedirectedUrl());
		assertEquals(request, chain.getRequest());
	}
}
