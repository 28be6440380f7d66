/*
 * Reads and writes a device's motion detection area and its visibility flag as little-endian
 * binary messages sent through DeviceFacade.instruct. Each public request method checks the
 * connection and sends a numbered command. It then hands the raw reply to a companion handler,
 * which turns it into a Resp or Ret for the caller's Consumer; when the device is disconnected the
 * consumer gets an error at once. The area message starts with a 14-byte header: four bytes
 * written as 0 and skipped on read, an enable short, an area type short, a sensitivity int, and
 * zone and exclude flag bytes. A rect section and a polygon section may follow. parseRects and
 * parsePolygons decode these sections for current, and packageMotionAreaDetectRects,
 * getPolygonsData and packageMotionAreaDetectPolygons build them for update, so readers and
 * writers must keep the same offsets.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.readable
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import okhttp3.internal.and
import java.nio.ByteBuffer

class MotionDetectAreaInstruction(private val deviceFacade: DeviceFacade) {

  companion object {
    const val TAG = "MotionDetectAreaInstruction_"

    /**
     * Decodes the reply to command 806. Bytes 4 to 11 hold enable, area type and sensitivity at
     * the same offsets packageMotionAreaDetectRects writes them; a reply shorter than 12 bytes
     * becomes an error carrying a readable dump of the data.
     */
    private fun onCurrentResponse(
      consumer: Consumer<Resp<MotionDetectArea>>, instruction: MotionDetectAreaInstruction, resp: Resp<*>
    ) {
      if (resp.success) {
        if (resp.data != null) {
          val data = resp.data as ByteArray

          if (data != null && data.size >= 12) {
            val enable: Short = Packet.byteArrayToShort_Little(data, 4)
            val areaType: Short = Packet.byteArrayToShort_Little(data, 6)
            val md = MotionDetectArea(
              enable.toInt() == 1,
              Packet.byteArrayToInt_Little(data, 8)
            )
            // Only replies of at least 14 bytes carry the zone flags and any area sections; 12- or
            // 13-byte replies reach the illegal size error below.
            if (data.size > 13) {
              md.hasZone = Packet.byteArrayToByte_Little(data, 12).toInt() == 1
              md.excludeZone = Packet.byteArrayToByte_Little(
                data, 13
              ).toInt() == 1

              var type = MotionaDetectAreaType.RECTS

              // The area type lives in the low two bits; unknown values fall back to polygons
              when (areaType and 0x0003) {
                type.value -> {
                  type = MotionaDetectAreaType.RECTS
                }
                MotionaDetectAreaType.POLYCON.value -> {
                  type = MotionaDetectAreaType.POLYCON
                }
                MotionaDetectAreaType.RECTSWITHPOLYGON.value -> {
                  type = MotionaDetectAreaType.RECTSWITHPOLYGON
                }
                else -> {
                  type = MotionaDetectAreaType.POLYCON
                }
              }
              md.areaType = type
              // For POLYCON, polygons start right after the 14-byte header; for the combined type
              // this offset is pushed past the rect section below.
              var polyOffset = 14
              if (type === MotionaDetectAreaType.RECTS || type === MotionaDetectAreaType.RECTSWITHPOLYGON) {
                // parseRects yields an empty list when hasZone is false, so for the combined type
                // polygons are then looked for at offset 16.
                val rects = instruction.parseRects(data, md.hasZone)
                if (rects != null) {
                  md.rects = rects
                }
                if (type === MotionaDetectAreaType.RECTSWITHPOLYGON) {
                  // Polygons follow the rect count and the 16-byte rect entries
                  polyOffset = polyOffset + (2 + md.rects!!.size * 16)
                  // For example, two parsed rects put polygons at 14 + 2 + 32 = 48; the offset
                  // counts the rects actually parsed, so a truncated rect section shifts it too.
                  val polygons = instruction.parsePolygons(data, md.hasZone, polyOffset)
                  // A null result from parsePolygons leaves the default empty polygon list in
                  // place.
                  if (polygons != null) {
                    md.polygons = polygons
                  }
                }
              } else if (type === MotionaDetectAreaType.POLYCON) {
                val polygons = instruction.parsePolygons(data, md.hasZone, polyOffset)
                if (polygons != null) {
                  md.polygons = polygons
                }
              }

              consumer.accept(Resp.success(md))
            } else {
              consumer.accept(
                Resp.error(-1, "device response with illegal size: ${readable(data)}")
              )
            }
          } else {
            consumer.accept(
              Resp.error(-1, "device response with illegal size: ${readable(data)}")
            )
          }
        } else {
          consumer.accept(Resp.error<MotionDetectArea>(-1, "data null"))
        }
      } else {
        consumer.accept(
          Resp.error<MotionDetectArea>(resp.code ?: -1, resp.message ?: "")
        )
      }
    }

    /**
     * Decodes the reply to command 804: the first little-endian int is a status where 0 means
     * success; any other value, or fewer than 4 bytes, is reported as an error.
     */
    private fun onUpdateResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
      if (resp.success) {
        if (resp.data != null) {
          val data = resp.data as ByteArray?
          if (data != null && data.size >= 4) {
            val result = Packet.byteArrayToInt_Little(data, 0)
            if (result == 0) {
              consumer.accept(Ret.success())
            } else {
              consumer.accept(Ret.error(-1, "device setting failed."))
            }
          } else {
            consumer.accept(Ret.error(-1, "device response with illegal size"))
          }
        } else {
          consumer.accept(
            Ret.error(-1, "data null")
          )
        }
      } else {
        consumer.accept(
          Ret.error(resp.code ?: -1, resp.message ?: "")
        )
      }
    }

    /**
     * Any non-null reply payload to command 826 counts as success; its content is not inspected.
     */
    private fun onVisibleUpdateResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
      if (resp.success) {
        if (resp.data != null) {
          val data = resp.data as ByteArray?
          if (data != null) {
            consumer.accept(Ret.success())
          } else {
            consumer.accept(
              Ret.error(-1, "data null")
            )
          }
        } else {
          consumer.accept(
            Ret.error(-1, "data null")
          )
        }
      } else {
        consumer.accept(
          Ret.error(resp.code ?: -1, resp.message ?: "")
        )
      }
    }

    /**
     * Decodes the reply to command 828, which must be exactly 8 bytes; the value read from byte 4
     * through Packet.byteArrayToInt_Little is compared with 1 to give the visible flag.
     */
    private fun onVisibleStateResponse(consumer: Consumer<Resp<Boolean>>, resp: Resp<*>) {
      if (resp.success) {
        if (resp.data != null) {
          val data = resp.data as ByteArray?
          if (data != null) {
            if (data.size == 8) {
              val mode: Int = Packet.byteArrayToInt_Little(byteArrayOf(data[4]))
              consumer.accept(Resp.success(mode== 1))
            } else {
              consumer.accept(
                Resp.error(
                  -1, "device response with illegal size"
                )
              )
            }
          } else {
            consumer.accept(Resp.error<Boolean>(-1, "data null"))
          }
        } else {
          consumer.accept(Resp.error<Boolean>(-1, "data null"))
        }
      } else {
        consumer.accept(
          Resp.error<Boolean>(resp.code ?: -1, resp.message ?: "")
        )
      }
    }
  }

  /**
   * Holds decoded or to-be-sent area settings. rects and polygons default to empty, non-null
   * lists, which matters for packing: any non-null rect list makes packageMotionAreaDetectPolygons
   * mark the message as the combined type.
   */
  data class MotionDetectArea(
    var enabled: Boolean = false,
    var sensitivity: Int = 0,
    var areaType: MotionaDetectAreaType = MotionaDetectAreaType.POLYCON,
    var hasZone: Boolean = false,
    var excludeZone: Boolean = false,
    var rects: MutableList<Rect>? = ArrayList(),
    var polygons: MutableList<Polygon>? = ArrayList()
  )

  data class Rect(
    var left: Int = 0, var top: Int = 0, var width: Int = 0, var height: Int = 0
  )

  /**
   * count is what gets serialized as the point count and summed by getTotalPointCount; it is not
   * derived from points, so callers must keep it equal to points.size.
   */
  data class Polygon(
    var count: Int = 0, var points: MutableList<Point>? = ArrayList()
  )

  data class Point(
    var x: Int = 0, var y: Int = 0
  )

  /**
   * Requests the current area with command 806 and an 8-byte zeroed payload; the result arrives
   * through onCurrentResponse, or at once as an error when the device is not connected.
   */
  fun current(consumer: Consumer<Resp<MotionDetectArea>>) {
    if (deviceFacade.connected()) {
      deviceFacade.instruct
        .create(806)
        .data(ByteArray(8))
        .send { resp -> onCurrentResponse(consumer, this, resp) }
    } else {
      consumer.accept(Resp.error<MotionDetectArea>(-1, "device not connected"))
    }
  }

  /**
   * Requests the visibility flag with command 828 and a single zero byte.
   */
  fun currentVisible(consumer: Consumer<Resp<Boolean>>) {
    if (deviceFacade.connected()) {
      deviceFacade.instruct
        .create(828)
        .data(ByteArray(1))
        .send { resp -> onVisibleStateResponse(consumer, resp) }
    } else {
      consumer.accept(Resp.error<Boolean>(-1, "device not connected"))
    }
  }

  /**
   * Serializes the polygon section as a short polygon count, then per polygon an int point count
   * and an int x,y pair per point. The buffer is sized from Polygon.count, so a points list longer
   * than count overflows the ByteBuffer and a shorter one leaves trailing zero bytes; polygons
   * must be non-null. Example: polygons of 3 and 4 points give 2 + 2*4 + 7*8 = 66 bytes.
   */
  fun getPolygonsData(detect: MotionDetectArea): ByteArray {
    val totalCount = getTotalPointCount(detect)
    val polyon = detect.polygons?.size!!
    // Polygon count, then per polygon its point count and 8 bytes per point
    val capacity = 2 + polyon * 4 + totalCount * 8
    val buffer = ByteBuffer.allocate(capacity)

    buffer.put(Packet.shortToByteArray_Little(polyon.toShort()))
    detect.polygons?.forEachIndexed { _, polygon ->
      val points = polygon.points
      val polygonCount = polygon.count
      buffer.put(Packet.intToByteArray_Little(polygonCount))
      points?.forEach { point ->
        val bufX = Packet.intToByteArray_Little(point.x)
        val bufY = Packet.intToByteArray_Little(point.y)
        buffer.put(bufX)
        buffer.put(bufY)
      }
    }
    return buffer.array()
  }

  /**
   * Builds the update message for polygon area types by taking the rect message, overwriting its
   * area type field and appending the polygon section. The field becomes 2 whenever rects is
   * non-null, even if empty, and 1 only when rects is null, matching how onCurrentResponse picks
   * the polygon offset. With one rect and 66 polygon bytes the array is 2+16+66+14+2 = 100 bytes
   * while 32+66 = 98 are copied, so it ends in two zero bytes.
   */
  fun packageMotionAreaDetectPolygons(detect: MotionDetectArea): ByteArray {
    var len = 0
    var rectCnt = 1
    if (detect.rects != null) {
      len = 2 + (detect.rects!!.size * 16)
      rectCnt = 2
    }
    val polygonBuf = getPolygonsData(detect)

    len += polygonBuf.size
    len += 14
    len += 2

    val arr = ByteArray(len)
    val rectBuf = packageMotionAreaDetectRects(detect)

    if (rectBuf.isNotEmpty()) {
      System.arraycopy(rectBuf, 0, arr, 0, rectBuf.size)
      // Overwrite the area type field of the rect header
      System.arraycopy(
        Packet.shortToByteArray_Little(rectCnt.toShort()), 0, arr, 6, 2
      )
      // Polygons go right after the rect message: at offset 16 + 16n with n rects, or at 14 when
      // rects is null.
      System.arraycopy(polygonBuf, 0, arr, rectBuf.size, polygonBuf.size)
    }

    return arr
  }

  /**
   * Sends command 804 with the packed area; RECTS uses the rect-only message and both polygon
   * types the combined one. Because a default MotionDetectArea keeps an empty rect list, a POLYCON
   * area goes out with area type 2 and a zero rect count.
   */
  fun update(detect: MotionDetectArea, consumer: Consumer<Ret>) {
    if (deviceFacade.connected()) {
      var cmdBuf = ByteArray(0)
      if (detect.areaType === MotionaDetectAreaType.RECTS) {
        cmdBuf = packageMotionAreaDetectRects(detect)
      } else if (detect.areaType === MotionaDetectAreaType.POLYCON || detect.areaType === MotionaDetectAreaType.RECTSWITHPOLYGON) {
        cmdBuf = packageMotionAreaDetectPolygons(detect)
      }

      deviceFacade.instruct
        .create(804)
        .data(cmdBuf)
        .send { resp -> onUpdateResponse(consumer, resp) }
    } else {
      consumer.accept(Ret.error(-1, "device not connected"))
    }
  }

  /**
   * Sends command 826 with a payload built by AVIOCTRLDEFs from the visible flag.
   */
  fun updateVisible(visible: Boolean, consumer: Consumer<Ret>) {
    if (deviceFacade.connected()) {
      deviceFacade.instruct
        .create(826)
        .data(AVIOCTRLDEFs.SMsgAVIoctrlSetAreaStateReq.parseContent(visible))
        .send { resp -> onVisibleUpdateResponse(consumer, resp) }
    } else {
      consumer.accept(Ret.error(-1, "device not connected"))
    }
  }

  /**
   * Writes the 14-byte header, then, when rects is non-null, a short rect count and 16 bytes per
   * rect holding left, top, width and height as ints. Three rects give 14 + 2 + 48 = 64 bytes; a
   * null list gives just the header. packageMotionAreaDetectPolygons later overwrites the area
   * type written here.
   */
  fun packageMotionAreaDetectRects(detect: MotionDetectArea): ByteArray {

    var len = 0
    if (detect.rects != null) {
      len = 2 + detect.rects!!.size * 16
    }

    val buf = ByteBuffer.allocate(14 + len)
    // The first int is always written as 0; onCurrentResponse skips these four bytes.
    val day = 0
    val motionDayBuf = Packet.intToByteArray_Little(day)
    val enableBuf = Packet.shortToByteArray_Little((if (detect.enabled) 1 else 0).toShort())
    val areaTypeBuf = Packet.shortToByteArray_Little(detect.areaType.value.toShort())
    val sensitivity = detect.sensitivity
    val sensitivityBuf = Packet.intToByteArray_Little(sensitivity)
    val byte_hasZone = if (detect.hasZone) 1 else 0
    val byte_excludeZone = if (detect.excludeZone) 1 else 0

    buf.put(motionDayBuf)
    buf.put(enableBuf)
    buf.put(areaTypeBuf)
    buf.put(sensitivityBuf)
    buf.put(byte_hasZone.toByte())
    buf.put(byte_excludeZone.toByte())
    if (len > 0) {
      buf.put(Packet.shortToByteArray_Little(detect.rects!!.size.toShort()))
      detect.rects?.forEachIndexed { _, rect ->
        val rectLeft = rect.left
        val rectTop = rect.top
        val rectWidth = rect.width
        val rectHeight = rect.height
        val leftBuf = Packet.intToByteArray_Little(rectLeft)
        val topBuf = Packet.intToByteArray_Little(rectTop)
        val widthBuf = Packet.intToByteArray_Little(rectWidth)
        val heightBuf = Packet.intToByteArray_Little(rectHeight)
        buf.put(leftBuf)
        buf.put(topBuf)
        buf.put(widthBuf)
        buf.put(heightBuf)
      }
    }
    return buf.array()
  }

  fun parseRects(byteArray: ByteArray, hasZone: Boolean): ArrayList<Rect> {
    // The rect count at offset 14 is read only when hasZone is set and the array has at least 16
    // bytes; a negative count yields an empty list.
    val cnt = if (hasZone && byteArray.size >= 16) Packet.byteArrayToShort_Little(byteArray, 14) else 0

    val newRect = ArrayList<Rect>()

    for (i in 0 until cnt) {
      // Stops at the first rect that would run past the array: rect i needs 16 + (i + 1) * 16
      // bytes, so a 40-byte reply yields one rect even if the count says more.
      if (byteArray.size - 16 < (i + 1) * 16) {
        break
      }
      val left = Packet.byteArrayToInt_Little(byteArray, 16 + i * 16)
      val top = Packet.byteArrayToInt_Little(byteArray, 16 + i * 16 + 4)
      val width = Packet.byteArrayToInt_Little(byteArray, 16 + i * 16 + 8)
      val height = Packet.byteArrayToInt_Little(byteArray, 16 + i * 16 + 12)
      val r = Rect()
      r.left = left
      r.top = top
      r.width = width
      r.height = height
      newRect.add(r)
    }

    return newRect
  }

  /**
   * Decodes the polygon section at start. It returns null when fewer than 2 bytes remain, or when
   * the remaining bytes cannot hold cnt polygons of at least 12 bytes each (a 4-byte count plus
   * one 8-byte point). Otherwise it returns the polygons decoded before the first bad point count;
   * when hasZone is false the list is empty.
   */
  fun parsePolygons(data: ByteArray, hasZone: Boolean, start: Int): ArrayList<Polygon>? {

    if (start < 0 || data.size - start < 2) {
      return null
    }

    val cnt = if (hasZone) Packet.byteArrayToShort_Little(data, start) else 0
    var offset = start + 2

    if (data.size - offset < cnt * 12) {
      return null
    }

    val polygons = ArrayList<Polygon>()

    for (i in 0 until cnt) {
      val pointList = ArrayList<Point>()
      val polygon = Polygon()
      if (data.size - offset < 4) {
        break
      }
      val count = Packet.byteArrayToInt_Little(data, offset)
      polygon.count = count
      offset += 4

      // A polygon whose point count is negative or exceeds the remaining bytes ends the loop and
      // is not added; for example, a count of 3 needs 24 bytes after its count field.
      if (count < 0 || (data.size - offset) / 8 < count) {
        break
      }

      for (j in 0 until count) {
        val x = Packet.byteArrayToInt_Little(data, offset + j * 8)
        val y = Packet.byteArrayToInt_Little(data, offset + j * 8 + 4)
        val point = Point()
        point.x = x
        point.y = y
        pointList.add(point)
      }

      // Moves past this polygon's points so the next count field is read from the right offset.
      offset += count * 8
      polygon.points = pointList
      polygons.add(polygon)
    }

    return polygons
  }

  /**
   * Sums Polygon.count rather than points.size, because getPolygonsData sizes its buffer from the
   * same value. An empty list returns 0, and a null list throws at the !! below.
   */
  fun getTotalPointCount(detect: MotionDetectArea): Int {
    var count = 0
    if (detect.polygons != null && (detect.polygons?.size == 0) == true) {
      return count
    }
    detect.polygons!!.indices.forEach {
      val polygon = detect.polygons?.get(it)

      count += if (polygon != null) polygon.count else 0
    }
    return count
  }

  /**
   * The values match the low two bits of the area type field read in onCurrentResponse, and
   * packageMotionAreaDetectRects writes them unchanged.
   */
  enum class MotionaDetectAreaType(val value: Int) {
    RECTS(0), POLYCON(1), RECTSWITHPOLYGON(2)
  }
}
