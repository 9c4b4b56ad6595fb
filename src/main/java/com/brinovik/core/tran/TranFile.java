/*
 * Process-wide registry of loaded transactions keyed by module/action. setValue swaps in a whole
 * new map rather than merging into the old one, and getTransaction returns null for an unknown
 * key.
 */
package com.brinovik.core.tran;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：已加载的交易配置，key为 module/action <p>
 */
public class TranFile {

	private static Map<String, Transaction> value = new HashMap<String, Transaction>();

	public static void setValue(Map<String, Transaction> value) {
		TranFile.value = value;
	}

	public static Transaction getTransaction(String key) {
		return value.get(key);
	}
}
