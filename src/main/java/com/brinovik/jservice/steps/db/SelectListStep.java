/*
 * Runs a MyBatis list query named by the step's resource with the request's string map. It returns
 * every matching row, unpaged, as a column-to-value map inside a success result.
 */
package com.brinovik.jservice.steps.db;

import com.brinovik.core.data.TranData;
import com.brinovik.core.processor.Operation;
import com.brinovik.core.query.Params;
import com.brinovik.core.result.Result;
import com.brinovik.core.result.SuccessResult;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;

public class SelectListStep implements Operation<List<Map<String, Object>>> {
    @SuppressWarnings("deprecation")
    @Override
    public Result<List<Map<String, Object>>> excute(SqlSession sqlSession, TranData tranData) {
        Params<Map<String, String>> params = tranData.getParams();
        Map<String, String> input = params.getParams();
        String sql = tranData.getTranStep().getResource();
        // All rows are loaded at once. MyBatis returns an empty list rather than null when nothing
        // matches.
        List<Map<String, Object>> list = sqlSession.selectList(sql, input);
        Result<List<Map<String, Object>>> result = new SuccessResult<>(list);
        return result;
    }
}
