/*
 * Represents one row of a sectioned list: either a section header built from a flag and header
 * text, or a photo or video record with server ids, remote URLs, local paths, access paths, a
 * likeability string and a list of TagContentData tags. It implements Parcelable so instances can
 * be passed between Android components. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order. Getters and
 * setters store and return references without copying, so changing a returned category list
 * changes the entry.
 */
package com.dorberia.wirelesscamera.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class ContentData extends SectionEntity implements Parcelable {

    /**
     * Like every String field here it may be null; writeString and readString carry null through
     * unchanged.
     */
    private String id;
    private String cameraId;
    private String dateTaken;
    private String fullimageName;
    private String thumbnailUrl;
    private String thumbnailName;
    private String thumbnailPath;//本地路径
    private String smallVedeoPath;//本地路径
    private String fullimageUrl;
    private String videoImgUrl;
    private int type;//0图片，1视频
    private int hasFullImage;//是否有原图

    private String thumbnailAccessPath;//缩略图访问的地址：domainUrl+url
    private String fullimageAccessPath;//完整的图片的访问地址
    private String videoImgAccessPath;//视频封面图片的访问地址

    /**
     * Kept as text; nothing in this class parses it or checks its range.
     */
    private String likeability;

    /**
     * May be null; a null list is written as a count of -1 and read back as null, not as an empty
     * list.
     */
    private List<TagContentData> category;


    /**
     * Builds a header row when isHeader is true; every media field stays null or 0, so
     * row-rendering code must check isHeader before reading them.
     */
    public ContentData(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Reads in exactly the order writeToParcel writes: ten strings, two ints, three access-path
     * strings, the header byte, header, likeability, then the tag list. Adding, removing or
     * reordering a field on only one side shifts every later read onto the wrong value.
     */
    public ContentData(Parcel in) {
        super(in);
        id = in.readString();
        cameraId = in.readString();
        dateTaken = in.readString();
        fullimageName = in.readString();
        thumbnailUrl = in.readString();
        thumbnailName = in.readString();
        thumbnailPath = in.readString();
        smallVedeoPath = in.readString();
        fullimageUrl = in.readString();
        videoImgUrl = in.readString();
        type = in.readInt();
        hasFullImage = in.readInt();

        thumbnailAccessPath = in.readString();
        fullimageAccessPath = in.readString();
        videoImgAccessPath = in.readString();

        // The flag travels as a single byte, and any non-zero byte reads as true.
        isHeader = in.readByte() != 0;
        header = in.readString();
        likeability = in.readString();
        // Rebuilds each element through TagContentData.CREATOR, so TagContentData must stay
        // Parcelable with that field.
        category = in.createTypedArrayList(TagContentData.CREATOR);
    }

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

    public String getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getFullimageName() {
        return fullimageName;
    }

    public void setFullimageName(String fullimageName) {
        this.fullimageName = fullimageName;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailName() {
        return thumbnailName;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getSmallVedeoPath() {
        return smallVedeoPath;
    }

    public void setSmallVedeoPath(String smallVedeoPath) {
        this.smallVedeoPath = smallVedeoPath;
    }

    public String getFullimageUrl() {
        return fullimageUrl;
    }

    public void setFullimageUrl(String fullimageUrl) {
        this.fullimageUrl = fullimageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHasFullImage() {
        return hasFullImage;
    }

    public void setHasFullImage(int hasFullImage) {
        this.hasFullImage = hasFullImage;
    }

    public String getThumbnailAccessPath() {
        return thumbnailAccessPath;
    }

    public void setThumbnailAccessPath(String thumbnailAccessPath) {
        this.thumbnailAccessPath = thumbnailAccessPath;
    }

    public String getFullimageAccessPath() {
        return fullimageAccessPath;
    }

    public void setFullimageAccessPath(String fullimageAccessPath) {
        this.fullimageAccessPath = fullimageAccessPath;
    }

    public String getVideoImgAccessPath() {
        return videoImgAccessPath;
    }

    public void setVideoImgAccessPath(String videoImgAccessPath) {
        this.videoImgAccessPath = videoImgAccessPath;
    }

    public String getLikeability() {
        return likeability;
    }

    public void setLikeability(String likeability) {
        this.likeability = likeability;
    }

    public List<TagContentData> getCategory() {
        return category;
    }

    public void setCategory(List<TagContentData> category) {
        this.category = category;
    }

    /**
     * The write order below is the wire format shared with the Parcel constructor; flags is
     * ignored, so the output is the same in every context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cameraId);
        dest.writeString(dateTaken);
        dest.writeString(fullimageName);
        dest.writeString(thumbnailUrl);
        dest.writeString(thumbnailName);
        dest.writeString(thumbnailPath);
        dest.writeString(smallVedeoPath);
        dest.writeString(fullimageUrl);
        dest.writeString(videoImgUrl);
        dest.writeInt(type);
        dest.writeInt(hasFullImage);

        dest.writeString(thumbnailAccessPath);
        dest.writeString(fullimageAccessPath);
        dest.writeString(videoImgAccessPath);

        // Written as 1 for true and 0 for false to fit in one byte.
        dest.writeByte((byte) (isHeader ? 1 : 0));
        dest.writeString(header);
        dest.writeString(likeability);
        // Each TagContentData writes itself through its own writeToParcel.
        dest.writeTypedList(category);
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are embedded in the parcel.
        return 0;
    }

    /**
     * Parcel looks up this public static final field by name to rebuild ContentData, so its name
     * and modifiers must stay as they are.
     */
    public static final Creator<ContentData> CREATOR = new Creator<ContentData>() {
        @Override
        public ContentData createFromParcel(Parcel in) {
            return new ContentData(in);
        }

        @Override
        public ContentData[] newArray(int size) {
            // Returns an array of nulls, which the framework fills when it unparcels ContentData
            // arrays.
            return new ContentData[size];
        }
    };
}
