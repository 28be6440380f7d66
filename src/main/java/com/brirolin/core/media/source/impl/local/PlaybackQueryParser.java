/*
 * Decodes binary playback-query replies from a device into per-day recording spans and lists of
 * dates. parseRecords reads a header at bytes 9 to 11 (end flag, entry count, entry layout), then
 * fixed-size entries from byte 12. It appends each entry as a PlaybackRecord to a caller-owned
 * list that builds up across packets, and sorts the whole list once the end flag is nonzero.
 * parseDates turns 4-byte entries into yyyy-MM-dd strings.
 */
package com.brirolin.core.media.source.impl.local;

import android.os.Build;

import com.brirolin.base.toolkit.DateUtil;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaybackQueryParser {

    public static final String logTag = "InternalDevicePlaybackQuery_";

    /**
     * Returns false while more packets are expected, leaving the new records appended but
     * unsorted. Returns true after the accumulated list has been sorted. Data must hold at least
     * 12 bytes.
     */
    public static boolean parseRecords(String day, byte[] data, List<PlaybackRecord> recordList) {
        byte currentIndex = data[9];
        byte byteTotal = data[10];
        byte recordType = data[11];
        // The byte is signed, so a count of 200 arrives as -56 and adding 256 restores 200.
        int total = byteTotal;
        if (total < 0) {
            total += 256;
        }
        int oneScheduleLength;
        // Layout 1 adds 4 bytes per entry for channel and file size, so entry i starts at 12 +
        // 20*i instead of 12 + 16*i.
        if (recordType == 1) {
            oneScheduleLength = 16 + 4;
        } else {
            oneScheduleLength = 16;
        }

        int currentDayOfMonth = DateUtil.getCalendarDayOfMonth(day);

        TGLog.i(logTag, "[parse] count " + total);


        if (total > 0) {
            for (int i = 0; i < total; ++i) {
                int startIndex = i * oneScheduleLength + 12;
                int eleStartIndex;
                eleStartIndex = startIndex;
                // Only the 12 bytes of time and length are checked; an entry cut off by a short
                // packet is skipped.
                if (data.length >= eleStartIndex + 12) {
                    byte[] byteTime = new byte[8];
                    System.arraycopy(data, eleStartIndex, byteTime, 0, 8);
                    AVIOCTRLDEFs.STimeDay recordTime = new AVIOCTRLDEFs.STimeDay(byteTime);
                    eleStartIndex += 8;
                    long recordLen = Packet.byteArrayToInt_Little(data, eleStartIndex);
                    eleStartIndex += 4;
                    byte channel = data[eleStartIndex];

                    PlaybackRecord record = new PlaybackRecord();

                    // Seconds since midnight, e.g. 01:02:03 gives 3723.
                    record.startTime = recordTime.hour * 3600 + recordTime.minute * 60 + recordTime.second;

                    // 前一天23点开始的录像，只保留当天0点之后的部分
                    if (recordTime.hour == 23 && currentDayOfMonth != recordTime.day) {
                        // Example: a start of 23:30:00 is 84600 seconds, so a 3600-second length
                        // becomes 3600 - 1800 = 1800 and the record ends at 00:30.
                        recordLen -= 86400 - record.startTime;
                        record.startTime = 0;
                    }

                    if (record.startTime < 0) {
                        record.startTime = 0;
                    }

                    record.endTime = record.startTime + recordLen;

                    // A positive byte after the length becomes the stream type; otherwise type
                    // stays 0.
                    if (channel > 0) {
                        TGLog.i(logTag, "[parse] ");
                        record.type = channel;
                    }

                    // Channel comes from entry offset 13, and file size from a little-endian int
                    // at offset 15.
                    if (recordType == 1) {
                        channel = data[eleStartIndex + 1];
                        record.channel = channel;
                        eleStartIndex += 3;
                        record.fileSize = Packet.byteArrayToInt_Little(data, eleStartIndex);
                    }

                    recordList.add(record);
                }
            }

            // A zero end flag means more packets follow, so sorting waits for the final call.
            if (currentIndex == 0) {
                TGLog.i(logTag, "[parse] not end");
                return false;
            }
        }

        // Refilling the caller's list keeps the same list object.
        ArrayList<PlaybackRecord> result = sortRecords(recordList);
        recordList.clear();
        recordList.addAll(result);

        return true;
    }

    /**
     * Orders records by ascending startTime into a new list. Records with equal start times keep
     * their order, because both sort calls are stable.
     */
    public static ArrayList<PlaybackRecord> sortRecords(List<PlaybackRecord> records) {
        ArrayList<PlaybackRecord> result = new ArrayList<>(records);

        try {
            Comparator<PlaybackRecord> comparator = (left, right) -> {
                if (right.startTime > left.startTime) {
                    return -1;
                }

                if (right.startTime < left.startTime) {
                    return 1;
                }

                return 0;
            };

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result.sort(comparator);
            } else {
                Collections.sort(result, comparator);
            }
        } catch (Exception e) {

        }

        return result;
    }

    public static List<String> parseDates(byte[] data) {
        List<String> ret = new ArrayList<>();

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // 每个日期占4字节：年(2字节)、月、日
        for (int i = 0; data != null && i + 3 < data.length; i += 4) {
            int year = Packet.byteArrayToShort_Little(data, i);
            // Calendar months are zero-based, so a wire value of 3 means March.
            int month = data[i + 2] - 1;
            int day = data[i + 3];
            calendar.set(year, month, day);
            ret.add(df.format(calendar.getTime()));
        }
        return ret;
    }

    public static class PlaybackRecord {

        /**
         * 开始时间，秒
         */
        public long startTime;
        /**
         * 结束时间，秒
         */
        public long endTime;

        /**
         * 文件大小
         */
        public long fileSize;
        /**
         * 通道
         */
        public int channel;
        /**
         * 视频流类型
         */
        public int type;

        /**
         * Only start and end times count, so records with different channel, type or size compare
         * equal.
         */
        @Override
        public boolean equals(Object obj) {
            PlaybackRecord record = (PlaybackRecord) obj;
            return record != null
                    && startTime == record.startTime
                    && endTime == record.endTime;
        }
    }

}
