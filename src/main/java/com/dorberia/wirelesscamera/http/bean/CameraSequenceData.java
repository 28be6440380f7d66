/*
 * Parcelable pair of a camera id and its sequence position. ParamsHelper.buildCameraSequenceParams
 * serializes lists of these to JSON with Gson.
 */
package com.dorberia.wirelesscamera.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraSequenceData implements Parcelable {
    /**
     * Gson uses these field names as JSON keys, so renaming a field changes the request body.
     */
    private String cameraId;
    private int sequence;

    /**
     * key becomes cameraId and value becomes sequence.
     */
    public CameraSequenceData(String key, int value) {
        cameraId = key;
        sequence = value;
    }

    /**
     * Reads the string and then the int, the same order writeToParcel uses.
     */
    public CameraSequenceData(Parcel in) {
        cameraId = in.readString();
        sequence = in.readInt();
    }

    public static final Creator<CameraSequenceData> CREATOR = new Creator<CameraSequenceData>() {
        @Override
        public CameraSequenceData createFromParcel(Parcel in) {
            return new CameraSequenceData(in);
        }

        @Override
        public CameraSequenceData[] newArray(int size) {
            return new CameraSequenceData[size];
        }
    };

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cameraId);
        parcel.writeInt(sequence);
    }

    @Override
    public String toString() {
        return "CameraSequenceData{" +
                "cameraId='" + cameraId + '\'' +
                ", sequence=" + sequence +
                '}';
    }
}
