/*
 * Callbacks for object storage setup and for downloads; a download reports its start, then either
 * its bytes or a failure code.
 */
package com.brirolin.iot.core.cloud.storage

/** What [ObjectStorageService] reports; called on its HTTP threads. */
interface Observer {
    fun onConfiguredSuccess()
    fun onConfiguredFailure(code: Int, message: String)
    fun onDownloadStart(time: Long)
    fun onDownloadSuccess(data: ByteArray, time: Long)
    fun onDownloadFailure(code: Int, message: String, time: Long)
}
