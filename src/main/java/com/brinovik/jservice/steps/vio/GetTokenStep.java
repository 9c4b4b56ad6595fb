/*
 * Posts the transaction's parameters, unchanged, to the URL configured as the current step's
 * resource, and returns the HTTP result as this step's result.
 */
package com.brinovik.jservice.steps.vio;

import com.brinovik.core.data.TranData;
import com.brinovik.core.processor.Operation;
import com.brinovik.core.query.Params;
import com.brinovik.core.result.Result;
import com.brinovik.core.util.HttpUtils;

import java.util.Map;

import org.apache.ibatis.session.SqlSession;

public class GetTokenStep implements Operation<String> {
    @Override
    public Result<String> excute(SqlSession sqlSession, TranData tranData) {
        Params<Map<String, String>> params = tranData.getParams();
        String serverUrl = tranData.getTranStep().getResource();
        // Unlike the sibling steps, no action entry is added before posting.
        Result<String> result = HttpUtils.post(serverUrl, params);
        return result;
    }


}
