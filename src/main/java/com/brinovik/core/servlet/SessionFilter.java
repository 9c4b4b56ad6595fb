/*
 * A servlet filter that lets a request through only when its session holds a "_ZHBY_USER"
 * attribute. Otherwise it redirects to the context path plus the login path taken from the
 * "loginUrl" init parameter, so doFilter depends on init having run first. The static filter
 * helper checks a URL against a comma-separated pattern list and uses no filter state.
 */
package com.brinovik.core.servlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

public class SessionFilter implements Filter {
	
	private String loginUrl;
	
	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest)request;
		HttpServletResponse res = (HttpServletResponse)response;
		// getSession() with no argument creates a session when none exists, so a first visit finds
		// no user and is redirected.
		Object obj = req.getSession().getAttribute("_ZHBY_USER");
		if(obj == null) {
			System.out.println("会话已中断，请重新登录。");
    		res.sendRedirect(req.getContextPath() + this.loginUrl);
		} else {
			chain.doFilter(req, res);
		}
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		this.setLoginUrl(filterConfig.getInitParameter("loginUrl"));
	}
	
	public static boolean filter(String str, String url) {
		if (!StringUtils.isBlank(str)){
			String[] array = str.split(",");
			for(int i=0;i<array.length;i++){
				String val = array[i];
				// Only the trailing "*" is trimmed and the rest is a substring test. With str
				// "/login*,/static" and url "/app/login.do", "/login" is found and the result is
				// true. A lone "*" becomes an empty string, which matches every URL.
				if(val.endsWith("*")){
					val = val.substring(0, val.indexOf("*"));
				}
				if(url.indexOf(val)!=-1){
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}
}
