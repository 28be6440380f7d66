package com.brirolin.ai.iot.core.media.capture.audio

/** The G.711 A-law codec of the tree, under the name the capture side imports. */
typealias G711Code = com.tg.data.media.G711Code
