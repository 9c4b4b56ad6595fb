/*
 * Fetches one row from the MyBatis query named by the step's resource, binding the request's
 * string map. It returns that row as a column-to-value map in a success result.
 */
package com.brinovik.jservice.steps.db;

import com.brinovik.core.data.TranData;
import com.brinovik.core.processor.Operation;
import com.brinovik.core.query.Params;
import com.brinovik.core.result.Result;
import com.brinovik.core.result.SuccessResult;

import java.util.Map;

import org.apache.ibatis.session.SqlSession;

public class SelectOneStep implements Operation<Map<String, Object>> {
    @SuppressWarnings("deprecation")
    @Override
    public Result<Map<String, Object>> excute(SqlSession sqlSession, TranData tranData) {
        Params<Map<String, String>> params = tranData.getParams();
        Map<String, String> input = params.getParams();
        String sql = tranData.getTranStep().getResource();
        // The value is null when no row matches, and MyBatis throws when more than one row comes
        // back.
        Map<String, Object> data = sqlSession.selectOne(sql, input);
        Result<Map<String, Object>> result = new SuccessResult<>(data);
        return result;
    }
}
