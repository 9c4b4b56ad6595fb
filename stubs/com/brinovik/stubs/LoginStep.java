/*
 * Stand-in for sign-in: no account service can be had here, so any given name signs in. It puts
 * the name into the session under Constants.SESSION_KEY, which TranServiceImpl and SessionFilter
 * check, and returns the URL to go to next.
 */
package com.brinovik.stubs;

import com.brinovik.core.Constants;
import com.brinovik.core.data.TranData;
import com.brinovik.core.processor.Operation;
import com.brinovik.core.result.Result;
import com.brinovik.core.result.SuccessResult;

import javax.servlet.http.HttpSession;

import org.apache.ibatis.session.SqlSession;

public class LoginStep implements Operation<String> {
	@Override
	public Result<String> excute(SqlSession sqlSession, TranData tranData) {
		HttpSession session = tranData.getParams().getSession();
		session.setAttribute(Constants.SESSION_KEY, tranData.getParams().getParams().get("name"));
		// 登录前访问的地址，由TranServiceImpl在需要登录时保存
		Object referer = session.getAttribute("referer");
		return new SuccessResult<>(referer == null ? "/user/index.html" : referer.toString());
	}
}
