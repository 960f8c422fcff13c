package com.seldelin.shequ.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.seldelin.shequ.R;
import com.seldelin.shequ.model.PayResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The payment result page, opened as the charge screens open it after an Alipay answer: status
 * "9000" alone is paid, so the stand-in's answer (cancelled) ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @After
    public void tearDown() {
        // The status set below is static on PayTask; clearing it gives later tests the cancelled
        // answer again.
        PayTask.setResultStatus(null);
    }

    private static String resultShown(PayResult payResult) {
        // As ChargeTwoActivity: result 1 only for resultStatus 9000
        int result = "9000".equals(payResult.getResultStatus()) ? 1 : 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("whereForm", 1).putExtra("result", result);
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        return ((TextView) page.findViewById(R.id.tv_pay_result)).getText().toString();
    }

    @Test
    public void anAlipayPaymentEndsUnpaidUnlessItsStatusIs9000() {
        // With no status set, payV2 answers something other than 9000.
        PayResult cancelled = new PayResult(new PayTask(null).payV2("order", true));
        assertNotEquals("9000", cancelled.getResultStatus());
        assertEquals("支付未完成", resultShown(cancelled));

        PayTask.setResultStatus("9000");
        // Only status 9000 makes the page show 支付成功.
        assertEquals("支付成功", resultShown(new PayResult(new PayTask(null).payV2("order", true))));

        // A null answer (no SDK reply at all) counts as unpaid too
        PayResult none = new PayResult(null);
        assertTrue(none.getResultStatus() == null);
        assertEquals("支付未完成", resultShown(none));
    }
}
