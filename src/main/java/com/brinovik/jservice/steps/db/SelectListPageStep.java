/*
 * Pages through a MyBatis list query. It reads page and rows from the request, runs a count
 * statement to size the result set, then fetches only the requested slice through RowBounds. It
 * returns that slice together with the paging figures in a PageableResult.
 */
package com.brinovik.jservice.steps.db;

import com.brinovik.core.data.TranData;
import com.brinovik.core.processor.Operation;
import com.brinovik.core.query.PageableResult;
import com.brinovik.core.query.Params;
import com.brinovik.core.result.FailureResult;
import com.brinovik.core.result.Result;
import com.brinovik.core.result.SuccessResult;
import com.brinovik.core.tran.TranStep;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.RowBounds;
import org.apache.ibatis.session.SqlSession;

public class SelectListPageStep implements Operation<PageableResult<List<Map<String, Object>>>> {
    @SuppressWarnings("deprecation")
    @Override
    public Result<PageableResult<List<Map<String, Object>>>> excute(SqlSession sqlSession, TranData tranData) {
        Params<Map<String, String>> params = tranData.getParams();
        Map<String, String> input = params.getParams();
        // A missing or non-numeric page or rows value makes parseInt throw NumberFormatException
        // instead of returning a failure result.
        int page = Integer.parseInt(input.get("page"));
        int rows = Integer.parseInt(input.get("rows"));
        // The long cast stops the check itself from overflowing, so the offset computed below
        // always fits in an int.
        if (page < 1 || rows < 1 || (long) (page - 1) * rows > Integer.MAX_VALUE) {
            return new FailureResult<>(-1, "分页参数不正确!");
        }
        TranStep tranStep = tranData.getTranStep();
        String sql = tranStep.getResource();
        String countSql = tranStep.getExt1();
        // When ext1 is blank, the count statement id is the list id plus "Count", so user.list
        // becomes user.listCount.
        if(StringUtils.isBlank(countSql)){
        	countSql = sql + "Count";
        }
        int rowCount = sqlSession.selectOne(countSql, input);
        // This is ceiling division. For example, 25 rows at 10 per page gives 24/10+1 = 3 pages,
        // and a count of 0 gives 0 pages.
        int pageCount = (rowCount - 1) / rows + 1;
		// For example, page 3 with 10 rows per page skips 20 rows.
		int offset = (page - 1) * rows;
		RowBounds rb = new RowBounds(offset, rows);
		List<Map<String, Object>> list  = sqlSession.selectList(sql, input, rb);
		PageableResult<List<Map<String, Object>>> pr = new PageableResult<>();
    	pr.setPage(page);
    	pr.setRows(rows);
    	pr.setRowCount(rowCount);
    	pr.setPageCount(pageCount);
    	pr.setData(list);
    	Result<PageableResult<List<Map<String, Object>>>> result = new SuccessResult<>(pr);
        return result;
    }
}
