/*
 * Encrypts and decrypts short strings with AES in CBC mode under a single key per install. Both
 * directions get the key through key(), which loads it from private preferences or creates it
 * there once, then caches it for the process. Each output carries its own IV, so encryption and
 * decryption share no state other than the key.
 */
package com.brilenia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存的帐号、会话等信息的加解密 (AES/CBC).
 * 密钥在本机首次使用时随机生成, 只存于应用私有的 SharedPreferences, 不随安装包发布;
 * 密文为 Base64(16 字节 IV + 密文).
 */
public class ConcealUtils {

    private static final String KEY_PREFS = "conceal_key";
    private static final String KEY_NAME = "key";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Cached after the first key() call and guarded by the class lock that key() holds.
     */
    private static SecretKeySpec sKey;

    /** 空串或 null 得 "" */
    public static String encrypt(String plain) {
        if (StringUtils.isEmpty(plain)) {
            return "";
        }
        try {
            byte[] iv = new byte[16];
            // A fresh random IV on each call makes the same text encrypt differently every time;
            // decrypt reads it back from the first 16 bytes.
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(UTF8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Crypto failures here become an unchecked exception rather than an empty result.
            throw new IllegalStateException(e);
        }
    }

    /** 空串得 ""; 无法解开 (数据损坏或密钥已变) 也得 "", 即视为未保存 */
    public static String decrypt(String encrypted) {
        if (StringUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            // Sixteen bytes or fewer leave no ciphertext after the IV, so the input is treated as
            // unsaved.
            if (in.length <= 16) {
                return "";
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), UTF8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * synchronized so two first callers cannot each generate and store a different key.
     */
    private static synchronized SecretKeySpec key() {
        if (sKey == null) {
            SharedPreferences sp = Utils.getApp().getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
            String stored = sp.getString(KEY_NAME, null);
            byte[] raw;
            if (stored == null) {
                raw = new byte[16];
                RANDOM.nextBytes(raw);
                // commit writes synchronously, so the key is on disk before anything encrypted
                // with it is returned; if the stored key is ever lost, a new one is made and older
                // values decrypt to "".
                sp.edit().putString(KEY_NAME, Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
            } else {
                raw = Base64.decode(stored, Base64.NO_WRAP);
            }
            sKey = new SecretKeySpec(raw, "AES");
        }
        return sKey;
    }
}
