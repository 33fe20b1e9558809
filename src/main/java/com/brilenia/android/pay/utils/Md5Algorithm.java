/*
 * Computes the lowercase-hex MD5 order signature through a stateless eager singleton.
 */
package com.brilenia.android.pay.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 订单 MD5 签名
 */
public class Md5Algorithm {
    private static final Md5Algorithm INSTANCE = new Md5Algorithm();

    public static Md5Algorithm getInstance() {
        return INSTANCE;
    }

    /**
     * 签名 = MD5(待签名串 + "&key=" + 商户密钥), 小写十六进制
     */
    public String sign(String content, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((content + "&key=" + key).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte unsigned and %02x pads it to two digits, so
                // byte -1 becomes "ff", byte 5 becomes "05", and the result is always 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as unchecked so sign needs no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
