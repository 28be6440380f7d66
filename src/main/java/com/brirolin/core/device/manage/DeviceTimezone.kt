/*
 * Holds the backend's time zone text and converts it to a java.util.TimeZone, rejecting text the
 * platform does not recognise.
 */
package com.brirolin.core.device.manage

import java.util.TimeZone

/**
 * The time zone a device is set to, as the backend gives it: a zone id ("Asia/Shanghai") or an
 * offset ("GMT+08:00").
 */
class DeviceTimezone {
    var timezone: String? = null

    /** The zone, or null when none is set or the text names no zone. */
    fun format(): TimeZone? {
        // Surrounding spaces are trimmed first, so " Asia/Shanghai " still resolves, and blank
        // text gives null.
        val id = timezone?.trim()
        if (id.isNullOrEmpty()) {
            return null
        }
        val zone = TimeZone.getTimeZone(id)
        // getTimeZone answers GMT for text it does not know.
        return if (zone.id == "GMT" && !id.equals("GMT", ignoreCase = true)) null else zone
    }

    override fun toString(): String {
        return "DeviceTimezone(timezone=$timezone)"
    }
}
