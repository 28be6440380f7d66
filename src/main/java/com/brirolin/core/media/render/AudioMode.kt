package com.brirolin.core.media.render

/**
 * Audio output of a render: normal media playback, or voice-call mode (for two-way talk).
 */
enum class AudioMode { MODE_NORMAL, MODE_IN_COMMUNICATION }
