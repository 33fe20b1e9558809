/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.brilenia.android;

/**
 * 权限的静态常量
 */
public final class Manifest {
    public final static class permission {
        public static final String android = "getui.permission.GetuiService.com.brilenia.android";
    }
}
