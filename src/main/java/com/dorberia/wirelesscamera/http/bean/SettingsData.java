/*
 * A flat record of camera settings and status values, each with a plain getter and setter that
 * store the value as given, with no range, format or null check. Most settings are ints, while
 * coordinates, names, ranges, the version, the date-time, the time zone and a few flags are
 * Strings kept as raw text. The scan fields repeat FieldScanData, the work-period fields repeat
 * WorkPeriodData, and isUploadImg repeats UploadImgData, each by the same name and type, so values
 * can be copied field for field between these classes.
 */
package com.dorberia.wirelesscamera.http.bean;

public class SettingsData {

    /**
     * Unset ints read 0, so a 0 from the source cannot be told apart from a missing value; for
     * example, new SettingsData().getCameraMode() returns 0 while getCameraName() returns null.
     */
    private int CameraMode;
    private int CaptureNumber;
    private int ImageQuality;
    private int Wireless;
    /**
     * PasswordSet is a String while Password below is an int; they are separate fields, and
     * nothing here keeps them consistent.
     */
    private String PasswordSet;
    private int Password;
    /**
     * CoordinateSwitch and CoordinateInput are independent of the Latitude and Longitude strings
     * below; no code here derives one from the other.
     */
    private int CoordinateSwitch;
    private String CoordinateInput;
    private int Signal;
    /**
     * Latitude and Longitude are stored as text and never parsed here, so a malformed value passes
     * through until a caller converts it.
     */
    private String Latitude;
    private String Longitude;
    private int ImageFormat;
    private String CameraName;
    /**
     * Battery, Signal and the other int fields accept any value, negatives included;
     * setBattery(-5) makes getBattery() return -5.
     */
    private int Battery;
    private int TransmitFrequency;
    private int VideoSize;
    private int TimeStamp;
    private int SmsSwitch;
    private int SensorLevel;
    private int ImageRecycle;
    private int ImageNight;
    private int ImageSize;
    private int SendingImageSize;
    /**
     * Raw text; no date or time format is checked here.
     */
    private String DataTime;
    private int VideoSound;
    private int Language;
    /**
     * SDCardFree, SDCardSize and SDRemainder are independent ints; nothing checks that free space
     * stays within the card size.
     */
    private int SDCardFree;
    private int SDCardSize;
    private int VideoLength;
    /**
     * Held as a String, so callers must parse it before comparing versions; plain string order
     * puts "1.10" before "1.9".
     */
    private String FirmwareVersion;
    private int PIRInterval;
    /**
     * The field is named Default, so its accessors are getDefault and setDefault, and the setter
     * needs this.Default because the parameter has the same name.
     */
    private int Default;
    /**
     * The only field with a lowercase initial; its accessors are getIsUploadImg and
     * setIsUploadImg. It is a String rather than a boolean, matching UploadImgData.
     */
    private String isUploadImg;
    private int MediaNumber;
    private int SDRemainder;
    private int PIRMode;
    /**
     * FieldScanRangeA and FieldScanRangeB, together with FieldScanInterval and TimeScan below,
     * mirror FieldScanData field for field.
     */
    private String FieldScanRangeA;
    private String FieldScanRangeB;
    /**
     * WorkPeriod, WorkRangeA and WorkRangeB mirror WorkPeriodData by name and type.
     */
    private int WorkPeriod;
    private String WorkRangeA;
    private String WorkRangeB;
    private int RequestInterval;
    private int FieldScanInterval;
    private int TimeScan;
    private int ThumbnailSize;
    /**
     * Free text with no format check; an unset value reads as null.
     */
    private String TimeZone;

    public int getCameraMode() {
        return CameraMode;
    }

    public void setCameraMode(int cameraMode) {
        this.CameraMode = cameraMode;
    }

    public int getCaptureNumber() {
        return CaptureNumber;
    }

    public void setCaptureNumber(int captureNumber) {
        this.CaptureNumber = captureNumber;
    }

    public int getImageQuality() {
        return ImageQuality;
    }

    public void setImageQuality(int imageQuality) {
        this.ImageQuality = imageQuality;
    }

    public int getWireless() {
        return Wireless;
    }

    public void setWireless(int wireless) {
        this.Wireless = wireless;
    }

    public String getPasswordSet() {
        return PasswordSet;
    }

    public void setPasswordSet(String passwordSet) {
        this.PasswordSet = passwordSet;
    }

    public int getPassword() {
        return Password;
    }

    public void setPassword(int password) {
        this.Password = password;
    }

    public int getCoordinateSwitch() {
        return CoordinateSwitch;
    }

    public void setCoordinateSwitch(int coordinateSwitch) {
        this.CoordinateSwitch = coordinateSwitch;
    }

    public String getCoordinateInput() {
        return CoordinateInput;
    }

    public void setCoordinateInput(String coordinateInput) {
        this.CoordinateInput = coordinateInput;
    }

    public int getSignal() {
        return Signal;
    }

    public void setSignal(int signal) {
        this.Signal = signal;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public int getImageFormat() {
        return ImageFormat;
    }

    public void setImageFormat(int imageFormat) {
        this.ImageFormat = imageFormat;
    }

    public String getCameraName() {
        return CameraName;
    }

    public void setCameraName(String cameraName) {
        this.CameraName = cameraName;
    }

    public int getBattery() {
        return Battery;
    }

    public void setBattery(int battery) {
        this.Battery = battery;
    }

    public int getTransmitFrequency() {
        return TransmitFrequency;
    }

    public void setTransmitFrequency(int transmitFrequency) {
        this.TransmitFrequency = transmitFrequency;
    }

    public int getVideoSize() {
        return VideoSize;
    }

    public void setVideoSize(int videoSize) {
        this.VideoSize = videoSize;
    }

    public int getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.TimeStamp = timeStamp;
    }

    public int getSmsSwitch() {
        return SmsSwitch;
    }

    public void setSmsSwitch(int smsSwitch) {
        this.SmsSwitch = smsSwitch;
    }

    public int getSensorLevel() {
        return SensorLevel;
    }

    public void setSensorLevel(int sensorLevel) {
        this.SensorLevel = sensorLevel;
    }

    public int getImageRecycle() {
        return ImageRecycle;
    }

    public void setImageRecycle(int imageRecycle) {
        this.ImageRecycle = imageRecycle;
    }

    public int getImageNight() {
        return ImageNight;
    }

    public void setImageNight(int imageNight) {
        this.ImageNight = imageNight;
    }

    public int getImageSize() {
        return ImageSize;
    }

    public void setImageSize(int imageSize) {
        this.ImageSize = imageSize;
    }

    public int getSendingImageSize() {
        return SendingImageSize;
    }

    public void setSendingImageSize(int sendingImageSize) {
        this.SendingImageSize = sendingImageSize;
    }

    public String getDataTime() {
        return DataTime;
    }

    public void setDataTime(String dataTime) {
        this.DataTime = dataTime;
    }

    public int getVideoSound() {
        return VideoSound;
    }

    public void setVideoSound(int videoSound) {
        this.VideoSound = videoSound;
    }

    public int getLanguage() {
        return Language;
    }

    public void setLanguage(int language) {
        this.Language = language;
    }

    public int getSDCardFree() {
        return SDCardFree;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the
     * assignment would write the parameter to itself and the field would stay unchanged.
     */
    public void setSDCardFree(int SDCardFree) {
        this.SDCardFree = SDCardFree;
    }

    public int getSDCardSize() {
        return SDCardSize;
    }

    public void setSDCardSize(int SDCardSize) {
        this.SDCardSize = SDCardSize;
    }

    public int getVideoLength() {
        return VideoLength;
    }

    public void setVideoLength(int videoLength) {
        this.VideoLength = videoLength;
    }

    public String getFirmwareVersion() {
        return FirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.FirmwareVersion = firmwareVersion;
    }

    public int getPIRInterval() {
        return PIRInterval;
    }

    /**
     * The parameter shadows the field here too, so the this. prefix must stay.
     */
    public void setPIRInterval(int PIRInterval) {
        this.PIRInterval = PIRInterval;
    }

    public int getDefault() {
        return Default;
    }

    public void setDefault(int Default) {
        this.Default = Default;
    }

    public String getIsUploadImg() {
        return isUploadImg;
    }

    public void setIsUploadImg(String isUploadImg) {
        this.isUploadImg = isUploadImg;
    }

    public int getMediaNumber() {
        return MediaNumber;
    }

    public void setMediaNumber(int mediaNumber) {
        this.MediaNumber = mediaNumber;
    }

    public int getSDRemainder() {
        return SDRemainder;
    }

    /**
     * This setter relies on the same this. prefix because the parameter shadows the field.
     */
    public void setSDRemainder(int SDRemainder) {
        this.SDRemainder = SDRemainder;
    }

    public int getPIRMode() {
        return PIRMode;
    }

    /**
     * The parameter shadows the field, so the this. prefix must stay.
     */
    public void setPIRMode(int PIRMode) {
        this.PIRMode = PIRMode;
    }

    public String getFieldScanRangeA() {
        return FieldScanRangeA;
    }

    public void setFieldScanRangeA(String fieldScanRangeA) {
        this.FieldScanRangeA = fieldScanRangeA;
    }

    public String getFieldScanRangeB() {
        return FieldScanRangeB;
    }

    public void setFieldScanRangeB(String fieldScanRangeB) {
        this.FieldScanRangeB = fieldScanRangeB;
    }

    public int getWorkPeriod() {
        return WorkPeriod;
    }

    public void setWorkPeriod(int workPeriod) {
        this.WorkPeriod = workPeriod;
    }

    public String getWorkRangeA() {
        return WorkRangeA;
    }

    public void setWorkRangeA(String workRangeA) {
        this.WorkRangeA = workRangeA;
    }

    public String getWorkRangeB() {
        return WorkRangeB;
    }

    public void setWorkRangeB(String workRangeB) {
        this.WorkRangeB = workRangeB;
    }

    public int getRequestInterval() {
        return RequestInterval;
    }

    public void setRequestInterval(int requestInterval) {
        this.RequestInterval = requestInterval;
    }

    public int getFieldScanInterval() {
        return FieldScanInterval;
    }

    public void setFieldScanInterval(int fieldScanInterval) {
        this.FieldScanInterval = fieldScanInterval;
    }

    public int getTimeScan() {
        return TimeScan;
    }

    public void setTimeScan(int timeScan) {
        this.TimeScan = timeScan;
    }

    public int getThumbnailSize() {
        return ThumbnailSize;
    }

    public void setThumbnailSize(int thumbnailSize) {
        this.ThumbnailSize = thumbnailSize;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(String timeZone) {
        this.TimeZone = timeZone;
    }
}
