/*
 * Runs one camera channel's video receive loop. Each pass reads a frame header from the camera's
 * P2P session, parses it, then does one of three things: hands codec-0 control frames to the
 * camera's callbacks, reads and wraps video payloads, or resynchronizes the stream. Video frames
 * go into a VideoBuffering whose ready frames reach a VideoSyncController. The loop shares state
 * with the camera (iFrameFirst, isPlaybackPause, videoLagStartPts), which it resets at the start.
 * When the channel stops it reports traffic and lag totals and tears down the buffering and the
 * monitor.
 */
package com.tg.app.camera;

import com.brirolin.core.buffering.MediaReceivingSyncStatistic;
import com.brirolin.core.buffering.VideoBuffering;
import com.brirolin.core.buffering.VideoRenderDelayStatistic;
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant;
import com.brirolin.core.camera.base.tookit.VideoReceiveMonitor;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.util.HashMap;

public final class VideoReceiveTask implements Runnable {
    public final P2pCamera camera;
    public final int channel;
    public final VideoReceiveMonitor receiveMonitor;
    public final VideoBuffering videoBuffering;
    public final VideoSyncController frameReadyListener;
    /**
     * Maps a sub type (boxed Integer) to the last sort number handed out for it on channel 3; the
     * else branch also uses key 0. It is cleared when run exits.
     */
    public transient final HashMap sortNoBySubType;
    /**
     * Last sort number the device sent on channel 3, shared across all sub types; used to detect
     * whether consecutive frames are contiguous.
     */
    public int lastSortNo;
    /**
     * Latches true at the first header with a nonzero sub type and is not reset inside run.
     */
    public boolean subTypeSeen;

    public VideoReceiveTask(P2pCamera camera, int channel) {
        this.camera = camera;
        this.sortNoBySubType = new HashMap();
        this.receiveMonitor = new VideoReceiveMonitor(camera.uid);
        this.videoBuffering = new VideoBuffering();
        this.frameReadyListener = new VideoSyncController(this);
        this.channel = channel;
    }

    @Override
    public final void run() {
        TGLog.d("CameraLog", this.camera.getTag() + " Video (%s) Start ..... " + " %s", this.camera.deviceName, Thread.currentThread().getName());
        // A new session must wait for a key frame before delivering anything and must not start
        // paused.
        this.camera.iFrameFirst = false;
        this.camera.isPlaybackPause = false;
        // Channel 6 never starts the receive monitor, and later never updates it.
        if (this.channel != 6) {
            this.receiveMonitor.launch();
        }
        MediaReceivingSyncStatistic.clear();
        // The ready-frame listener is attached before launch so it is in place when buffering
        // starts.
        this.videoBuffering.setOnFrameReady(this.frameReadyListener);
        // Channel 3 is the channel this code treats as playback: it calls playbackListener and
        // marks frames as playback there.
        if (this.channel == 3) {
            this.videoBuffering.setEnable(false);
        }
        this.videoBuffering.launch(this.channel);
        // With a negative session ID the loop is skipped, but the buffering and monitor are still
        // torn down below.
        if (this.camera.sessionID >= 0) {
            long startTime = System.currentTimeMillis();
            this.camera.videoLagStartPts = 0;
            long jankTotal = 0;
            int jankCount = 0;
            int nReadSize = -1;
            int nCodecId = -1;
            while (this.camera.isReadChannelRuning(this.channel)) {
                // Asks for a 16-byte header; the returned array may also carry the payload (see
                // the length check further down).
                byte[] pFrameHeader = this.camera.readP2PData((byte) this.channel, 16);
                if (pFrameHeader != null) {
                    // The & 255 masks turn signed bytes into values 0..255.
                    nCodecId = pFrameHeader[0] & 255;
                    int subType = pFrameHeader[1] & 255;
                    int flags = pFrameHeader[2] & 255;
                    int utcTimeInSecond = 0;
                    // For control frames, bytes 4..7 may hold a little-endian UTC time in seconds;
                    // if parsing throws, utcTimeInSecond stays 0.
                    if (nCodecId == 0 && pFrameHeader.length >= 8) {
                        try {
                            utcTimeInSecond = Packet.byteArrayToInt_Little(pFrameHeader, 4);
                        } catch (Throwable ignore) {
                            ;
                        }
                    }
                    // Byte 4 is also read as the record flag, remapped 0 to 1 and 1 to 2; any
                    // other value passes through unchanged.
                    byte recordEnable = (byte) pFrameHeader[4];
                    if (recordEnable == 0) {
                        recordEnable = 1;
                    } else if (recordEnable == 1) {
                        recordEnable = 2;
                    }
                    TGLog.d("CameraLog", "receiveIOCtrlData enable ==  " + recordEnable);
                    // Bytes 5..7 form a 24-bit little-endian sort number, e.g. 0x01,0x02,0x03
                    // gives 0x030201 = 197121.
                    int sortNum = ((pFrameHeader[5] & 255) | ((pFrameHeader[6] & 255) << 8)) | ((pFrameHeader[7] & 255) << 16);
                    nReadSize = Packet.byteArrayToInt_Little(pFrameHeader, 8);
                    int timestamp = Packet.byteArrayToInt_Little(pFrameHeader, 12);
                    // Only media frames update the receiving-sync statistic; every header, control
                    // ones included, updates the render-delay statistic below.
                    if (nCodecId != 0) {
                        MediaReceivingSyncStatistic.setLastReceivedVideoFrameTimestamp(timestamp);
                        MediaReceivingSyncStatistic.calculate();
                    }
                    // Channel 6 forces sub type 1 whatever the header says.
                    if (this.channel == 6) {
                        subType = 1;
                    }
                    TGLog.d("CameraLog", this.camera.getTag() + " Video sessionID:%d " + " channel:%d ,nCodecId:%x , "
                            + " recvSize :%d timestamp :%s  sortNum:%d" + " Resolution frameType" +
                            "：%d " + " subType:%d lastSortNo:%d %s", this.camera.sessionID, this.channel, nCodecId,
                            nReadSize, timestamp,
                            sortNum, flags, subType,
                            this.lastSortNo, Thread.currentThread().getName());
                    if (!this.subTypeSeen) {
                        this.subTypeSeen = subType != 0;
                    }
                    VideoRenderDelayStatistic.setLastReceivedFrameTimestamp(timestamp);
                    AVFrames pFrame = null;
                    if (nCodecId == 0) {
                        // A codec-0 header with no payload is a signal. It is dispatched by the
                        // first matching case, so order matters: flags 1 on channel 3 with a
                        // timestamp goes to receivePlaybackNext, not to the info-frame case.
                        if (nReadSize == 0) {
                            if (flags == 5) {
                                TGLog.i("CameraLog","[FRAME_TYPE_DEVICE_UPDATE_CALL_STATE] " + utcTimeInSecond);
                                if (this.camera.onDeviceUpdateCallState != null) {
                                    this.camera.onDeviceUpdateCallState.accept(utcTimeInSecond);
                                }
                            } else if (flags == 6) {
                                // Sets connection state 20 and reports it, then stops either this
                                // channel's live show or, if the channel isn't showing, the whole
                                // show.
                                this.camera.connectionState = 20;
                                this.camera.receiveUpdateConnectStates(20);
                                if (this.camera.isChannelShowing(this.channel)) {
                                    this.camera.stopLiveShow(this.channel);
                                } else {
                                    this.camera.stopShow();
                                }
                            } else if (flags == 7) {
                                TGLog.i("CameraLog","[FRAME_TYPE_END_OF_EVENT_VIDEO_PLAY] ");
                                if (this.camera.onEventVideoPlaybackFinished != null) {
                                    this.camera.onEventVideoPlaybackFinished.onChanged();
                                }
                            } else if (flags == 3) {
                                if (this.camera.onFrameType3ArriveCallback != null) {
                                    this.camera.onFrameType3ArriveCallback.onArrive(timestamp);
                                }
                            } else if (this.channel == 3 && timestamp > 0) {
                                if (this.camera.playbackListener != null) {
                                    this.camera.playbackListener.receivePlaybackNext(timestamp);
                                }
                            } else if (flags == 1 && timestamp == 0) {
                                // The info frame goes straight to cameraAVListener, bypassing the
                                // buffering, and carries only flags, codec and record flag.
                                AVFrames infoFrame = new AVFrames();
                                infoFrame.setFlags(flags);
                                infoFrame.setMediaCodec(nCodecId);
                                infoFrame.setRecordEnable(recordEnable);
                                if (this.camera.cameraAVListener != null) {
                                    this.camera.cameraAVListener.receiveVideoData(infoFrame);
                                }
                            } else if (this.channel != 3) {
                                if (timestamp > 0) {
                                    TGLog.i("CameraLog","[onLiveUtcTimeReceived] " + timestamp);
                                    if (this.camera.onLiveUtcTimeReceived != null) {
                                        this.camera.onLiveUtcTimeReceived.accept(timestamp);
                                    }
                                }
                            }
                        } else if (flags == 255 && nReadSize > 1048576) {
                            this.camera.iFrameFirst = false;
                            this.camera.findAVFrames(this.channel);
                        } else if (flags == 255 && nReadSize > 0) {
                            // Extended data is read as a separate payload and passed along with
                            // its raw header.
                            byte[] data = this.camera.readP2PData((byte) this.channel, nReadSize);
                            if (data != null) {
                                TGLog.i("CameraLog", "[onCustomExtendedData] data length: " + data.length);
                                if (this.camera.onCustomExtendedDataCallback != null) {
                                    this.camera.onCustomExtendedDataCallback.onFrameExtendedData(pFrameHeader, data);
                                }
                            }
                        }
                    } else if (this.camera.isVideoCodec(nCodecId) && nReadSize >= 0 && nReadSize <= 1048576) {
                        byte[] data = null;
                        // If the header read already returned the payload, it is copied out of the
                        // header array instead of being read again.
                        if (pFrameHeader.length == 16 + nReadSize) {
                            data = new byte[nReadSize];
                            System.arraycopy(pFrameHeader, 16, data, 0, nReadSize);
                        } else {
                            data = this.camera.readP2PData((byte) this.channel, nReadSize);
                        }
                        if (data != null) {
                            pFrame = new AVFrames(flags, data, timestamp);
                            pFrame.setMediaCodec(nCodecId);
                            pFrame.setSortNo(sortNum);
                            pFrame.setSubType(subType);
                        }
                    } else {
                        // An unknown codec or an oversized payload triggers the same resync as an
                        // oversized control payload.
                        this.camera.iFrameFirst = false;
                        this.camera.findAVFrames(this.channel);
                    }
                    if (pFrame != null) {
                        // Flags 1 marks a key frame; until one arrives, built frames are discarded
                        // without being counted or delivered.
                        if (flags == 1) {
                            this.camera.iFrameFirst = true;
                        }
                        if (this.camera.iFrameFirst) {
                            // If a lag start was recorded, its duration up to this delivered frame
                            // is added to jankTotal and counted once, and the marker is cleared.
                            if (this.camera.videoLagStartPts > 0) {
                                jankTotal += System.currentTimeMillis() - this.camera.videoLagStartPts;
                                this.camera.videoLagStartPts = 0;
                                jankCount++;
                                TGLog.d("CameraLog", "[video_lag ]  jankTotal");
                            }
                            if (this.channel != 6) {
                                // The monitor gets 1 or 0 from isRunningRecvVideoThread_P along
                                // with the frame's sort, timestamp and sub type.
                                this.receiveMonitor.update(nCodecId, this.camera.isRunningRecvVideoThread_P ? 1 : 0, sortNum, timestamp, subType, pFrame);
                            }
                            // Capture is fed whether or not playback is paused; only the enqueue
                            // below depends on the pause flag.
                            if (MediaCaptureAssistant.INSTANCE.getEnabled()) {
                                MediaCaptureAssistant.INSTANCE.enqueueReceivedVideo(pFrame.getMediaCodec(), pFrame.isKeyFrame(), pFrame.getData(), subType);
                            }
                            if (!this.camera.isPlaybackPause) {
                                // This branch is taken when the channel isn't showing or has no
                                // entry in onICameraAVListenerMap; otherwise the frame is enqueued
                                // unchanged below.
                                if (!this.camera.isChannelShowing(this.channel) || !this.camera.onICameraAVListenerMap.containsKey(this.channel)) {
                                    if (this.channel == 3) {
                                        // Playback: renumber frames per sub type so consecutive frames keep increasing sort numbers
                                        if (this.subTypeSeen && subType != 0) {
                                            int sortNo = pFrame.getSortNo();
                                            // A gap, or the first frame, resets the sub type's
                                            // base to subType*10000 and the frame keeps its device
                                            // number. Example for sub type 2: 50 keeps 50, then 51
                                            // becomes 20001 and 52 becomes 20002; a jump to 55
                                            // keeps 55 and resets the base.
                                            if (this.lastSortNo <= 0 || sortNo - this.lastSortNo != 1) {
                                                this.lastSortNo = sortNo;
                                                this.sortNoBySubType.put(subType, subType * 10000);
                                            } else {
                                                this.lastSortNo = sortNo;
                                                if (!this.sortNoBySubType.containsKey(subType)) {
                                                    int baseSortNo = subType * 10000;
                                                    this.sortNoBySubType.put(subType, baseSortNo);
                                                    pFrame.setSortNo(baseSortNo);
                                                } else {
                                                    sortNo = ((Integer) this.sortNoBySubType.get(subType)).intValue();
                                                    pFrame.setSortNo(sortNo + 1);
                                                    this.sortNoBySubType.put(subType, sortNo + 1);
                                                    TGLog.d("CameraLog", this.camera.getTag() + " Video lastSortNo:" + "%d subtype :%d" + " sortNum:%d ," + "nCodecId:%x " + ",recvSize :%d timestamp :%d " + " " + " Resolution frameType：%d ", this.lastSortNo, subType, sortNo + 1, nCodecId, nReadSize, timestamp, flags);
                                                }
                                            }
                                        } else {
                                            // Without sub types, the first frame's number becomes
                                            // the base and each later frame gets base+1, base+2,
                                            // ... whatever the device sent. Example: 7 keeps 7,
                                            // then 100 becomes 8.
                                            this.lastSortNo = pFrame.getSortNo();
                                            if (!this.sortNoBySubType.containsKey(0)) {
                                                this.sortNoBySubType.put(0, this.lastSortNo);
                                            } else {
                                                int sortNo = ((Integer) this.sortNoBySubType.get(0)).intValue();
                                                pFrame.setSortNo(sortNo + 1);
                                                this.sortNoBySubType.put(0, sortNo + 1);
                                                TGLog.d("CameraLog", this.camera.getTag() + " Video lastSortNo:" + "%d subtype :%d" + " sortNum:%d ," + "nCodecId:%x " + ",recvSize :%d timestamp :%d " + " " + " Resolution frameType：%d ", this.lastSortNo, subType, sortNo + 1, nCodecId, nReadSize, timestamp, flags);
                                            }
                                        }
                                        pFrame.setPlayback(true);
                                    }
                                    pFrame.setSubType(subType);
                                    // On this branch a frame is dropped if no cameraAVListener is
                                    // set.
                                    if (this.camera.cameraAVListener != null) {
                                        pFrame.setRecordEnable(recordEnable);
                                        this.videoBuffering.enqueue(pFrame);
                                    }
                                } else {
                                    pFrame.setRecordEnable(recordEnable);
                                    this.videoBuffering.enqueue(pFrame);
                                }
                            }
                        }
                    } else if (nCodecId != 0) {
                        // A media header that yielded no frame marks the start of a lag period; a
                        // codec-0 header does not.
                        P2pCamera.setLagStartPts(this.camera);
                    }
                } else {
                    // A failed header read also marks the start of a lag period.
                    P2pCamera.setLagStartPts(this.camera);
                }
            }
            // Traffic and lag are reported only when the loop actually ran, measured from
            // startTime.
            P2pCamera.reportVideoTrafficStatistics(this.camera, startTime, jankTotal, jankCount);
        }
        this.videoBuffering.destroy();
        this.receiveMonitor.cancel();
        TGLog.d("CameraLog", this.camera.getTag() + " Video (%s)  Exit ..... %s ", this.camera.deviceName, Thread.currentThread().getName());
        // Clearing the map means the next run starts renumbering from fresh bases.
        this.sortNoBySubType.clear();
    }
}
