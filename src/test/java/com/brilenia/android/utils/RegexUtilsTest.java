/*
 * Pins the input rules RegexUtils enforces for mobile numbers, passwords and identity card
 * numbers, each with cases just inside and just outside the rule.
 */
package com.brilenia.android.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 注册、登录、改密、绑卡的输入校验 */
public class RegexUtilsTest {

    @Test
    public void mobileIsElevenDigitsStartingOneThreeToNine() {
        assertTrue(RegexUtils.isMobileExact("13812345678"));
        assertTrue(RegexUtils.isMobileExact("19912345678"));
        // Eleven digits are not enough on their own: a second digit of 2 is rejected.
        assertFalse(RegexUtils.isMobileExact("12812345678"));
        assertFalse(RegexUtils.isMobileExact("1381234567"));
        assertFalse(RegexUtils.isMobileExact("138123456789"));
        assertFalse(RegexUtils.isMobileExact("1381234567a"));
        // Null input must give false rather than throw.
        assertFalse(RegexUtils.isMobileExact(null));
    }

    @Test
    public void passwordNeedsLettersAndDigitsSixToSixteen() {
        assertTrue(RegexUtils.isPassword("abc123"));
        assertTrue(RegexUtils.isPassword("A1f7C8v4E5h8X5n1"));
        assertFalse(RegexUtils.isPassword("abc12"));
        assertFalse(RegexUtils.isPassword("A1h9L7t3R9p5K3q5l"));
        // Six letters alone or six digits alone fail, and so does a symbol such as an exclamation
        // mark.
        assertFalse(RegexUtils.isPassword("abcdef"));
        assertFalse(RegexUtils.isPassword("123456"));
        assertFalse(RegexUtils.isPassword("abc12!"));
    }

    @Test
    public void idCardIsFifteenOrEighteenCharacters() {
        assertTrue(RegexUtils.isIDCard("11010519491231002X"));
        assertTrue(RegexUtils.isIDCard("110105194912310021"));
        assertTrue(RegexUtils.isIDCard("110105491231002"));
        assertFalse(RegexUtils.isIDCard("11010519491231002"));
        // An 18th character of X passes but Y fails, and 17 characters fail.
        assertFalse(RegexUtils.isIDCard("11010519491231002Y"));
    }
}
