package com.chuanglan.cllc.util;

import android.util.Base64;

/**
 * Base64 编码，flags 同 android.util.Base64（2 为不换行）
 */
public class Base64Util {

    /**
     * Flags pass through unchanged; with DEFAULT (0) the output carries line breaks.
     */
    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
