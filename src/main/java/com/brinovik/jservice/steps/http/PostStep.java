/*
 * Sends the request's parameters as an HTTP POST to the URL held in the step's resource. Before
 * sending, it adds the step's action to the parameters when one is set. It passes back the result
 * from HttpUtils.post as it is.
 */
package com.brinovik.jservice.steps.http;

import com.brinovik.core.data.TranData;
import com.brinovik.core.processor.Operation;
import com.brinovik.core.query.Params;
import com.brinovik.core.result.Result;
import com.brinovik.core.tran.TranStep;
import com.brinovik.core.util.HttpUtils;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.SqlSession;

public class PostStep implements Operation<String> {
	@Override
	public Result<String> excute(SqlSession sqlSession, TranData tranData) {
		Params<Map<String, String>> params = tranData.getParams();
		TranStep tranStep = tranData.getTranStep();
		String action = tranStep.getAction();
		if (StringUtils.isNotBlank(action)) {
			// This edits the shared map in place, so any action key already present is replaced
			// and stays replaced for the rest of the request.
			Map<String, String> input = params.getParams();
			// 如果设置action，默认增加一个action字段
			input.put("action", action);
			params.setParams(input);
		}
		String serverUrl = tranStep.getResource();
		Result<String> result = HttpUtils.post(serverUrl, params);
		return result;
	}
}
