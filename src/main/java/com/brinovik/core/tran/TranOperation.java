/*
 * Holds an ordered, mutable list of transaction steps that starts empty and can be replaced whole.
 */
package com.brinovik.core.tran;

import java.util.ArrayList;
import java.util.List;

public class TranOperation {

	// 交易执行流程
	private List<TranStep> steps = new ArrayList<TranStep>();

	public List<TranStep> getSteps() {
		return steps;
	}

	public void setSteps(List<TranStep> steps) {
		this.steps = steps;
	}
}
