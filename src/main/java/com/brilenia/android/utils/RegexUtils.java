/*
 * Checks input text against three fixed, precompiled patterns. Each check treats null as a failed
 * match rather than throwing.
 */
package com.brilenia.android.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegexUtils {

    /** 大陆手机号: 1 开头, 第二位 3-9, 共 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 密码: 6 到 16 位, 只含数字与字母, 且两者都有 */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");

    /** 身份证号: 15 位数字, 或 17 位数字加一位数字或 X */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    public static boolean isMobileExact(CharSequence input) {
        // matches() checks the whole input, so the anchors only repeat what matches() already
        // requires.
        return input != null && MOBILE.matcher(input).matches();
    }

    public static boolean isPassword(String input) {
        return input != null && PASSWORD.matcher(input).matches();
    }

    public static boolean isIDCard(String input) {
        return input != null && ID_CARD.matcher(input).matches();
    }
}
