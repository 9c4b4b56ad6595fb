/*
 * Posts the transaction parameters to the step's resource URL, adding the step's action when one
 * is set, and returns the raw response. When the transport succeeds but the JSON body carries a
 * nonzero retCode, that code and its message become a failure instead.
 */
package com.brinovik.jservice.steps.vio;

import com.brinovik.core.Constants;
import com.brinovik.core.data.TranData;
import com.brinovik.core.data.TranResult;
import com.brinovik.core.processor.Operation;
import com.brinovik.core.query.Params;
import com.brinovik.core.result.FailureResult;
import com.brinovik.core.result.Result;
import com.brinovik.core.tran.TranStep;
import com.brinovik.core.util.GsonUtils;
import com.brinovik.core.util.HttpUtils;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.SqlSession;

public class VioPostStep implements Operation<String> {

    @Override
    public Result<String> excute(SqlSession sqlSession, TranData tranData) {
        Params<Map<String, String>> params = tranData.getParams();
        TranStep tranStep = tranData.getTranStep();
        String action = tranStep.getAction();
        if (StringUtils.isNotBlank(action)) {
            Map<String, String> input = params.getParams();
            input.put("action", action);
            params.setParams(input);
        }
        String serverUrl = tranStep.getResource();
        Result<String> result = HttpUtils.post(serverUrl, params);

        if (result.getRetCode() == Constants.SUCCESS_CODE) {
            String response = result.getData();
            TranResult<Map<String, String>> tranResult = GsonUtils.fromJson(response);
            // Only retCode is read from the parsed body and its data is ignored. A zero code falls
            // through to return the unparsed HTTP result.
            if (tranResult.getRetCode() != 0) {
                return new FailureResult<>(tranResult.getRetCode(), tranResult.getErrMsg());
            }
        }

        // Transport failures are also returned as they are.
        return result;
    }
}
