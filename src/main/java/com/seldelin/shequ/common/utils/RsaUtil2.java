/*
 * Encrypts a string for sending: its UTF-8 bytes go through RsaUtil's public-key encryption, and
 * the result becomes single-line Base64 text.
 */
package com.seldelin.shequ.common.utils;

import com.seldelin.shequ.common.utils.encoding.BytesEncoder;

import java.nio.charset.StandardCharsets;

/**
 * 字符串的RSA公钥加密, 结果为Base64文本(用于提交密码)
 */
public class RsaUtil2 {

    public static String encryptString(String text) {
        try {
            return BytesEncoder.encode(RsaUtil.encryptByPublicKey(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any failure, including a null text, surfaces as an unchecked IllegalStateException,
            // so callers need no checked-exception handling.
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }
}
