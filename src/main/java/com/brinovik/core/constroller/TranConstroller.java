/*
 * Exposes the /client endpoints, each of which hands the request to TranService.doTran. Every
 * handler packs the path module, the action parameter, all request parameters, the request and the
 * session into a Params, wraps that in a new TranData and runs the service. The JSON handlers then
 * read the Transaction from that TranData to choose how to render. The handlers differ only in the
 * output: JSON with an optional JSONP wrapper, an HTML string, or a Spring redirect.
 */
package com.brinovik.core.constroller;

import com.brinovik.core.Constants;
import com.brinovik.core.data.TranData;
import com.brinovik.core.query.Params;
import com.brinovik.core.result.Result;
import com.brinovik.core.service.TranService;
import com.brinovik.core.tran.Transaction;
import com.brinovik.core.util.AppUtils;
import com.brinovik.core.util.HtmlUtils;

import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * 描述：通用交易配置<p>
 */

@Controller
@RequestMapping("/client")
public class TranConstroller extends BaseController{
	
	/**
	 * Injected by Spring; all four handlers delegate to it.
	 */
	@Autowired
	private TranService tranService;
	
	/**
	 * Allows only letters, digits, underscore, dollar and dot, so a callback name cannot bring any
	 * other characters into the script response.
	 */
	private static final Pattern CALLBACK_PATTERN = Pattern.compile("[0-9A-Za-z_$\\.]+");
	
	private static String wrapCallback(String callback, String json){
		if("".equals(callback) || !CALLBACK_PATTERN.matcher(callback).matches()){
			return json;
		}
		return "/**/"+callback+"("+json+")";
	}
	
	
	/** 
	* @description: 上传控制器 
	* @param request
	* @param session
	* @param module
	* @param action
	* @param callback
	* @param file
	* @param params
	* @return String
	 */
	@RequestMapping(value="/uploadify/{module}",method = RequestMethod.POST,produces="application/json; charset=UTF-8")
	@ResponseBody
	public String doUpload(HttpServletRequest request, HttpSession session, 
			@PathVariable String module,
			@RequestParam(value="action",defaultValue="") String action,@RequestParam(value="callback",defaultValue="") String  callback,
			@RequestParam("file") CommonsMultipartFile[] file,
			@RequestParam Map<String, String> params){
		// params is the full request parameter map, so action and callback appear in it as well.
		Params<Map<String, String>> hmp = new Params<Map<String, String>>();
		hmp.setParams(params);
		hmp.setRequest(request);
		hmp.setSession(session);
		hmp.setAction(action);
		hmp.setModule(module);
		// Only the upload endpoint attaches the multipart files.
		hmp.setMultipartFile(file);
		TranData dc = new TranData();
		dc.setParams(hmp);
		// dc starts with no Transaction, so a non-null one here was set during doTran.
		Result<?> result = this.tranService.doTran(dc);
		Transaction transaction = dc.getTransaction();
		// With no Transaction on dc the type stays third-party, so a successful result is returned
		// as its raw string data.
		String dataType = ConstrollerSupport.THIRD_PARTY_DATA;
		if(transaction!=null){
			dataType = transaction.getDataType();
		}
		String json = "";
		// Third-party success data is passed through as ready JSON text, and the cast requires it
		// to be a String; local data, or any failure, is serialized whole, retCode included.
		if(result.getRetCode()==Constants.SUCCESS_CODE && ConstrollerSupport.THIRD_PARTY_DATA.equals(dataType)){
			json = (String)result.getData();
		}else{
			json = AppUtils.toJson(result,ConstrollerSupport.DATE_TIME_STYLE);
		}
		// The callback wrap is applied last, after either branch.
		json = wrapCallback(callback, json);
		return json;
	}
	
	/** 
	* @description: http://localhost/client/service/log?action=query
	* @param request
	* @param session
	* @param module
	* @param action
	* @param params
	* @return String
	 */
	@RequestMapping(value="/service/{module}",produces="application/json; charset=UTF-8")
	@ResponseBody
	public String doTran(HttpServletRequest request, HttpSession session, 
			@PathVariable String module,
			@RequestParam(value="action",defaultValue="") String action,@RequestParam(value="callback",defaultValue="") String  callback,
			@RequestParam Map<String, String> params){
		Params<Map<String, String>> hmp = new Params<Map<String, String>>();
		hmp.setParams(params);
		hmp.setRequest(request);
		hmp.setSession(session);
		hmp.setAction(action);
		hmp.setModule(module);
		TranData dc = new TranData();
		dc.setParams(hmp);
		Result<?> result = this.tranService.doTran(dc);
		Transaction transaction = dc.getTransaction();
		String dataType = ConstrollerSupport.THIRD_PARTY_DATA;
		if(transaction!=null){
			dataType = transaction.getDataType();
		}
		String json = "";
		if(result.getRetCode()==Constants.SUCCESS_CODE && ConstrollerSupport.THIRD_PARTY_DATA.equals(dataType)){
			json = (String)result.getData();
		}else{
			json = AppUtils.toJson(result,ConstrollerSupport.DATE_TIME_STYLE);
		}
		json = wrapCallback(callback, json);
		return json;
	}
	
	/**
	 * Success data must be a String holding the page; on failure the page is built from retMsg,
	 * not errMsg.
	 */
	@RequestMapping(value="/writeHtml/{module}",produces="text/html; charset=UTF-8")
	@ResponseBody
	public String doTranForWriteHtml(HttpServletRequest request,HttpServletResponse response, HttpSession session, 
			@PathVariable String module,
			@RequestParam(value="action",defaultValue="") String action,@RequestParam(value="callback",defaultValue="") String  callback,
			@RequestParam Map<String, String> params){
		Params<Map<String, String>> hmp = new Params<Map<String, String>>();
		hmp.setParams(params);
		hmp.setRequest(request);
		hmp.setSession(session);
		hmp.setAction(action);
		hmp.setModule(module);
		TranData dc = new TranData();
		dc.setParams(hmp);
		Result<?> result = this.tranService.doTran(dc);
		String html = "";
		if(result.getRetCode()==Constants.SUCCESS_CODE){
			html = (String)result.getData();
		}else{
			html = HtmlUtils.getFailureHtml(result.getRetMsg());
		}
		return html;
	}
	
	/**
	 * 重定向
	 * @param request
	 * @param response
	 * @param session
	 * @param module
	 * @param action
	 * @param callback
	 * @param params
	 * @return
	 */
	@RequestMapping(value="/redirect/{module}")
	public String doTranForRedirect(HttpServletRequest request,HttpServletResponse response, HttpSession session, 
			@PathVariable String module,
			@RequestParam(value="action",defaultValue="") String action,@RequestParam(value="callback",defaultValue="") String  callback,
			@RequestParam Map<String, String> params){
		Params<Map<String, String>> hmp = new Params<Map<String, String>>();
		hmp.setParams(params);
		hmp.setRequest(request);
		hmp.setSession(session);
		hmp.setAction(action);
		hmp.setModule(module);
		TranData dc = new TranData();
		dc.setParams(hmp);
		Result<?> result = this.tranService.doTran(dc);
		String urlString = "";
		// On failure the target stays empty, so the view name is just the redirect: prefix.
		if(result.getRetCode()==Constants.SUCCESS_CODE){
			urlString = (String)result.getData();
		}else{
			urlString = "";
		}
		// Spring turns a view name with the redirect: prefix into a redirect to the URL that
		// follows it.
		return "redirect:"+urlString;
	}
}
