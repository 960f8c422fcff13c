/*
 * Computes an MD5 digest as a 32-character lowercase hex string. It returns "" if the runtime has
 * no MD5.
 */
package com.chuanglan.cllc.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要计算，结果为十六进制字符串
 */

public class Md5Util {

    public static String md5(final String data) {
        String strMD5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Uses the platform default charset.
            md.update(data.getBytes());
            byte[] b = md.digest();
            StringBuffer sb = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                int i = b[offset];
                // Signed bytes are made unsigned and padded to two digits, so -1 gives "ff" and 5
                // gives "05".
                if (i < 0)
                    i += 256;
                if (i < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(i));
            }
            strMD5 = sb.toString();

        }catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        return strMD5;
    }
}
