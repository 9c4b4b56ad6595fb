/*
 * Builds single-step transactions in module "test" and installs them next to the shipped ones, so
 * tests can call /client/service/test?action=<name>.
 */
package com.brinovik.core.tran;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Transactions made in a test, served beside the shipped ones.
 */
public class TestTransactions {

	/**
	 * The data type is fixed to 01 and the step id to "step"; clazz may be empty and resource may
	 * be null.
	 */
	public static Transaction of(String action, String status, String clazz, String resource) {
		Transaction transaction = new Transaction();
		transaction.setModule("test");
		transaction.setAction(action);
		transaction.setStatus(status);
		transaction.setDataType("01");
		TranStep step = new TranStep();
		step.setId("step");
		step.setClazz(clazz);
		step.setResource(resource);
		transaction.addStep(step);
		return transaction;
	}

	/**
	 * Reparses every shipped file from tranConfig's config path first, because TranFile.setValue
	 * replaces the whole map. An extra transaction with the same module/action as a shipped one
	 * overrides it.
	 */
	public static void register(TranConfig tranConfig, Transaction... extra) {
		Map<String, Transaction> item = new HashMap<String, Transaction>();
		LoadTranFile.doParser(new TranParser(), item, new File(tranConfig.getConfigFile()));
		for (Transaction transaction : extra) {
			item.put(transaction.getModule() + "/" + transaction.getAction(), transaction);
		}
		TranFile.setValue(item);
	}
}
