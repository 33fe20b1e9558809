/*
 * Tells whether a URL's host is one of a fixed list of ad hosts or a subdomain of one; empty URLs
 * and URLs without a host count as not ads.
 */
package com.brilenia.android.utils;

import android.content.Context;
import android.net.Uri;

/**
 * 网页广告过滤: 请求的主机属于下列广告网络时不加载
 */
public class ADFilterTool {

    /** 广告主机 (含其子域名) */
    private static final String[] AD_HOSTS = {
            "doubleclick.net",
            "googlesyndication.com",
            "googleadservices.com",
            "pos.baidu.com",
            "cpro.baidu.com",
            "cpro.baidustatic.com",
    };

    public static boolean hasAd(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (StringUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase();
        for (String ad : AD_HOSTS) {
            // Matches only on a dot boundary, so "a.doubleclick.net" matches and
            // "notdoubleclick.net" does not; the host is lowercased first, so "DoubleClick.NET"
            // also matches.
            if (host.equals(ad) || host.endsWith("." + ad)) {
                return true;
            }
        }
        return false;
    }
}
