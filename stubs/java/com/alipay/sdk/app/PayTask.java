// Stands in for the Alipay SDK's PayTask. Plain billing stand-in: no payment service can be had
// here, so payV2 answers that the user cancelled (resultStatus 6001). Only a test's own call to
// setResultStatus may make it answer another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String CANCELLED = "6001";
    private static String resultStatus = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payV2 calls answer; null restores "cancelled". */
    public static void setResultStatus(String status) {
        resultStatus = status != null ? status : CANCELLED;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", CANCELLED.equals(resultStatus) ? "cancelled" : "");
        return result;
    }
}
