/*
 * A mutable holder passed from the receive tasks through buffering to the decoders and listeners.
 * VideoSyncController and AudioDecoder read the codec, flags, sub type and playback fields set by
 * whoever builds the frame. The three-argument constructor leaves codec and sub type at 0, so such
 * a frame counts as main channel and as not video until setMediaCodec is called.
 */
package com.tg.data.http.entity;

/**
 * One media frame from a camera with the fields of its 16-byte frame header.
 */
public class AVFrames {
    /**
     * The codec value from the frame header; it decides video versus audio, and AAC, in the checks
     * below.
     */
    private int mediaCodec;
    /**
     * The raw header flags; on a video frame, 1 marks a key frame.
     */
    private int flags;
    private byte[] data;
    /**
     * Kept as a long; RecvAudioTask fills it from the header's 32-bit int timestamp.
     */
    private long timestamp;
    private int sortNo;
    private int subType;
    /**
     * RecvAudioTask sets it for channel 4, and VideoSyncController sends such frames as main video
     * whatever their sub type.
     */
    private boolean playback;
    private byte recordEnable;
    private boolean speed;
    private boolean end;
    private boolean updatedIfNoKeyFrame;
    private boolean cloudPlayUpdateFromCloudData;
    /** Device UTC time (ms) at which the live stream started; 0 when not known. */
    public long starterUtcTimestamp = 0;

    public AVFrames() {
    }

    public AVFrames(int flags, byte[] data, long timestamp) {
        this.flags = flags;
        this.data = data;
        this.timestamp = timestamp;
    }

    public int getMediaCodec() {
        return mediaCodec;
    }

    public void setMediaCodec(int mediaCodec) {
        this.mediaCodec = mediaCodec;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public boolean isPlayback() {
        return playback;
    }

    public void setPlayback(boolean playback) {
        this.playback = playback;
    }

    public byte getRecordEnable() {
        return recordEnable;
    }

    public void setRecordEnable(byte recordEnable) {
        this.recordEnable = recordEnable;
    }

    /** H.264 (78), MJPEG (79), H.265 (80) and the other JPEG flavour (10) are video. */
    public boolean isVideoMediaFormat() {
        // Codec 0, the default, is not video, so isKeyFrame is false for it.
        return mediaCodec == 78 || mediaCodec == 79 || mediaCodec == 80 || mediaCodec == 10;
    }

    /** Flags 1 marks a video key frame. */
    public boolean isKeyFrame() {
        // Both checks are needed: an audio frame with flags 1 is not a key frame.
        return isVideoMediaFormat() && flags == 1;
    }

    /** Sub type 0 is the main video channel; others come from a second lens. */
    public boolean isMainChannel() {
        return subType == 0;
    }

    /** Audio codec 0x88 is AAC; the devices' other audio is G.711 A-law (0x8A). */
    public boolean isAudioAac() {
        return mediaCodec == 0x88;
    }

    /** The frame's time in ms, used for play progress. */
    public long getTimes() {
        // Returns the same value as getTimestamp.
        return timestamp;
    }

    /** Marker frame: the source's play speed changed. */
    public boolean isSpeed() {
        return speed;
    }

    public void setSpeed(boolean speed) {
        this.speed = speed;
    }

    /** Marker frame: the source has no more frames. */
    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    /** Progress is reported for this frame even while the decoder waits for a key frame. */
    public boolean isUpdatedIfNoKeyFrame() {
        return updatedIfNoKeyFrame;
    }

    public void setUpdatedIfNoKeyFrame(boolean updatedIfNoKeyFrame) {
        this.updatedIfNoKeyFrame = updatedIfNoKeyFrame;
    }

    /** A cloud progress frame whose payload is the segment's sort number. */
    public boolean isCloudPlayUpdateFromCloudData() {
        return cloudPlayUpdateFromCloudData;
    }

    public void setCloudPlayUpdateFromCloudData(boolean cloudPlayUpdateFromCloudData) {
        this.cloudPlayUpdateFromCloudData = cloudPlayUpdateFromCloudData;
    }
}
