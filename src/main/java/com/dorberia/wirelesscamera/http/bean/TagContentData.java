/*
 * Carries a tag's id and name between screens through a Parcel and compares tags by id alone, so
 * the name plays no part in equals or hashCode. The Parcel constructor and writeToParcel must read
 * and write the same fields in the same order.
 */
package com.dorberia.wirelesscamera.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A tag (category) that the user can put on pictures. Two tags are the same tag when their ids
 * match, so lists from different replies can be compared.
 */
public class TagContentData implements Parcelable {

    private String id;
    private String categoryname;

    public TagContentData(String id, String categoryname) {
        this.id = id;
        this.categoryname = categoryname;
    }

    /**
     * Reads id before categoryname, matching the order of writeToParcel; changing one order
     * without the other swaps the two fields.
     */
    protected TagContentData(Parcel in) {
        id = in.readString();
        categoryname = in.readString();
    }

    public static final Creator<TagContentData> CREATOR = new Creator<TagContentData>() {
        @Override
        public TagContentData createFromParcel(Parcel in) {
            return new TagContentData(in);
        }

        @Override
        public TagContentData[] newArray(int size) {
            return new TagContentData[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TagContentData)) {
            return false;
        }
        // Objects.equals also treats two null ids as equal. For example, ids "7" and "7" with
        // names "A" and "B" are the same tag.
        return Objects.equals(id, ((TagContentData) obj).id);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, so equal tags share a hash code, as sets and maps require.
        return Objects.hashCode(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(categoryname);
    }
}
