/*
 * Checks an SMS captcha by posting the request parameters to the step's resource URL and reading a
 * pass flag from the JSON reply. Before posting, any callback entry is removed and the step's
 * action is added. The step succeeds with data "OK" only when the transport succeeds, the reply's
 * retCode is 0 and its data maps pass to true. Every other path returns a failure.
 */
package com.brinovik.jservice.steps.vio;

import com.brinovik.core.Constants;
import com.brinovik.core.data.TranData;
import com.brinovik.core.data.TranResult;
import com.brinovik.core.processor.Operation;
import com.brinovik.core.query.Params;
import com.brinovik.core.result.FailureResult;
import com.brinovik.core.result.Result;
import com.brinovik.core.result.SuccessResult;
import com.brinovik.core.tran.TranStep;
import com.brinovik.core.util.GsonUtils;
import com.brinovik.core.util.HttpUtils;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VerifySmsCaptchaStep implements Operation<String> {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public Result<String> excute(SqlSession sqlSession, TranData tranData) {
        Params<Map<String, String>> params = tranData.getParams();
        Map<String, String> input = params.getParams();
        // Drops any callback entry so that it is not sent to the captcha service.
        input.remove("callback");
        TranStep tranStep = tranData.getTranStep();
        String action = tranStep.getAction();
        // A null or blank action leaves the input without an action key.
        if (StringUtils.isNotBlank(action)) {
            input.put("action", action);
            params.setParams(input);
        }
        String resource = tranStep.getResource();
        Result<String> result = HttpUtils.post(resource, params);
        if (result.getRetCode() == Constants.SUCCESS_CODE) {
            String response = result.getData();

            // The reply body is parsed as a TranResult whose data maps names to Booleans, and its
            // own retCode is checked separately from the transport code.
            TranResult<Map<String, Boolean>> tranResult = GsonUtils.fromJson(response);
            if (tranResult.getRetCode() == 0) {
                Map<String, Boolean> data = tranResult.getData();
                if (MapUtils.isNotEmpty(data)) {
                    Boolean pass = data.get("pass");
                    // Using Boolean.TRUE.equals means a missing or null pass entry counts as a
                    // failed check instead of throwing.
                    if (Boolean.TRUE.equals(pass)) {
                        return new SuccessResult<>("OK");
                    } else {
                        return new FailureResult<>(-1, "验证码验证失败");
                    }
                } else {
                    logger.error("验证码接口返回数据包:{}", String.valueOf(data));
                    return new FailureResult<>(-1, "未知错误");
                }
            } else {
                // The service's own error code and message are passed through unchanged.
                return new FailureResult<>(tranResult.getRetCode(), tranResult.getErrMsg());
            }

        } else {
            logger.error("验证码接口返回异常:{}", result.getErrMsg());
            return new FailureResult<>(-1, "验证码验证失败");
        }

    }

}
