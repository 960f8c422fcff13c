package com.seldelin.shequ.model;

import java.util.Map;

/**
 * Result of an Alipay payment, read from the map the SDK hands back: "resultStatus" ("9000" is
 * success) and "result". Other keys are ignored; a null map leaves both null.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		// A key mapped to null leaves its field null too.
		for (String key : rawResult.keySet()) {
			// Key match is exact and case-sensitive, so "ResultStatus" or "Result" is ignored.
			if ("resultStatus".equals(key)) {
				resultStatus = rawResult.get(key);
			} else if ("result".equals(key)) {
				result = rawResult.get(key);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
