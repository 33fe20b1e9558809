package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Stand-in for OkGo 2.x's HttpHeaders (not served by any registry): header names and values
 * in the order they were put; a null value is not sent.
 */
public class HttpHeaders extends LinkedHashMap<String, String> {
}
