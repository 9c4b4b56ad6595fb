/*
 * Builds a Commons Digester rule set on each call that turns one transaction XML file into a
 * Transaction bean. TranStep and TranParam children are attached in document order through addStep
 * and addParam. getTransaction returns the parsed root, or null when reading or parsing fails, so
 * callers such as LoadTranFile skip that file. main parses one sample file and prints its params,
 * steps and JSON.
 */
package com.brinovik.core.tran;

import com.brinovik.core.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class TranParser {

	private static final Logger logger = LoggerFactory.getLogger(TranParser.class);

	public Transaction getTransaction(File file) {
		Digester digester = new Digester();
		// No DTD or schema validation is done, so an element the rules do not mention is simply
		// ignored.
		digester.setValidating(false);
		// 禁止解析外部实体
		try {
			// A parser that rejects these features only logs a warning, and parsing still goes
			// ahead.
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			logger.warn("XML解析器安全特性设置失败：{}", e.getMessage());
		}
		// The root element creates the Transaction, and addSetProperties then copies each
		// attribute of transaction onto the bean property of the same name.
		digester.addObjectCreate("transaction", Transaction.class);
		// 属性设置
		digester.addSetProperties("transaction");
		// Each of these rules copies the body text of a child element into the named property. For
		// example, an action element containing login sets action to "login".
		digester.addBeanPropertySetter("transaction/action", "action");
		digester.addBeanPropertySetter("transaction/desc", "desc");
		digester.addBeanPropertySetter("transaction/status", "status");
		// The class element is stored in clazz because a bean cannot offer a settable property
		// named class.
		digester.addBeanPropertySetter("transaction/class", "clazz");
		digester.addBeanPropertySetter("transaction/sql", "sql");
		digester.addBeanPropertySetter("transaction/login-required", "loginRequired");
		digester.addBeanPropertySetter("transaction/data-type", "dataType");
		digester.addBeanPropertySetter("transaction/module", "module");

		// 交易执行部分
		digester.addObjectCreate("transaction/steps/step", TranStep.class);
		// Step attributes are copied by matching name, and the next rules add explicit mappings
		// for id and for the class attribute, which lands in clazz.
		digester.addSetProperties("transaction/steps/step");
		// 设置id属性
		digester.addSetProperties("transaction/steps/step", "id", "id");
		digester.addSetProperties("transaction/steps/step", "class", "clazz");
		// 设置成功步骤id
		digester.addBeanPropertySetter("transaction/steps/step/success", "success");
		digester.addBeanPropertySetter("transaction/steps/step/error", "error");
		digester.addBeanPropertySetter("transaction/steps/step/resource", "resource");
		digester.addBeanPropertySetter("transaction/steps/step/action", "action");
		digester.addBeanPropertySetter("transaction/steps/step/ext1", "ext1");
		digester.addBeanPropertySetter("transaction/steps/step/ext2", "ext2");
		digester.addBeanPropertySetter("transaction/steps/step/ext3", "ext3");
		// step属性配置
		digester.addBeanPropertySetter("transaction/steps/step/points","points");
		// When a step element closes, the finished TranStep is passed to the Transaction beneath
		// it on the stack through addStep, so steps keep their file order.
		digester.addSetNext("transaction/steps/step", "addStep");

		// 请求参数定义部分
		digester.addObjectCreate("transaction/params/param", TranParam.class);
		digester.addSetProperties("transaction/params/param");
		digester.addBeanPropertySetter("transaction/params/param/name", "name");
		digester.addBeanPropertySetter("transaction/params/param/type", "type");
		digester.addBeanPropertySetter("transaction/params/param/sign", "sign");
		digester.addBeanPropertySetter("transaction/params/param/required", "required");
		digester.addBeanPropertySetter("transaction/params/param/length", "length");
		digester.addBeanPropertySetter("transaction/params/param/regex", "regex");
		digester.addBeanPropertySetter("transaction/params/param/default-value", "defaultValue");
		digester.addBeanPropertySetter("transaction/params/param/desc", "desc");
		// Params are attached the same way through addParam, also in file order.
		digester.addSetNext("transaction/params/param", "addParam");
		// Stays this empty instance when parse throws; the failure logs name the file instead.
		Transaction transaction = new Transaction();
		try {
			// parse returns the object created for the root element, which is the Transaction the
			// rules above filled in.
			transaction = (Transaction) digester.parse(file);
			logger.info("接口[{}]解析成功！", transaction.getAction());
			return transaction;
		} catch (IOException e) {
			e.printStackTrace();
			logger.info("接口[{}]解析失败！", file.getPath());
			return null;
		} catch (SAXException e) {
			e.printStackTrace();
			logger.info("接口[{}]解析失败！", file.getPath());
			return null;
		}
	}

	/**
	 * The sample path is relative to the working directory, so the file is found only when this
	 * runs from the project root.
	 */
	public static void main(String[] args) {
		TranParser parser = new TranParser();
		File file = new File("src/main/webapp/WEB-INF/config/tran/feedback/add.xml");
		Transaction transaction = parser.getTransaction(file);

		List<TranParam> params = transaction.getParams();
		for (TranParam tp : params) {
			System.out.println("Param info ： " + tp.toJson());
		}

		List<TranStep> steps = transaction.getSteps();
		for (TranStep step : steps) {
			System.out.println("Step info ： " + step.toJson());
		}

		String json = AppUtils.toJson(transaction);
		System.out.println(json);
	}
}
