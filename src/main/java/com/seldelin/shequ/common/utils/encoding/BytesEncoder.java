/*
 * Encodes bytes as Base64 on one line, with no inserted line breaks.
 */
package com.seldelin.shequ.common.utils.encoding;

import android.util.Base64;

/**
 * 字节转为不换行的Base64文本
 */
public class BytesEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
