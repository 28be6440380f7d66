/*
 * Wraps an AVFrames for delivery. Each of the two subclasses carries a fresh AVFrames with only
 * its speed or end flag set.
 */
package com.brirolin.core.media.source

import com.tg.data.http.entity.AVFrames

/**
 * A frame a [MediaSource] delivers. [Speed] and [End] are marker frames with no picture: the
 * source's speed changed, or it has no more frames.
 */
open class MediaFrame(val data: AVFrames) {

    class Speed : MediaFrame(AVFrames().apply { isSpeed = true })

    class End : MediaFrame(AVFrames().apply { isEnd = true })
}
