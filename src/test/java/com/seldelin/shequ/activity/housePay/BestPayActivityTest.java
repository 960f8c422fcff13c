/*
 * Opens BestPayActivity with a "key" extra holding +, & and =, then reads the URL its web view
 * last loaded, through Robolectric's shadow.
 */
package com.seldelin.shequ.activity.housePay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.seldelin.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 易支付 page screen. */
@RunWith(RobolectricTestRunner.class)
public class BestPayActivityTest {
    @Test
    public void thePayKeyReachesThePageWhole() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BestPayActivity.class).putExtra("key", "a+b&c=d");
        BestPayActivity page = Robolectric.buildActivity(BestPayActivity.class, intent).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // Every reserved character must arrive percent-encoded (+ as %2B, & as %26, = as %3D). A
        // raw & would split the key into a second query parameter.
        assertTrue(loaded, loaded.endsWith("/bestpay.php?key=a%2Bb%26c%3Dd"));
    }
}
