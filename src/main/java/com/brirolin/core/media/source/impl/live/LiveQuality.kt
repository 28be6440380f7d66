package com.brirolin.core.media.source.impl.live

/**
 * Old live quality choice, replaced by [LiveResolutions].
 */
@Deprecated("Use LiveResolutions")
enum class LiveQuality { HD, SD }
