/*
 * Fetches the recorded segments of one day and the list of days with recordings from a connected
 * device, and delivers each answer asynchronously through a stored consumer. query() and
 * queryRecordDays() check the connection, store the consumer (and, for query, the date), then send
 * a request. Replies come back through the instruction observer registered in init, and
 * onInstruction routes them by id to PlaybackQueryParser. A record-list reply may come in several
 * parts that build up in pendingRecords until the parser reports the list complete. Only one
 * consumer per request kind is kept, so a newer call replaces the older one.
 */
package com.brirolin.core.media.source.impl.local

import android.text.TextUtils
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.address
import com.brirolin.base.toolkit.asTime
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Instruction
import com.tg.appcommon.android.TGLog

class DeviceStoragePlayback(
    private val deviceFacade: DeviceFacade
) {
    /**
     * Holds the records parsed so far for the current query across the parts of its reply; only
     * query() clears it.
     */
    private val pendingRecords: ArrayList<PlaybackQueryParser.PlaybackRecord> = ArrayList()

    /**
     * Identity tag from address(this), added to every log line so that instances can be told
     * apart.
     */
    private val address = address(this)

    init {
        TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][init]")
        // Every instruction the device sends passes through onInstruction, which ignores any id
        // other than the two reply ids.
        deviceFacade.instruct.observeOnReceive {
            onInstruction(it)
        }
    }

    /**
     * Stays empty until the first query(). It sets both the midnight base for record times and the
     * guard that drops record replies no query asked for.
     */
    private var queryDate = ""

    /**
     * A later query() or queryRecordDays() overwrites these, so an earlier caller whose reply has
     * not yet arrived is never answered.
     */
    private var recordsCallback: Consumer<Resp<List<Index>>>? = null
    private var recordDaysCallback: Consumer<Resp<List<String>>>? = null

    private fun onInstruction(instruction: Instruction) {
        // response to the record list request sent by query()
        if (instruction.id == 32769) {
            // A record reply that arrives before any query() has set a date has no day to anchor
            // its times to, so it is dropped.
            if (TextUtils.isEmpty(queryDate)) {
                return
            }
            if (recordsCallback == null) {
                return
            }
            val value = instruction.data
            if (value == null) {
                recordsCallback?.accept(Resp.error(-1, "device response data null"))
                return
            }
            TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][onReceiveInstruction] ${value.size} bytes")
            // parseRecords appends to pendingRecords and returns false while more parts are still
            // expected, so the list is converted only once the reply is complete.
            if (PlaybackQueryParser.parseRecords(queryDate, value, pendingRecords)) {
                if (pendingRecords.size > 0) {
                    // Milliseconds of local midnight of queryDate, parsed with the given pattern;
                    // every record time is an offset from it.
                    val parsed = kotlin.run<Long> {
                        val startStr = String.format("%s 00:00:00", queryDate)
                        val startMs = DateUtil.string2Millis(startStr, "yyyy-MM-dd HH:mm:ss")
                        startMs
                    }
                    val baseTimes: Long = 1_000

                    val results = ArrayList<Index>()
                    for (it in pendingRecords) {
                        // Record times are seconds from the start of the day; for example
                        // startTime 3600 gives midnight plus 3,600,000 ms.
                        val start = baseTimes * it.startTime + parsed
                        val end = baseTimes * it.endTime + parsed
                        results.add(Index(start, end, it.type, it.channel, it.fileSize))
                    }
                    TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][onReceiveInstruction] response with ${results.size} ")
                    results.forEach {
                        TGLog.i(TAG, "[onReceiveInstruction]    |___  ${asTime(it.start)} ")
                    }
                    recordsCallback?.accept(Resp.success(results))
                } else {
                    // A complete reply with no records is reported as ERROR_NO_RECORD, not as an
                    // empty success.
                    recordsCallback?.accept(Resp.error(ERROR_NO_RECORD, "no record: $queryDate"))
                }
            } else {
                TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][onReceiveInstruction] not ends ")
            }
            return
        }
        // response to the record days request sent by queryRecordDays()
        if (instruction.id == 32778) {
            if (recordDaysCallback == null) {
                return
            }
            val value = instruction.data
            if (value == null) {
                recordDaysCallback?.accept(Resp.error(-1, "device response data null"))
                return
            }
            TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][onReceiveInstruction] ${value.size} bytes")
            val parsed = PlaybackQueryParser.parseDates(value)
            // An empty day list is likewise reported as ERROR_NO_RECORD.
            if (parsed.size == 0) {
                recordDaysCallback?.accept(Resp.error(ERROR_NO_RECORD, "no record"))
            } else {
                TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][onReceiveInstruction] response with ${parsed.size} ")
                parsed.forEach {
                    TGLog.i(TAG, "[onReceiveInstruction]    |___recordDays:  $it ")
                }
                recordDaysCallback?.accept(Resp.success(parsed))
            }
            return
        }
    }

    fun query(
        date: String,
        consumer: Consumer<Resp<List<Index>>>,
    ) {
        TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][query] $date")
        // When disconnected the consumer gets -1 at once, and no stored state changes.
        if (!deviceFacade.connected()) {
            TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][query] not connected")
            consumer.accept(Resp.error(-1, "device no connected!"))
            return
        }
        // Clearing first keeps records left from an earlier, unfinished reply out of this date's
        // result.
        pendingRecords.clear()
        recordsCallback = consumer
        queryDate = date
        // If cameraDoNotUseMe is null, nothing is sent and the consumer is not called.
        deviceFacade.cameraDoNotUseMe?.playback_GetRecordList(date)
        TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][query] $date ---- sent")
    }

    fun queryRecordDays(consumer: Consumer<Resp<List<String>>>) {
        TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][queryRecordDays]")
        if (!deviceFacade.connected()) {
            TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][queryRecordDays] not connected")
            consumer.accept(Resp.error(-1, "device no connected!"))
            return
        }
        recordDaysCallback = consumer
        // The days request carries an empty payload; the reply is matched by the same id in
        // onInstruction.
        deviceFacade.cameraDoNotUseMe?.sendIOCtrl(32778, byteArrayOf())
        TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][queryRecordDays] ---- sent")
    }

    companion object {
        /**
         * Separates a reply that arrived but held no data from the -1 errors used for a missing
         * connection or null reply data.
         */
        const val ERROR_NO_RECORD = -100
        const val TAG = "DeviceStoragePlayback_"
    }

    /**
     * One recorded segment, with start and end in epoch milliseconds as built in onInstruction.
     */
    data class Index(
        /**
         * 开始时间：毫秒
        */
        val start: Long,
        /**
         * 结束时间：毫秒
         */
        val end: Long,
        val event: Int,
        val flags: Int = 0,
        val timestamp: Long = 0
    ) {
        companion object {
            const val EVENT_NONE = 0
            /**
             * 移动侦测
             */
            const val EVENT_MOTION_DETECTED = 1
            /**
             * 人体侦测
             */
            const val EVENT_HUMAN_BODY = 2
            const val EVENT_SOUND = 3
            const val EVENT_PIR = 4
            const val EVENT_SMOKE = 5
            const val EVENT_TEMPERATURE_L = 6
            const val EVENT_TEMPERATURE_H = 7
            const val EVENT_HUMIDITY_L = 8
            const val EVENT_HUMIDITY_H = 9
            const val EVENT_GENERIC_SENSOR = 10
            const val EVENT_DR_BEGIN = 11
            const val EVENT_SET_OFF = 12
            /**
             * 定点布控(1) -- 车位
             */
            const val EVENT_PARK = 13
            /**
             * 车流侦测(1) -- 超速
             */
            const val EVENT_SPEED_UP = 14
            /**
             * 车流侦测(2) -- 低速
             */
            const val EVENT_SPEED_DOWN = 15
            /**
             * EVENT_DR_BEGIN and EVENT_DR_END bound the codes 11 to 15, the end being an alias of
             * EVENT_SPEED_DOWN.
             */
            const val EVENT_DR_END = EVENT_SPEED_DOWN
            const val EVENT_DOORBELL = 16
            /**
             * 定点布控(2) -- 通过
             */
            const val EVENT_PASSBY = 17
            /**
             * 定点布控(3) -- 停留
             */
            const val EVENT_STAY = 18
            const val EVENT_LOCK = 19
            const val EVENT_CRY = 20
            /**
             * 定点布控(4) -- 进入
             */
            const val EVENT_ENTER = 21
            /**
             * 哺乳期侦测(2) -- 坐姿检测
             */
            const val EVENT_SIT_POSE = 22
            /**
             * 定点布控(5) -- 离开
             */
            const val EVENT_LEAVE = 23
            /**
             * 跌倒检测
             */
            const val EVENT_TUMBLE = 24

            const val EVENT_USER_DEFINED = 255
        }

    }

}
