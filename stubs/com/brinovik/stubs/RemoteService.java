/*
 * Stand-in for the remote service that the http and vio steps call: tokens, SMS captchas, the
 * violation query and an HTML notice. The real service can't be reached here; this one keeps its
 * tokens and captchas in memory and, since no SMS can be sent, gives the captcha back in its answer.
 * Run it on its own with: java stubs/com/brinovik/stubs/RemoteService.java [port, default 8090]
 */
package com.brinovik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteService {

	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	// mobile -> captcha
	private final Map<String, String> captchas = new ConcurrentHashMap<String, String>();

	private final SecureRandom random = new SecureRandom();

	public static HttpServer start(int port) throws IOException {
		RemoteService service = new RemoteService();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/token", service::token);
		server.createContext("/sms", service::sms);
		server.createContext("/vio", service::vio);
		server.createContext("/html", service::html);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		start(port);
		System.out.println("Remote service stand-in on http://localhost:" + port + "/");
	}

	private void token(HttpExchange exchange) throws IOException {
		String token = String.format("%032x", new BigInteger(128, random));
		tokens.add(token);
		exchange.getResponseHeaders().add("Set-Cookie", "token=" + token + "; Path=/");
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("token", token);
		reply(exchange, 0, "", data);
	}

	private void sms(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		String mobile = params.getOrDefault("mobile", "").trim();
		String action = params.get("action");
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (mobile.isEmpty()) {
			reply(exchange, -1, "手机号码不能为空", null);
		} else if ("send".equals(action)) {
			String captcha = String.format("%06d", random.nextInt(1000000));
			captchas.put(mobile, captcha);
			data.put("mobile", mobile);
			data.put("captcha", captcha);
			reply(exchange, 0, "", data);
		} else if ("verify".equals(action)) {
			data.put("pass", captchas.containsKey(mobile) && captchas.get(mobile).equals(params.get("captcha")));
			reply(exchange, 0, "", data);
		} else {
			reply(exchange, -1, "不支持的操作", null);
		}
	}

	private void vio(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		String token = params.remove("token");
		if (token == null || token.trim().isEmpty()) {
			token = cookie(exchange, "token");
		}
		if (token == null || !tokens.contains(token)) {
			reply(exchange, -1, "令牌无效，请重新获取", null);
		} else {
			reply(exchange, 0, "", new LinkedHashMap<String, Object>(params));
		}
	}

	private void html(HttpExchange exchange) throws IOException {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>通知</title></head><body><ul>");
		for (Map.Entry<String, String> entry : params(exchange).entrySet()) {
			html.append("<li>").append(escapeHtml(entry.getKey())).append(" = ").append(escapeHtml(entry.getValue())).append("</li>");
		}
		send(exchange, "text/html; charset=UTF-8", html.append("</ul></body></html>").toString());
	}

	/**
	 * Parameters from the query string and from a form body, both UTF-8.
	 */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static String cookie(HttpExchange exchange, String name) {
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String part : header.split(";")) {
				if (part.trim().startsWith(name + "=")) {
					return part.trim().substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	private static void reply(HttpExchange exchange, int retCode, String errMsg, Object data) throws IOException {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("retCode", retCode);
		result.put("errMsg", errMsg);
		result.put("data", data);
		send(exchange, "application/json; charset=UTF-8", json(result));
	}

	private static void send(HttpExchange exchange, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * JSON of maps, strings, numbers, booleans and null: all that this service answers with.
	 */
	private static String json(Object value) {
		if (value instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(String.valueOf(entry.getKey()))).append(':').append(json(entry.getValue()));
			}
			return sb.append('}').toString();
		}
		if (value instanceof String) {
			StringBuilder sb = new StringBuilder("\"");
			for (char c : ((String) value).toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			return sb.append('"').toString();
		}
		return String.valueOf(value);
	}

	private static String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
