package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo 2.x's CacheMode (not served by any registry): the app only turns caching off.
 */
public enum CacheMode {
    NO_CACHE
}
