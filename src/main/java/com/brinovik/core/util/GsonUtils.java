/*
 * Wraps Gson to read JSON into TranResult, list and map values. Conversion errors are logged and
 * swallowed instead of thrown. Each call builds its own Gson instance.
 */
package com.brinovik.core.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinovik.core.data.FileData;
import com.brinovik.core.data.TranResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class GsonUtils {

	private static final Logger logger = LoggerFactory.getLogger(HttpUtils.class);
	
	@SuppressWarnings("hiding")
	public static <T> TranResult<T> fromJson(String json) {
		// Null or empty text returns null before Gson is created, and malformed text also ends as
		// null once the error is logged.
		if (json == null || "".equals(json)) {
			return null;
		}
		Gson gson = new Gson();
		TranResult<T> result = null;
		try {
			// T is a method type variable, so the TypeToken carries it unresolved. Gson then fills
			// the payload with its default types, such as maps, lists and doubles, rather than
			// with a specific class.
			result = gson.fromJson(json, new TypeToken<TranResult<T>>() {
			}.getType());
		} catch (Exception ex) {
			logger.error("JSON转换异常:{}", ex.getMessage());
		}
		return result;
	}

	public static <T> List<T> toList(String json) {
		Gson gson = new Gson();
		// This empty list survives only if fromJson throws; for null input Gson returns null,
		// which replaces it.
		List<T> result = new ArrayList<T>();
		try {
			result = gson.fromJson(json, new TypeToken<List<T>>() {
			}.getType());
		} catch (Exception ex) {
			logger.error("JSON转换异常:{}", ex.getMessage());
		}
		return result;
	}
	public static <K, V> Map<K, V> toMap(String json) {
		Gson gson = new Gson();
		Map<K, V> result = new HashMap<K, V>();
		try {
			result = gson.fromJson(json, new TypeToken<Map<K, V>>() {
			}.getType());
		} catch (Exception ex) {
			logger.error("JSON转换异常:{}", ex.getMessage());
		}
		return result;
	}
	/**
	 * The element type comes from the concrete array class, so the elements are real T instances,
	 * and Arrays.asList gives a fixed-size list. A null input yields a null array, Arrays.asList
	 * then throws, and the catch returns an empty list.
	 */
	public static <T> List<T> toList(String jsonString, Class<T[]> type) {
        Gson gson = new Gson();
        try {
            T[] list = gson.fromJson(jsonString, type);
            return Arrays.asList(list);
        } catch (Exception ex) {
			logger.error("JSON转换异常:{}", ex.getMessage());
			return new ArrayList<T>();
        }
    }
	public static void main(String[] args) {
		String json = "[{\"fileSize\":81685,\"filePath\":\"c:/feedback/201711\",\"fileName\":\"FZaYFknGZBWoB.jpeg\",\"originalFilename\":\"jservice - 副本.jpeg\",\"contentType\":\"image/jpeg\"}]";
		List<FileData> list = GsonUtils.toList(json,FileData[].class);
		for(FileData fileData: list) {
			System.out.println(fileData.getContentType());
		}
	}
}
