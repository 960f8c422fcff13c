/*
 * Stand-in for the zxing library's com.yzq.zxinglibrary.android.CaptureActivity, written from its
 * callers. Scanning is the camera's part, which this host hasn't got: a plain stand-in that
 * returns at once with RESULT_CANCELED (no "codedContent").
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
