/*
 * Keeps one static map from string keys to HTTP sessions, shared by the whole class.
 */
package com.brinovik.core.servlet;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class SessionContext {

	@SuppressWarnings("unused")
	private static Map<String, HttpSession> sessionMap = new HashMap<>();
}
