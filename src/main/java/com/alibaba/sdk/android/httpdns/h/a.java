package com.alibaba.sdk.android.httpdns.h;

/**
 * The reporter helper that {@link b} keeps one shared instance of (vendor code, obfuscated
 * name). b only creates it; none of its members are called, so it has none here.
 */
public class a {
}
