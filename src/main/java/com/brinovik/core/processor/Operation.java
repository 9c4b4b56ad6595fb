package com.brinovik.core.processor;

import com.brinovik.core.data.TranData;
import com.brinovik.core.result.Result;

import org.apache.ibatis.session.SqlSession;

/**
 * Each step creates a fresh instance by reflection, so implementations need a public no-arg
 * constructor.
 */
public interface Operation<R>
{
	/**
	 * 事务操作
	 * 
	 * @param sqlSession
	 * @param tranData
	 * 
	 * @return Result
	 */
	Result<R> excute(SqlSession sqlSession, TranData tranData);
}
