/*
 * Read-only holder with getters but no setters or constructor parameters, so its two fields are
 * only ever filled by reflection, such as JSON parsing.
 */
package com.dorberia.wirelesscamera.http.bean;

/**
 * An animal type in a check list, with whether the user has ticked it.
 */
public class AnimalTypeData {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
