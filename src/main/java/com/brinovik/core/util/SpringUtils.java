/*
 * Exposes the Spring ApplicationContext through static methods once Spring calls
 * setApplicationContext on this class registered as a bean. getBean and getMessage read that
 * shared static field, so they need that call to have happened first; until then the field is
 * null. getRequest reads the request that Spring's request context has bound to the current
 * thread.
 */
package com.brinovik.core.util;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.NoSuchMessageException;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SpringUtils implements ApplicationContextAware {
	
	private static final Logger logger = LoggerFactory.getLogger(SpringUtils.class);

	private static ApplicationContext context;	
	
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		SpringUtils.context = context;
	}
	
	public static ApplicationContext getContext(){
        return context;
	}
	
	/**
	 * Spring throws if no bean has this name or if the bean is not of the given type.
	 */
	public static <T> T getBean(final String name, final Class<T> clazz) {
		return context.getBean(name, clazz);
	}
	
	public static HttpServletRequest getRequest() {
		// currentRequestAttributes throws IllegalStateException when no request is bound to the
		// thread, for example in a background thread.
		ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
		HttpServletRequest request = attr.getRequest();
		return request;
	}
	
	/**
	 * @param messageKey 国际化key，不能为空
	 * @param values 变量数组 可为空
	 */
	public static String getMessage(String messageKey, Object[] values, Locale locale) {
		
		// A null or empty key is rejected, while a missing message is only logged, so callers get
		// null instead of an exception.
		if( null == messageKey || messageKey.length() == 0 ){
			throw new IllegalArgumentException("必须指定message的key");
		}
		String message = null;
		try{
			message = context.getMessage(messageKey, values, locale);
		}catch(NoSuchMessageException nsme){
			logger.warn("找不到指定的message [messageKey=" + messageKey + "]", nsme);
		}
		return message;		
	}
}
