/*
 * Carries one category name; with no setter or constructor, only reflection can fill it.
 */
package com.dorberia.wirelesscamera.http.bean;

/**
 * A picture category as a check-list entry.
 */
public class CategoryData {

    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }
}
