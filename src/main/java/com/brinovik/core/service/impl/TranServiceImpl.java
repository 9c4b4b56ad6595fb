/*
 * Runs a configured transaction for one request. doTran resolves the module and action to a
 * Transaction from TranFile and applies the status and login gates. It then validates and
 * normalises inputs through checkInput, and runs each configured step in order through a
 * reflectively created Operation sharing the injected SqlSession. TranData carries state across
 * steps: the current step and each successful step's result under its id. Exceptions are caught
 * and returned as an ExceptionResult instead of being thrown.
 */
package com.brinovik.core.service.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinovik.core.Constants;
import com.brinovik.core.data.TranData;
import com.brinovik.core.opertion.OperationCounter;
import com.brinovik.core.processor.Operation;
import com.brinovik.core.query.Params;
import com.brinovik.core.result.ExceptionResult;
import com.brinovik.core.result.FailureResult;
import com.brinovik.core.result.Result;
import com.brinovik.core.result.SuccessResult;
import com.brinovik.core.service.TranService;
import com.brinovik.core.tran.TranConfig;
import com.brinovik.core.tran.TranFile;
import com.brinovik.core.tran.TranParam;
import com.brinovik.core.tran.TranStep;
import com.brinovik.core.tran.Transaction;
import com.brinovik.core.util.AppUtils;
import com.brinovik.core.util.TypeCaseUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("tranService")
public class TranServiceImpl implements TranService
{
	private Logger logger = LoggerFactory.getLogger(TranServiceImpl.class);

    @Resource
    private SqlSession sqlSession;
	@Resource
	private TranConfig tranConfig;
	
	@Override
	public <R> Result<R> doTran(TranData tranData)
	{
		logger.info("---------------------------------------------------------------------");
		long startTime = System.currentTimeMillis();
		// Starts empty so the finally block can still log a duration when failure happens before
		// the action is read.
		String action = "";
		try
		{
			Params<Map<String, String>> params = tranData.getParams();
			HttpServletRequest request = params.getRequest();
			String ctx = request.getContextPath();
			// Base path is the configured domain followed by the context path; a domain D with
			// context /app gives D/app.
			String _base_path = tranConfig.getDomain() + ctx ;
			Map<String, String> input = params.getParams();
			logger.info("客户请求参数：{}", input.toString());

			// Action 判空
			action = params.getAction();
			if (action == null || "".equals(action))
			{
				return new FailureResult<R>(-2, "请求action非法.");
			}
			
			// Transactions are keyed by module and action joined by a slash, so module user with
			// action login looks up user/login.
			String key = params.getModule() + "/" + params.getAction();
			Transaction transaction = TranFile.getTransaction(key);
			
			if(transaction == null)
			{
				return new FailureResult<R>(-2, "请求action非法.");
			}
			
			tranData.setTransaction(transaction);
			
			// 判断交易Action状态
			if ("0".equals(transaction.getStatus()))
			{
				// Only a status of exactly "0" disables the transaction; any other value,
				// including null, lets it through.
				return new FailureResult<R>(-1, "服务暂停使用.");
			}
			
			boolean loginRequired = transaction.isLoginRequired();
			// 判断是否需要验证登录
			if (loginRequired)
			{
				HttpSession session = params.getSession();
				// Login is judged only by whether the _ZHBY_USER session attribute is present; its
				// content is not examined.
				Object obj = session.getAttribute("_ZHBY_USER");
				if (obj == null)
				{
					String referer = request.getHeader("Referer");
					logger.debug("用户访问地址：{}", referer);
					// The Referer header is saved in the session under "referer" before the -4
					// reply is returned.
					session.setAttribute("referer", referer);
					return new FailureResult<R>(-4, "会话中断，请重新登录.");
				}
			}

			// Counting happens after the action, status and login gates but before parameter
			// validation, so requests rejected for bad input are still counted.
			OperationCounter.increment(action);
			
			// Only parameters declared on the transaction reach the operations; undeclared input
			// keys are dropped.
			Map<String, String> newParam = new HashMap<String, String>();
			List<TranParam> tranParams = transaction.getParams();
			for (TranParam tranParam : tranParams)
			{
				String name = tranParam.getName();
				String defaultValue = StringUtils.trimToEmpty(tranParam.getDefaultValue());
				String value = StringUtils.trimToEmpty(input.get(name));
				// The trimmed value is written onto the TranParam because checkInput reads it from
				// there, not from the input map.
				tranParam.setValue(value);
				
				Result<Boolean> checkInputResult = checkInput(tranParam);
				if(checkInputResult.getRetCode() != Constants.SUCCESS_CODE)
				{
					return new FailureResult<>(-3, "请求参数非法"); 
				}

				// A default replaces an empty value only after validation, so defaults are never
				// checked. Input " " with default 10 passes a non-required check and becomes 10.
				value = ("".equals(value)) ? defaultValue : value;

				newParam.put(name, value);
			}
			// These keys are written after the loop, so they overwrite any declared parameter with
			// the same name.
			newParam.put("action", action);
			newParam.put("ctx", ctx);
			newParam.put("_base_path", _base_path);

			logger.info("服务请求参数：{}", newParam.toString());

			params.setParams(newParam);
				
			Result<R> result = null;
			List<TranStep> steps = transaction.getSteps();
			for (TranStep step : steps)
			{
				String id = step.getId();
				String clazz = step.getClazz();
				// A step without a class fails the call with -1, but steps before it have already
				// executed.
				if (clazz == null || "".equals(clazz))
				{
					logger.error("{} : clazz 节点未配置.", action);
					return new FailureResult<R>(-1, AppUtils.getMessage("service.clazz.empty"));
				}

				tranData.setTranStep(step);

				@SuppressWarnings("unchecked")
				Operation<R> operation = (Operation<R>) Class.forName(clazz).newInstance();
				tranData.setParams(params);
				result = operation.excute(sqlSession, tranData);
				logger.info("{} 执行结束，执行结果：{}", step.getId(), result.toString());

				// The first result whose code is not SUCCESS_CODE ends the loop and is returned
				// unchanged, without being stored in tranData.
				if (result.getRetCode() != Constants.SUCCESS_CODE)
				{
					return result;
				}

				// Successful results are stored in tranData under the step id before the next step
				// runs.
				tranData.setResult(id, result);
			}
			
			// Returns the last step's result; with an empty step list this is null.
			return result;
		}
		catch(Exception e)
		{
			logger.error("Service exception is ", e);
			// Any exception, including reflection or null-pointer failures, becomes an
			// ExceptionResult whose error text is the exception message.
			return new ExceptionResult<>(AppUtils.getMessage("service.exception"), e.getMessage());
		}
		finally
		{
			// Runs on every exit path, including the early failure returns.
			logger.info("接口 {} 执行耗时：{} 毫秒", action, (System.currentTimeMillis() - startTime));
		}
	}

	/**
	 * Checks one parameter's trimmed value against its required flag, type, length and regex. It
	 * returns a -3 failure at the first broken rule, otherwise success. An empty optional value
	 * skips every other rule.
	 */
	public Result<Boolean> checkInput(TranParam tranParam)
	{
		boolean required = tranParam.isRequired();
		String name = tranParam.getName();
		// The comparisons below also ignore case, so Integer and INTEGER behave alike, and an
		// unrecognised type name adds no check.
		String type = StringUtils.trimToEmpty(tranParam.getType()).toLowerCase();
		String value = StringUtils.trimToEmpty(tranParam.getValue());
		String length = StringUtils.trimToEmpty(tranParam.getLength());
		String regex = StringUtils.trimToEmpty(tranParam.getRegex());
		
		if(required && StringUtils.isBlank(value))
		{
			logger.info("参数 {} 为必填项，当前值为 {}", name, value);
			return new FailureResult<Boolean>(-3, "请求参数非法");
		}
		
		if(StringUtils.isBlank(value))
		{
			return new SuccessResult<Boolean>(true);
		}
		
		if("Number".equalsIgnoreCase(type))
		{
			// Number relies on NumberUtils.isNumber, while the other numeric types rely on
			// TypeCaseUtils returning null for values it cannot convert.
			boolean isNumber = NumberUtils.isNumber(value);
			if(!isNumber)
			{
				logger.info("参数 {} 类型非 Integer，当前值为 {}", name, value);
				return new FailureResult<Boolean>(-3, "请求参数非法");
			}
		}

		if("Integer".equalsIgnoreCase(type))
		{
			Integer val = TypeCaseUtils.getAsInteger(value);
			if(val == null)
			{
				logger.info("参数 {} 类型非 Integer，当前值为 {}", name, value);
				return new FailureResult<Boolean>(-3, "请求参数非法");
			}
		}

		if("Long".equalsIgnoreCase(type))
		{
			Long val = TypeCaseUtils.getAsLong(value);
			if(val == null)
			{
				logger.info("参数 {} 类型非 Long，当前值为 {}", name, value);
				return new FailureResult<Boolean>(-3, "请求参数非法");
			}
		}

		if("Double".equalsIgnoreCase(type))
		{
			Double val = TypeCaseUtils.getAsDouble(value);
			if(val == null)
			{
				logger.info("参数 {} 类型非 Double，当前值为 {}", name, value);
				return new FailureResult<Boolean>(-3, "请求参数非法");
			}
		}
		
		if(!"".equals(length))
		{
			Gson g = new Gson();
			// Length is a JSON array of inclusive bounds read from positions 0 and 1. With [2,10],
			// values of 1 or 11 characters fail and 2 to 10 pass.
			Integer[] array = g.fromJson(length, new TypeToken<Integer[]>() {}.getType());
			int len = value.length();
			if(len < array[0] || len > array[1])
			{
				logger.info("参数 {}长度必须介于{}和{}之间.", new Object[]{name, array[0], array[1]});
				return new FailureResult<Boolean>(-3, "请求参数非法");
			}
		}
		
		if(!"".equals(regex))
		{
			// The regex must match the whole trimmed value, not only part of it.
			boolean v = checkRegex(regex, value);
			if(!v)
			{
				return new FailureResult<Boolean>(-3, "请求参数非法");
			}
		}

		return new SuccessResult<Boolean>(true);
	}
	

	public static boolean checkRegex(String regex, String value) 
	{
		// The pattern is compiled again on every call.
		Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(value);
        return m.matches(); 
	}
	
	public static void main(String[] args)
	{
		String regex = "^\\d*[1-9]\\d*$";
		
		regex = "[0-9]*(\\.?)[0-9]*";	//小数
		// "o234" prints false, since the letter o is neither a digit nor a dot and matches() needs
		// the whole string to fit.
		boolean r = checkRegex(regex, "o234");
		System.out.println(r);
	}
	
}
