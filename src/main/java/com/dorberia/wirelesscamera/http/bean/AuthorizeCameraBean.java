/*
 * Parcelable camera entry inside an authorization record, holding an id, name, model and share
 * code. writeToParcel writes the four fields in a fixed order, and the Parcel constructor reads
 * them back in the same order. CREATOR uses that constructor to rebuild single instances and sizes
 * arrays for them.
 */
package com.dorberia.wirelesscamera.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorizeCameraBean implements Parcelable {
    private int cameraId;
    private String cameraName;
    private String cameraModel;
    private String sharecode;


    /**
     * Reads must match writeToParcel exactly: one int, then three strings. Reordering either side
     * shifts every later field and mixes up the names, models and codes.
     */
    public AuthorizeCameraBean(Parcel in) {
        cameraId = in.readInt();
        cameraName = in.readString();
        cameraModel = in.readString();
        sharecode = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling. AuthorizeContentData also passes
     * it to createTypedArrayList to rebuild its camera list.
     */
    public static final Creator<AuthorizeCameraBean> CREATOR = new Creator<AuthorizeCameraBean>() {
        @Override
        public AuthorizeCameraBean createFromParcel(Parcel in) {
            return new AuthorizeCameraBean(in);
        }

        @Override
        public AuthorizeCameraBean[] newArray(int size) {
            return new AuthorizeCameraBean[size];
        }
    };

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraModel() {
        return cameraModel;
    }

    public void setCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
    }

    public String getSharecode() {
        return sharecode;
    }

    public void setSharecode(String sharecode) {
        this.sharecode = sharecode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order here defines the parcel layout that the constructor above depends on.
        parcel.writeInt(cameraId);
        parcel.writeString(cameraName);
        parcel.writeString(cameraModel);
        parcel.writeString(sharecode);
    }

    @Override
    public String toString() {
        return "AuthorizeCameraBean{" +
                "cameraId=" + cameraId +
                ", cameraName='" + cameraName + '\'' +
                ", cameraModel='" + cameraModel + '\'' +
                ", sharecode='" + sharecode + '\'' +
                '}';
    }
}
