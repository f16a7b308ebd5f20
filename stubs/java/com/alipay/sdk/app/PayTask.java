/*
 * Stand-in for the billing SDK (Alipay's com.alipay.sdk.app.PayTask; not rebuilt here): payV2 answers
 * unpaid, as Alipay reports a cancelled payment (resultStatus "6001" and a memo). Only a test's own
 * call to answerForTests makes it answer otherwise (e.g. paid, "9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String testStatus;
    private static volatile String testMemo;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status and memo payV2 answers from now on; a null status restores unpaid. */
    public static void answerForTests(String resultStatus, String memo) {
        testStatus = resultStatus;
        testMemo = memo;
    }

    /**
     * Ignores orderInfo and isShowPayLoading, unlike Alipay, which pays that order.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = testStatus;
        result.put("resultStatus", status != null ? status : "6001");
        result.put("memo", status != null ? testMemo : "Payment cancelled");
        result.put("result", "");
        return result;
    }
}
