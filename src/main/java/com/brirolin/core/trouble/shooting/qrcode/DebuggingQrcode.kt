/*
 * Gathers app, user, SDK and phone details into an ordered JSON object and renders its text as a
 * square QR bitmap. The result goes to the callback on the calling thread.
 */
package com.brirolin.core.trouble.shooting.qrcode

import android.graphics.Bitmap
import android.os.Build
import android.provider.Settings
import com.alibaba.fastjson.JSONObject
import com.brirolin.base.toolkit.AppUtil
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.data.structure.Resp
import com.brirolin.module.qrcode.scan.QrCodeBitmap

/**
 * The debugging QR code support scans (after the user's consent, see
 * DebuggingQrcodeDisplayActivity): app, user, SDK and phone identity as JSON.
 */
object DebuggingQrcode {

    private const val SIZE = 600

    @JvmStatic
    fun create(callback: (Resp<Bitmap>) -> Unit) {
        val app = GlobalApplicationContext.application()
        // true keeps insertion order, so the fields appear in the QR text in the order they are
        // put.
        val info = JSONObject(true)
        info["app_id"] = HttpConfigurations.getInstance().appId
        info["app_pkg_name"] = app.packageName
        info["app_version_name"] = AppUtil.getVersionName(app)
        info["user_id"] = HttpConfigurations.getInstance().userId()
        info["sdk_version_name"] = "2024.1024.1056.20904"
        // A failure to read the Android ID, or a null ID, becomes "unknown" instead of aborting
        // the code.
        info["device_identity"] = runCatching {
            Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull() ?: "unknown"
        info["model"] = "${Build.MANUFACTURER} ${Build.MODEL}"
        info["os_version"] = Build.VERSION.SDK_INT
        // SIZE serves as both width and height, giving a 600 by 600 bitmap. A null from the
        // renderer becomes an error.
        val bitmap = QrCodeBitmap.create(info.toJSONString(), SIZE, SIZE)
        callback(if (bitmap != null) Resp.success(bitmap) else Resp.error(-1, "qrcode not created"))
    }
}
