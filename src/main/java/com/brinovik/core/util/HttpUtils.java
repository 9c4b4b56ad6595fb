/*
 * Sends GET and POST requests with Commons HttpClient 3 and reports each outcome as a Result.
 * Status 200 gives a SuccessResult with the UTF-8 body, any other status a FailureResult with code
 * -1 and a status message, and a network error an ExceptionResult. When Params carry an
 * HttpSession, its "cookie" attribute goes out as the cookie header and is replaced by Set-Cookie
 * values from the reply. This lets a chain of calls in one session keep the remote session. Every
 * call builds a new client, logs the elapsed time and releases the connection in finally.
 */
package com.brinovik.core.util;

import com.brinovik.core.query.Params;
import com.brinovik.core.result.ExceptionResult;
import com.brinovik.core.result.FailureResult;
import com.brinovik.core.result.Result;
import com.brinovik.core.result.SuccessResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtils {
	
	private static final Logger logger = LoggerFactory.getLogger(HttpUtils.class);
	
	/**
	 * Delegates to the two-argument form with a newly built Params that has no parameters set.
	 */
	public static Result<String> get(String serverUrl) {
		Params<Map<String, String>> params = new Params<Map<String, String>>();
		return HttpUtils.get(serverUrl, params);
	}
	
	public static Result<String> get(String serverUrl,Params<Map<String, String>> params) {
		HttpClient client = new HttpClient();
		GetMethod method = new GetMethod(serverUrl);
		int httpStatus;
        InputStream is = null;
        Long start = System.currentTimeMillis();
        try {
        	// A null or empty parameter map gives a zero-length pair array.
        	NameValuePair[] np = getNameValuePair(params.getParams());
        	method.setQueryString(np);
            method.setRequestHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpSession session = params.getSession();
            if (session != null) {
            	// ObjectUtils.toString turns a missing attribute into "", and a blank value sends
            	// no cookie header.
            	String cookie = ObjectUtils.toString(session.getAttribute("cookie"), "");
            	if (!StringUtils.isBlank(cookie)) {
            		method.setRequestHeader("cookie", cookie);
            	}
            }
        	httpStatus = client.executeMethod(method);
        	logger.info("httpStatus：{}", httpStatus);
        	// Here cookies are stored for every status before the 200 check, unlike in post.
        	Header[] headers = method.getResponseHeaders();
            if (session != null) {
                // Each Set-Cookie header overwrites the attribute. With headers "a=1" then "b=2",
                // only "b=2" is kept and sent on the next call.
                for(Header header : headers) {
                	if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                		session.setAttribute("cookie", header.getValue());
                	}
                }
            }
        	// Only 200 counts as success; 204 or 302, for example, take the FailureResult branch.
        	if(httpStatus == HttpStatus.SC_OK) {
        		is = method.getResponseBodyAsStream();
        		String body = IOUtils.toString(is, "UTF-8");
        		return new SuccessResult<String>(body);
        	} else {
        		return new FailureResult<String>(-1, getHttpStatusInfo(httpStatus));
        	}
		} catch (HttpException e) {
			logger.error("HttpException：{}", e.getMessage());
			return new ExceptionResult<String>("网络繁忙,请稍后重试.", e.getMessage());
		} catch (IOException e) {
			logger.error("IOException：{}", e.getMessage());
			return new ExceptionResult<String>("网络繁忙,请稍后重试.", e.getMessage());
		} finally {
            Long end = System.currentTimeMillis();
            logger.info("网络请求耗时：{}毫秒。", (end-start));
            IOUtils.closeQuietly(is);
            method.releaseConnection();
		}
	}
	
	public static Result<String> post(String serverUrl, Params<Map<String, String>> params) {
		HttpClient client = new HttpClient();
    	Map<String, String> input = params.getParams();
        int httpStatus;
        Long start = System.currentTimeMillis();
        HttpMethod method = null;
        try {
            // Builds a form POST. An IOException from here or from reading the body reaches the
            // outer catch.
            method = postMethod(serverUrl, input);
            // 带入session
            HttpSession session = params.getSession();
            if (session != null) {
            	String cookie = ObjectUtils.toString(session.getAttribute("cookie"), "");
            	if (!StringUtils.isBlank(cookie)) {
            		method.setRequestHeader("cookie", cookie);
            	}
            }
            // Any exception thrown while executing the request becomes an ExceptionResult here,
            // before the status or cookies are examined.
            try {
                httpStatus = client.executeMethod(method);
			} catch (Exception e) {
				logger.error("网络请求异常：{}", e.getMessage());
				return new ExceptionResult<String>("网络繁忙,请稍后重试.", e.getMessage());
			}
            logger.info("httpStatus：{}", httpStatus);
			// A non-200 reply returns before Set-Cookie headers are read, so the stored cookie
			// stays unchanged in that case.
			if(httpStatus != HttpStatus.SC_OK) {
				return new FailureResult<String>(-1, getHttpStatusInfo(httpStatus));
			}
			Header[] headers = method.getResponseHeaders();
            if (session != null) {
                for(Header header : headers) {
                	if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                		session.setAttribute("cookie", header.getValue());
                	}
                }
            }
			InputStream response = method.getResponseBodyAsStream();
			// The body is decoded as UTF-8 whatever charset the response declares, and it is
			// logged in full.
			String body = IOUtils.toString(response, "UTF-8");
			logger.info("交易返回值：{}", body);
			return new SuccessResult<String>(body);
        } catch (IOException e) {
        	e.printStackTrace();
        	logger.error("网络请求异常：{}", e.getMessage());
			return new ExceptionResult<String>("网络繁忙,请稍后重试.", e.getMessage());
		} finally {
        	Long end = System.currentTimeMillis();
        	logger.info("网络请求耗时：{}毫秒。", (end-start));
			method.releaseConnection();
        }
	}
	
	/**
	 * Copies each map entry into a NameValuePair in the map's iteration order; for example, {a=1,
	 * b=2} gives two pairs. Null or empty maps give a zero-length array.
	 */
	protected static NameValuePair[] getNameValuePair(Map<String, String> params) {
        NameValuePair[] np = new NameValuePair[0];
    	if(MapUtils.isNotEmpty(params))	{
    		int size = params.size();
    		np = new NameValuePair[size];
    		int i = 0;
    		for(String key : params.keySet()) {
    			np[i] = new NameValuePair(key, params.get(key));
    			i++;
    		}
    		return np;
    	} else {
    		return np;
    	}
	}
	
	/**
	 * Pairs go into a form-encoded request body only when the map has entries; otherwise the POST
	 * is sent with no body.
	 */
	protected static HttpMethod postMethod(String url, Map<String, String> params) throws IOException{
		PostMethod post = new PostMethod(url);
		post.setRequestHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		if(MapUtils.isNotEmpty(params)) {		
			NameValuePair[] np = getNameValuePair(params);
			post.setRequestBody(np);
		}
		return post;
	}
	
	/**
	 * The lookup table is rebuilt on every call. Statuses not listed, such as 302 or 405, fall
	 * back to the generic busy message.
	 */
	private static String getHttpStatusInfo(int httpStatus) {
		Map<Integer, String> data = new HashMap<Integer, String>();
		data.put(HttpStatus.SC_UNAUTHORIZED, "请求要求身份验证");
		data.put(HttpStatus.SC_BAD_REQUEST, "错误请求");
		data.put(HttpStatus.SC_FORBIDDEN, "服务器拒绝请求");
		data.put(HttpStatus.SC_NOT_FOUND, "请求的网页不存在");
		data.put(HttpStatus.SC_INTERNAL_SERVER_ERROR, "服务器遇到错误，无法完成请求");
		data.put(HttpStatus.SC_SERVICE_UNAVAILABLE, "服务不可用");
		data.put(HttpStatus.SC_GATEWAY_TIMEOUT, "网关超时");
		data.put(HttpStatus.SC_HTTP_VERSION_NOT_SUPPORTED, "服务器不支持请求中所用的 HTTP 协议版本");
		String msg = data.get(httpStatus);
		if (msg == null) {
			msg = "网络繁忙,请稍后重试.";
		}
		return msg;
	}
	
	/**
	 * Sends a sample GET with two query parameters and prints the result.
	 */
	public static void main(String[] args) {
		String url = "http://query.example/wap2/action/hx/query"; 
		Params<Map<String, String>> params = new Params<Map<String, String>>();
		Map<String, String> input = new HashMap<String, String>();
		input.put("jdsbh", "1234567890123456");
		input.put("jdslb", "1");
		params.setParams(input);
		Result<String> result = get(url, params);
		System.out.println(result.toString());
	}
}
