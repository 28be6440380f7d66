/*
 * Parcelable authorization record holding a share id, user name and id, status and direction
 * codes, and the cameras the share covers. Parcelling writes the five scalar fields and then the
 * camera list, and the Parcel constructor reads them back in that order using
 * AuthorizeCameraBean.CREATOR. Equality and hashing use only shareid, so two records with the same
 * share id are equal even when their other fields differ. getCameraNames joins the camera names
 * into one bracketed string for display.
 */
package com.dorberia.wirelesscamera.http.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Objects;

public class AuthorizeContentData implements Parcelable {
        /**
         * userid : 1
         * status : 1
         * shareid : 1
         * direction : 1
         */
        private int shareid;
        private String username;
        private int userid;
        private int status;
        private int direction;
        private ArrayList<AuthorizeCameraBean> cameras;

    /**
     * Field reads must follow the order of writeToParcel: shareid, username, userid, status,
     * direction, then cameras.
     */
    public AuthorizeContentData(Parcel in) {
        shareid = in.readInt();
        username = in.readString();
        userid = in.readInt();
        status = in.readInt();
        direction = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given null, so a null camera
        // list stays null after the round trip.
        cameras = in.createTypedArrayList(AuthorizeCameraBean.CREATOR);
    }

    public static final Creator<AuthorizeContentData> CREATOR = new Creator<AuthorizeContentData>() {
        @Override
        public AuthorizeContentData createFromParcel(Parcel in) {
            return new AuthorizeContentData(in);
        }

        @Override
        public AuthorizeContentData[] newArray(int size) {
            return new AuthorizeContentData[size];
        }
    };

    public int getShareid() {
        return shareid;
    }

    public void setShareid(int shareid) {
        this.shareid = shareid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public ArrayList<AuthorizeCameraBean> getCameras() {
        return cameras;
    }

    public void setCameras(ArrayList<AuthorizeCameraBean> cameras) {
        this.cameras = cameras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(shareid);
        parcel.writeString(username);
        parcel.writeInt(userid);
        parcel.writeInt(status);
        parcel.writeInt(direction);
        // Writes the list length followed by each camera through its own writeToParcel.
        parcel.writeTypedList(cameras);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        AuthorizeContentData that = (AuthorizeContentData) obj;
        // Only shareid is compared, so collections treat records with the same share id as
        // duplicates.
        return shareid == that.shareid;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps hash-based sets and maps
        // consistent with equals.
        return Objects.hash(shareid);
    }

    /**
     * Joins camera names with commas and wraps them in brackets, for example names A and B give
     * "[A,B]". A null or empty list gives "", and so does a single camera with an empty name.
     */
    public String getCameraNames(){
        String result="";
        if(cameras!=null){
            for(int i=0;i<cameras.size();i++){
                // The first name is assigned without a comma so the result has no leading
                // separator.
                if(i==0){
                    result=cameras.get(i).getCameraName();
                }else {
                    result+=","+cameras.get(i).getCameraName();
                }
            }
            // Brackets are added only when something was joined, so an empty result stays ""
            // rather than "[]".
            if(!TextUtils.isEmpty(result)){
                result="[" + result +"]";
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "AuthorizeContentData{" +
                "shareid=" + shareid +
                ", username='" + username + '\'' +
                ", userid=" + userid +
                ", status=" + status +
                ", direction=" + direction +
                ", cameras=" + cameras +
                '}';
    }
}
