package com.seldelin.shequ.common.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.service.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendStandIn;

/**
 * The messages a failed request shows: a server code gives its text from the error-code table
 * that the start syncs, a code the table lacks gives the generic text, a failed connection gives
 * the network text.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {
    private BackendStandIn backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own BackendStandIn and points backend.url at it.
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void showsTheTextOfEachKindOfFailure() {
        // The server has no newer codes, so the sync fills the table with the built-in ones.
        ServiceProvider.getNetworkClient().preload();
        long end = System.currentTimeMillis() + 10000;
        // Until the sync lands, 200003 still gives the generic text, so the loop waits for that
        // text to change. It fails after 10 seconds.
        while ("未知错误信息".equals(ServiceProvider.getNetworkClient().getErrorCode(200003).getDesc())) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            // The sync's reply is delivered on the main looper, so it has to be idled.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        TextView errView = new TextView(context);
        // The view starts hidden, and handleError both fills it and makes it visible.
        errView.setVisibility(View.GONE);
        ErrorHandler.handleError(new VolleyError(200003), errView);
        assertEquals("手机号码或密码错误，请重新输入", errView.getText().toString());
        assertEquals(View.VISIBLE, errView.getVisibility());

        // With a Context instead of a view, the text goes to a toast.
        ErrorHandler.handleError(new VolleyError(400010), context);
        assertEquals("配送距离超出范围", ShadowToast.getTextOfLatestToast());

        // A code the table lacks falls back to the generic text.
        ErrorHandler.handleError(new VolleyError(123456), errView);
        assertEquals("未知错误信息", errView.getText().toString());

        // A failure with no server code, here an IOException, gives the network text.
        ErrorHandler.handleError(new VolleyError(new IOException("refused")), errView);
        assertEquals("网络错误", errView.getText().toString());
    }
}
