/*
 * Holds the single isUploadImg string, with the same name and type as in SettingsData; null until
 * set.
 */
package com.dorberia.wirelesscamera.http.bean;

public class UploadImgData {

    private String isUploadImg;

    public String getIsUploadImg() {
        return isUploadImg;
    }

    public void setIsUploadImg(String isUploadImg) {
        this.isUploadImg = isUploadImg;
    }

}
