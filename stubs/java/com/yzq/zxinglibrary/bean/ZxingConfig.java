/*
 * Stand-in for the zxing library's com.yzq.zxinglibrary.bean.ZxingConfig, written from its callers:
 * the scan screen's switches, passed in its intent.
 */
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    private boolean a, b = true;

    /** A shrunk switch of the scan screen. */
    public void a(boolean on) {
        a = on;
    }

    /** A shrunk switch of the scan screen. */
    public void b(boolean on) {
        b = on;
    }
}
