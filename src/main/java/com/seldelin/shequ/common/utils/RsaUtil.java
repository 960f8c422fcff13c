/*
 * Keys are read lazily from a classpath properties file and cached in static fields; the
 * synchronized getters make concurrent first calls parse each key only once. Encryption and
 * decryption both go through doFinalInBlocks, which cuts the data into chunks and joins each
 * chunk's output. Encryption chunks are the key size in bytes minus 11, the room PKCS#1 padding
 * takes. Decryption chunks are the full key size, because each encrypted block is exactly that
 * long.
 */
package com.seldelin.shequ.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

import javax.crypto.Cipher;

import com.seldelin.shequ.common.utils.encoding.Base64Decoder;

/**
 * RSA加解密, 密钥对取自配置文件 rsa_keys.properties (public_key / private_key, DER的Base64)
 */
public class RsaUtil {
    private static final String KEY_FILE = "/rsa_keys.properties";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** PKCS1填充占用的字节数 */
    private static final int PADDING = 11;

    private static PublicKey publicKey;
    private static PrivateKey privateKey;

    /**
     * 用公钥加密, 超过一块的数据分块加密
     */
    public static byte[] encryptByPublicKey(byte[] data) throws Exception {
        PublicKey key = getPublicKey();
        // With a 2048-bit key, blocks are 256 bytes and plain chunks 245 bytes, so 500 bytes are
        // encrypted as 245, 245 and 10, giving 768 bytes.
        return doFinalInBlocks(Cipher.ENCRYPT_MODE, key, data, blockSize(key) - PADDING);
    }

    /**
     * 用私钥解密, 按密钥长度分块解密
     */
    public static byte[] decryptByPrivateKey(byte[] data) throws Exception {
        PrivateKey key = getPrivateKey();
        // Each 256-byte block of a 2048-bit key decrypts to its original chunk, so the 768 bytes
        // above come back as the 500 bytes that were encrypted.
        return doFinalInBlocks(Cipher.DECRYPT_MODE, key, data, blockSize(key));
    }

    public static synchronized PublicKey getPublicKey() throws Exception {
        if (publicKey == null) {
            publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64Decoder.decode(readKey("public_key"))));
        }
        return publicKey;
    }

    public static synchronized PrivateKey getPrivateKey() throws Exception {
        if (privateKey == null) {
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64Decoder.decode(readKey("private_key"))));
        }
        return privateKey;
    }

    private static String readKey(String name) throws Exception {
        Properties keys = new Properties();
        try (InputStream in = RsaUtil.class.getResourceAsStream(KEY_FILE)) {
            // getResourceAsStream gives null for a missing file, which is turned into an exception
            // that names the file.
            if (in == null) {
                throw new IllegalStateException("missing " + KEY_FILE);
            }
            keys.load(in);
        }
        return keys.getProperty(name);
    }

    private static int blockSize(Key key) {
        // The modulus bit length is rounded up to whole bytes, e.g. (2048 + 7) / 8 = 256 and (1023
        // + 7) / 8 = 128.
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    private static byte[] doFinalInBlocks(int mode, Key key, byte[] data, int block) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // One cipher serves every chunk, since each doFinal returns it to its initialised state.
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The last chunk takes only what remains; empty data skips the loop and yields an empty
        // array.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
