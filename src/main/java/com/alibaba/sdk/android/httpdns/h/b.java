/*
 * Holds one string per instance; h swaps in a new value and also appends "&&" plus that value to a
 * static builder shared across the process, which the no-argument a() turns into a new instance.
 */
package com.alibaba.sdk.android.httpdns.h;

import android.content.Context;

import java.util.HashMap;

public class b {
    private String d;
    private static StringBuilder a = new StringBuilder();

    private static a b = new a();

    private static HashMap<String, Boolean> i = new HashMap<String, Boolean>();

    private boolean i_2 = true;

    private b(String value) {
        this.d = value;
    }

    public static b a(String value) {
        return new b(value);
    }

    /**
     * After h("x") then h("y"), on any instances, this yields an instance holding "&&x&&y".
     */
    public static b a() {
        return new b(a.toString());
    }

    public void h(String value) {
        this.d = value;
        a.append("&&").append(value);
    }

    public void a(String domain, String func, String course, int statusCode, int qpsFlag) {

    }

    public void a(String domain, String func, String course, int statusCode) {

    }

    public void j(String tag) {

    }


    public static void a(Context context) {

    }

    public static void a(String flag, boolean value) {

    }
}
