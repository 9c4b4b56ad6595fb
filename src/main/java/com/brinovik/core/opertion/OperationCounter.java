/*
 * Counts operations per action name in a static ConcurrentHashMap shared by all threads. increment
 * creates a missing counter inside a lock and checks again there, so two threads cannot replace
 * each other's counter.
 */
package com.brinovik.core.opertion;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述：〈操作计数器〉 <p>
 */

public class OperationCounter {
	
	
	public static Map<String,AtomicInteger> counter = new ConcurrentHashMap<String,AtomicInteger>();
	
	
	public static void increment(String action){
		if(counter.get(action)==null){
			synchronized (counter) {
				// 再次检查，避免并发时覆盖已创建的计数器
				if(counter.get(action)==null){
					counter.put(action, new AtomicInteger(0));
				}
			}
		}
		counter.get(action).incrementAndGet();
	}

	public static void decrement(String action){
		counter.get(action).decrementAndGet();
	}
	
	public static int getCount(String action){
		// An unknown action reads as 0.
		if(!counter.containsKey(action)){
			return 0;
		}
		return counter.get(action).get();
	}
	
}
