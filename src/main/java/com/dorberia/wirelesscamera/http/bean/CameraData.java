/*
 * Holds one camera as parsed from the reply, with a getter and setter for every field.
 * writeToParcel and the Parcel constructor copy every field, so a CameraData passed through an
 * Intent or Bundle arrives as a new object with equal values. The two methods must list the same
 * fields in the same order with the same types: adding a field to one and not the other shifts
 * every later read. setters change only this object; nothing here sends a change to the server.
 */
package com.dorberia.wirelesscamera.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One camera of the user's camera list, as the server sends it. It travels between screens as a
 * Parcelable.
 */
public class CameraData implements Parcelable {
    /**
     * The server's row id of this camera (the batch delete sends it).
     */
    private String id;
    private String cameraId;
    private String cameraName;
    /**
     * The latest image; relative to BASE_URL unless it starts with http.
     */
    private String cameraUrl;
    /**
     * Signal strength 0..31 as text; 99 means no signal.
     */
    private String signal;
    /**
     * Battery level in percent, as text.
     */
    private String battery;
    /**
     * SD card size and free space, as decimal numbers in text.
     */
    private String sdcardSize;
    private String sdcardFree;
    /**
     * "ON" or "OFF".
     */
    private String isUploadImg;
    /**
     * Greater than 0 when the camera has pictures the user has not seen.
     */
    private int hasnewimage;
    private String modelcode;
    /**
     * The model prefix (see DeviceUtils).
     */
    private String brandNumber;
    private String serialNumber;
    private String iccid;
    private String imei;
    private String firmwareVersion;
    /**
     * Doubles default to 0.0 when the reply has no coordinates, so 0,0 cannot be told apart from a
     * real point there.
     */
    private double latitude;
    private double longitude;
    /**
     * Non-empty for a camera of the brirolin device cloud, which has live view.
     */
    private String tangedeviceid;
    /**
     * An int that stays 0 when the reply leaves it out.
     */
    private int tangeuserid;
    /**
     * The id of the camera's owner.
     */
    private int userId;
    /**
     * The camera's settings as JSON text.
     */
    private String settings;
    /**
     * True when the signed-in user owns the camera rather than having it shared.
     */
    private boolean owner;
    /**
     * Client side only: 1 for the camera selected in a list.
     */
    private int isSelected;

    /**
     * Leaves every field at its default: null strings, 0 numbers, and owner false.
     */
    public CameraData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CameraData(Parcel in) {
        id = in.readString();
        cameraId = in.readString();
        cameraName = in.readString();
        cameraUrl = in.readString();
        signal = in.readString();
        battery = in.readString();
        sdcardSize = in.readString();
        sdcardFree = in.readString();
        isUploadImg = in.readString();
        hasnewimage = in.readInt();
        modelcode = in.readString();
        brandNumber = in.readString();
        serialNumber = in.readString();
        iccid = in.readString();
        imei = in.readString();
        firmwareVersion = in.readString();
        // Read as doubles to match writeDouble; reading them as any other type would misalign
        // every field after them.
        latitude = in.readDouble();
        longitude = in.readDouble();
        tangedeviceid = in.readString();
        tangeuserid = in.readInt();
        userId = in.readInt();
        settings = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        owner = in.readByte() != 0;
        isSelected = in.readInt();
    }

    /**
     * Parcelable requires a public static final CREATOR; the system looks it up when unparceling,
     * and newArray sizes typed arrays.
     */
    public static final Creator<CameraData> CREATOR = new Creator<CameraData>() {
        @Override
        public CameraData createFromParcel(Parcel in) {
            return new CameraData(in);
        }

        @Override
        public CameraData[] newArray(int size) {
            return new CameraData[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraUrl() {
        return cameraUrl;
    }

    public void setCameraUrl(String cameraUrl) {
        this.cameraUrl = cameraUrl;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getSdcardSize() {
        return sdcardSize;
    }

    public void setSdcardSize(String sdcardSize) {
        this.sdcardSize = sdcardSize;
    }

    public String getSdcardFree() {
        return sdcardFree;
    }

    public void setSdcardFree(String sdcardFree) {
        this.sdcardFree = sdcardFree;
    }

    public String getIsUploadImg() {
        return isUploadImg;
    }

    public void setIsUploadImg(String isUploadImg) {
        this.isUploadImg = isUploadImg;
    }

    public int getHasnewimage() {
        return hasnewimage;
    }

    public void setHasnewimage(int hasnewimage) {
        this.hasnewimage = hasnewimage;
    }

    public String getModelcode() {
        return modelcode;
    }

    public void setModelcode(String modelcode) {
        this.modelcode = modelcode;
    }

    public String getBrandNumber() {
        return brandNumber;
    }

    public void setBrandNumber(String brandNumber) {
        this.brandNumber = brandNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTangedeviceid() {
        return tangedeviceid;
    }

    public void setTangedeviceid(String tangedeviceid) {
        this.tangedeviceid = tangedeviceid;
    }

    public int getTangeuserid() {
        return tangeuserid;
    }

    public void setTangeuserid(int tangeuserid) {
        this.tangeuserid = tangeuserid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order mirrors the constructor. Because most fields are strings, swapping two of them,
        // say signal and battery, would silently put each value in the other field with no error.
        dest.writeString(id);
        dest.writeString(cameraId);
        dest.writeString(cameraName);
        dest.writeString(cameraUrl);
        dest.writeString(signal);
        dest.writeString(battery);
        dest.writeString(sdcardSize);
        dest.writeString(sdcardFree);
        dest.writeString(isUploadImg);
        // Written as an int between strings; the reader must use readInt at exactly this point.
        dest.writeInt(hasnewimage);
        dest.writeString(modelcode);
        dest.writeString(brandNumber);
        dest.writeString(serialNumber);
        dest.writeString(iccid);
        dest.writeString(imei);
        dest.writeString(firmwareVersion);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(tangedeviceid);
        dest.writeInt(tangeuserid);
        dest.writeInt(userId);
        dest.writeString(settings);
        // A boolean is written as a byte, 1 or 0; Parcel.writeBoolean exists only from API 29, so
        // the byte form works on every version.
        dest.writeByte((byte) (owner ? 1 : 0));
        dest.writeInt(isSelected);
    }
}
