/*
 * Serializes Result objects to JSON for controllers. Each converter copies the fields it needs
 * into a map, or takes the data list itself, and hands that to toJson, which uses Gson with the
 * DATE_TIME_STYLE date pattern. When retCode is not SUCCESS_CODE, the paging and list converters
 * still write their usual keys, but with zero totals and empty lists.
 */
package com.brinovik.core.constroller;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brinovik.core.Constants;
import com.brinovik.core.query.PageableResult;
import com.brinovik.core.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseController implements ConstrollerSupport{
	
	/**
	 * A new Gson is built on each call, so dates always use the yyyy-MM-dd HH:mm:ss pattern.
	 */
	public  <T> String  toJson(T t){
		//初始化GsonBuilder设置日期格式
		GsonBuilder builder = new GsonBuilder();
    	builder.setDateFormat(ConstrollerSupport.DATE_TIME_STYLE);	//设置日期格式
    	Gson gson = builder.create();	//创建gson对象
    	return 	gson.toJson(t);			//序列化json  
	}
	
	/**
	 * Writes rows, retCode and errMsg whatever the code, so on failure rows carries whatever data
	 * the result holds.
	 */
	public <T> String resultToJson(Result<T> result){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("rows", result.getData());
		map.put("retCode", result.getRetCode());
		map.put("errMsg", result.getErrMsg());
		return toJson(map);
	}
	
	public <T> String pageableResultToJson(Result<PageableResult<T>> result){
		PageableResult<T> pr = result.getData();
		Map<String,Object> item = new HashMap<String,Object>();
		item.put("retCode", result.getRetCode());
		item.put("errMsg", result.getErrMsg());
		//成功
		if(result.getRetCode()==Constants.SUCCESS_CODE){
			item.put("total", pr.getRowCount());						//查询总数
			item.put("rows", pr.getData());
		}else{
			// The failure branch never reads pr, so a null page object is tolerated and the client
			// sees total 0 and rows [].
			item.put("total", 0);						//查询总数
			item.put("rows", new ArrayList<T>());
		}
		return toJson(item);
	}
	
	public <T> String pageableResultToJsonForService(Result<PageableResult<T>> result){
		PageableResult<T> pr = result.getData();
		Map<String,Object> item = new HashMap<String,Object>();
		item.put("retCode", result.getRetCode());
		item.put("errMsg", result.getErrMsg());
		//成功
		if(result.getRetCode()==Constants.SUCCESS_CODE){
			item.put("total", pr.getRowCount());						//查询总数
			// Unlike pageableResultToJson, rows here is pr.getRows(), the records go under data,
			// and page and pageCount are added.
			item.put("rows", pr.getRows());
			item.put("page", pr.getPage());							//当前页
			item.put("pageCount", pr.getPageCount());				//总页数
			item.put("data", pr.getData());							//实际数据
		}else{
			
			item.put("total", 0);						//查询总数
			// On failure pr may be null; rows then becomes 0 and page is fixed at 1.
			item.put("rows", pr == null ? 0 : pr.getRows());
			item.put("page", 1);							//当前页
			item.put("pageCount", 0);					//总页数
			item.put("data", new ArrayList<T>());		//实际数据
		}
		return toJson(item);
	}


	
	/**
	 * With flag true, only a successful List is returned bare and anything else gives []; with
	 * flag false it falls back to the map form.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> String resultToJson(Result<T> result,boolean flag){
		//高级查询标志
		if(flag){
			T t =  result.getData();
			if(t instanceof List && result.getRetCode()==Constants.SUCCESS_CODE){
				return toJson(t);
			}else{
				return toJson(new ArrayList());
			}
		}
			
		return resultToJson(result);
	}
	
	/**
	 * 返回Json数据
	 * 
	 * @param result
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public <T> String resultToComboBoxJson(Result<T> result){
		T t =  result.getData();
		if(t instanceof List && result.getRetCode()==Constants.SUCCESS_CODE){
			return toJson(t);
		}else{
			return toJson(new ArrayList());
		}
	}
}
