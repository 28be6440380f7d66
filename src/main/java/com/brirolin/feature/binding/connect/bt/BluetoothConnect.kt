/*
 * Connects to a BLE device by address through the shared BluetoothClient. Unless a write service
 * and characteristic were preset, it picks them from the discovered GATT profile. connect()
 * cancels any earlier attempt, arms an overall timeout on a main-looper handler and starts
 * connectInternal. The response handler in connectInternal retries through retryHandler until
 * isConnected holds or the timeout fires. The connecting flag and both handlers are shared state
 * that destroy() resets, so late responses are ignored and queued work is dropped. Callers set
 * timeout, callback and the UUID properties before connect(); callback gets Ret.success() or, on
 * timeout, an error.
 */
package com.brirolin.feature.binding.connect.bt

import android.bluetooth.BluetoothGattCharacteristic
import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.ClientManager
import com.inuker.bluetooth.library.connect.options.BleConnectOptions
import com.brirolin.core.data.structure.Ret
import com.tg.appcommon.android.TGLog
import java.util.UUID

internal class BluetoothConnect {

    companion object {
        const val LOG_TAG = "_DeviceBindingConnectionByBluetooth__Connect_"
        /**
         * Overall budget for all attempts; with 10000 ms each for connect and service discovery,
         * about three worst-case attempts fit into 60000 ms.
         */
        private val DEFAULT_TIMEOUT_MS = 60000L
        /**
         * Zero delay means a failed attempt is re-posted to run as soon as the main looper is
         * free.
         */
        private val RETRY_DELAY_MS = 0L
        /**
         * Requested on every successful connect response; the result is only logged.
         */
        private val MTU_SIZE = 256
        private val CONNECT_TIMEOUT_MS = 10000
        private val SERVICE_DISCOVER_TIMEOUT_MS = 10000
    }


    /**
     * Process-wide client from ClientManager; status checks and connect calls all go through it by
     * address.
     */
    private val client: BluetoothClient = ClientManager.getClient()
    /**
     * Both handlers run on the main thread, so retries and the timeout never run concurrently with
     * each other; destroy() empties both.
     */
    private val retryHandler = Handler(Looper.getMainLooper())
    private val timeoutHandler = Handler(Looper.getMainLooper())


    ///////////////////////////////////////////////////////////////////////////
    // Connect Property
    var timeout: Long = DEFAULT_TIMEOUT_MS
    var callback: Consumer<Ret>? = null
    var writeServiceUUID: UUID? = null
    var writeCharactersUUID: UUID? = null
    /**
     * Set only when a writable characteristic found during discovery appears in
     * matchingWriteCharactersUUIDs; destroy() does not reset it.
     */
    private var matchingWriteCharactersUUID: UUID? = null
    /**
     * Guards the connect response: false after destroy(), so a response arriving later neither
     * retries nor notifies.
     */
    private var connecting: Boolean = false
    /**
     * Optional preference list consulted during the characteristic search; null or empty means no
     * characteristic is treated as a preferred match.
     */
    var matchingWriteCharactersUUIDs: List<UUID>? = null


    fun connect(bluetoothAddress: String) {
        TGLog.i(LOG_TAG, "[connect] ...")
        TGLog.i(LOG_TAG, "[connect] |__ Address: $bluetoothAddress")
        TGLog.i(LOG_TAG, "[connect] |__ Service: $writeServiceUUID")
        TGLog.i(LOG_TAG, "[connect] |__ Characters: $writeCharactersUUID")
        TGLog.i(LOG_TAG, "[connect] |__ matchingWriteCharactersUUIDs: $matchingWriteCharactersUUIDs")

        // 先释放上次可能存在的连接
        destroy()

        // Must come after destroy(), which resets it to false.
        connecting = true

        // 设置超时
        timeoutHandler.postDelayed({
            TGLog.i(LOG_TAG, "[connect] timeout after $timeout ms")
            // Cancels pending retries and clears connecting first, so an in-flight response is
            // ignored; the error is sent only if the link is not already up with both UUIDs known.
            destroy()
            if (!isConnected(bluetoothAddress)) {
                callback?.accept(
                    Ret.error(
                        6,
                        "connect timeout after $timeout ms"
                    )
                )
            }

        }, timeout)

        connectInternal(bluetoothAddress)
    }


    /**
     * Does not close the GATT link; it only stops this class from retrying, timing out or acting
     * on responses. It also runs after success, which cancels the timeout.
     */
    fun destroy() {
        TGLog.i(LOG_TAG, "[destroy] ")
        connecting = false
        timeoutHandler.removeCallbacksAndMessages(null)
        retryHandler.removeCallbacksAndMessages(null)
    }


    // 2 = connected state
    fun isConnected(bluetoothAddress: String): Boolean {
        // Requires both UUIDs as well as the link state, so a link without a selected write
        // characteristic counts as not connected and leads to a retry.
        return client.getConnectStatus(bluetoothAddress) == 2 && writeCharactersUUID != null && writeServiceUUID != null
    }


    private fun connectInternal(address: String) {
        TGLog.i(LOG_TAG, "[connectInternal] address = $address")
        TGLog.i(LOG_TAG, "[connectInternal] connectStatus = ${client.getConnectStatus(address)}  (STATE_CONNECTED = 2)")
        // connectGatt
        val options =
            BleConnectOptions.Builder().setConnectTimeout(CONNECT_TIMEOUT_MS).setServiceDiscoverTimeout(SERVICE_DISCOVER_TIMEOUT_MS).build()
        client.connect(address, options) { code, profile ->
            TGLog.i(LOG_TAG, "[connectInternal][onResponse] code = $code")
            if (!connecting) {
                TGLog.i(LOG_TAG, "[connectInternal][onResponse] ignore.")
                return@connect
            }
            // 0 = request success
            if (code == 0) {
                // A success code with null services skips the search and falls through to the
                // connected check, which chooses between retry and success.
                val services = profile.services
                if (services != null) {
                    TGLog.i(LOG_TAG, "[connectInternal][onResponse] SUCCESS")
                    // mtu requestMtu(int mtu, MtuResponse response)
                    client.requestMtu(address, MTU_SIZE, ::onRequestMtuResponse)
                    // 遍历 Characteristic
                    if (writeServiceUUID == null && writeCharactersUUID == null) {
                        TGLog.i(LOG_TAG, "[connectInternal][onResponse]     Search for available WRITE service:")
                        services.forEach { ele ->
                            TGLog.i(LOG_TAG, "[connectInternal][onResponse]        |__ uuid: ${ele.uuid}")
                            // 找到可写的 Characteristic
                            var serviceMatchWrite = false
                            var characterMatchWrite = false
                            ele.characters?.forEach { characteristic ->
                                TGLog.i(LOG_TAG, "[connectInternal][onResponse]            |__ character: ${characteristic.uuid}")
                                val property = characteristic.property
                                TGLog.i(LOG_TAG, "[connectInternal][onResponse]                |__ property: $property")

                                val characterUUID = characteristic.uuid
                                // Re-read for every characteristic: once a service has been
                                // chosen, all later characteristics and services are skipped.
                                val serviceIsNull = (writeServiceUUID == null)
                                val writeFlag = (property and BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                                if (serviceIsNull && writeFlag) {
                                    // Within one service, each writable characteristic overwrites
                                    // the previous one, so the last one wins; writable A then
                                    // writable B leaves B.
                                    writeCharactersUUID = characterUUID
                                    if (!matchingWriteCharactersUUIDs.isNullOrEmpty() && matchingWriteCharactersUUIDs!!.contains(characterUUID)) {
                                        matchingWriteCharactersUUID = characterUUID
                                        TGLog.i(LOG_TAG, "[connectInternal][onResponse]                    |__Write matching UUID SET DONE.")
                                    } else {
                                        TGLog.i(LOG_TAG, "[connectInternal][onResponse]                    |__Write UUID SET DONE.")
                                    }
                                } else {
                                    TGLog.i(LOG_TAG, "[connectInternal][onResponse]                    |__ UUID SET BEFORE, IGNORE.")
                                }
                                // Once any writable characteristic has been seen in this service,
                                // this stays true for the rest of its characteristics.
                                serviceMatchWrite = serviceIsNull && (writeCharactersUUID != null)
                                characterMatchWrite = serviceIsNull && (matchingWriteCharactersUUID != null)
                                TGLog.i(LOG_TAG, "[connectInternal][onResponse]                    |__ writeFlag: $writeFlag")
                            }
                            // A service with no characteristics, or none writable, leaves
                            // writeServiceUUID null, and the search moves on to the next service.
                            if (serviceMatchWrite) {
                                writeServiceUUID = ele.uuid
                                TGLog.i(LOG_TAG, "[connectInternal][onResponse]                    |__ ServiceUUID SET DONE.")
                            } else if (characterMatchWrite) {
                                writeServiceUUID = ele.uuid
                                writeCharactersUUID = matchingWriteCharactersUUID
                                TGLog.i(LOG_TAG, "[connectInternal][onResponse]                    |__ matchingWriteServiceUUID SET DONE.")
                            }
                        }
                    } else {
                        TGLog.i(LOG_TAG, "[connectInternal][onResponse]     Service configured before.")
                    }
                }
            }

            // notify
            val connected = isConnected(address)
            TGLog.i(LOG_TAG, "[connectInternal][onResponse] writeCharacters = $writeCharactersUUID")
            TGLog.i(LOG_TAG, "[connectInternal][onResponse] writeService = $writeServiceUUID")
            TGLog.i(LOG_TAG, "[connectInternal][onResponse] connected = $connected")
            if (!connected) {
                TGLog.i(LOG_TAG, "[connectInternal][onResponse] failed, retry in $RETRY_DELAY_MS ms")
                // Clears any earlier retry so at most one is queued.
                retryHandler.removeCallbacksAndMessages(null)
                retryHandler.postDelayed({
                    connectInternal(address)
                }, RETRY_DELAY_MS)
            } else {
                TGLog.i(LOG_TAG, "[connectInternal][onResponse] notify success")
                // The following destroy() cancels the timeout, so it cannot also report.
                callback?.accept(Ret.success())
                destroy()
            }
        }
        TGLog.i(LOG_TAG, "[connectInternal] request ...")
    }


    /**
     * Matches the library's MTU response callback shape and only logs the code.
     */
    private fun onRequestMtuResponse(code: Int, data: Int?) {
        TGLog.i(LOG_TAG, "[connectInternal][onResponse] requestMtu response = $code")
    }

}
