/*
 * Runs a MyBatis update named by the step's resource, with the request's string map as parameters.
 * It returns the affected row count in a success result and never commits or rolls back the
 * session itself.
 */
package com.brinovik.jservice.steps.db;

import com.brinovik.core.data.TranData;
import com.brinovik.core.processor.Operation;
import com.brinovik.core.query.Params;
import com.brinovik.core.result.Result;
import com.brinovik.core.result.SuccessResult;

import java.util.Map;

import org.apache.ibatis.session.SqlSession;

public class UpdateStep implements Operation<Integer> {
    @Override
    public Result<Integer> excute(SqlSession sqlSession, TranData tranData) {
        Params<Map<String, String>> params = tranData.getParams();
        Map<String, String> input = params.getParams();
        String sql = tranData.getTranStep().getResource();
        int data = sqlSession.update(sql, input);
        Result<Integer> result = new SuccessResult<>(data);
        return result;
    }
}
