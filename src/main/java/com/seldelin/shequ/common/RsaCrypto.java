/*
 * Both operations use the key pair that RsaUtil loads. sign signs with the private key and returns
 * the signature through BytesEncoder. decrypt Base64-decodes its input, lets RsaUtil decrypt it in
 * blocks and reads the bytes as UTF-8.
 */
package com.seldelin.shequ.common;

import com.seldelin.shequ.common.utils.RsaUtil;
import com.seldelin.shequ.common.utils.encoding.Base64Decoder;
import com.seldelin.shequ.common.utils.encoding.BytesEncoder;

import java.nio.charset.StandardCharsets;
import java.security.Signature;

/**
 * 请求签名(mac)与服务器下发的加密字段的解密, 密钥见 RsaUtil
 */
public class RsaCrypto {
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * 用私钥对数据签名, 返回Base64
     */
    public static String sign(byte[] data) throws Exception {
        // A new Signature is made on every call, because a Signature object keeps state between
        // calls.
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(RsaUtil.getPrivateKey());
        signature.update(data);
        return BytesEncoder.encode(signature.sign());
    }

    /**
     * 解密服务器用公钥加密并Base64编码的字段
     */
    public static String decrypt(String encrypted) {
        try {
            return new String(RsaUtil.decryptByPrivateKey(Base64Decoder.decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as bad Base64, a mismatched key or a missing key file, becomes an
            // unchecked exception, so callers need no throws clause.
            throw new IllegalStateException("RSA decrypt failed", e);
        }
    }
}
