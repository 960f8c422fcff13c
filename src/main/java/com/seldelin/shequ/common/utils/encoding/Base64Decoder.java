/*
 * Decodes Base64 text to bytes, accepting the platform decoder's DEFAULT format.
 */
package com.seldelin.shequ.common.utils.encoding;

import android.util.Base64;

/**
 * Base64文本转为字节
 */
public class Base64Decoder {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
