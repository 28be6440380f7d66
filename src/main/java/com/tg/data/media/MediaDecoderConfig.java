/*
 * Holds process-wide decoding and display settings in one lazily created instance. These are flags
 * for soft decoding, an audio AI decoder and an FFmpeg recorder, plus brightness and contrast
 * values that default to 0 and 1.0. The getters and setters read and write the fields directly,
 * with no range checks.
 */
package com.tg.data.media;

public class MediaDecoderConfig {
    private boolean useSoftDecoder = false;
    private boolean useAudioAIDecoder = false;
    private boolean useFFmpegRecorder = false;

    private float brightnessValue = 0;
    private float contrastValue = 1.0f;

    /**
     * Marked volatile so that the double-checked getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile MediaDecoderConfig instance;

    private MediaDecoderConfig() {
    }

    /**
     * The second null check, inside the lock, stops two threads racing past the first check from
     * each creating an instance.
     */
    public static MediaDecoderConfig getInstance() {
        if (instance == null) {
            synchronized (MediaDecoderConfig.class) {
                if (instance == null) {
                    instance = new MediaDecoderConfig();
                }
            }
        }
        return instance;
    }

    public float getBrightnessValue() {
        return brightnessValue;
    }

    public float getContrastValue() {
        return contrastValue;
    }

    public boolean isUseAudioAIDecoder() {
        return useAudioAIDecoder;
    }

    public boolean isUseFFmpegRecorder() {
        return useFFmpegRecorder;
    }

    public boolean isUseSoftDecoder() {
        return useSoftDecoder;
    }

    public void setBrightnessValue(float brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    public void setContrastValue(float contrastValue) {
        this.contrastValue = contrastValue;
    }

    public void setUseAudioAIDecoder(boolean useAudioAIDecoder) {
        this.useAudioAIDecoder = useAudioAIDecoder;
    }

    public void setUseFFmpegRecorder(boolean useFFmpegRecorder) {
        this.useFFmpegRecorder = useFFmpegRecorder;
    }

    public void setUseSoftDecoder(boolean useSoftDecoder) {
        this.useSoftDecoder = useSoftDecoder;
    }
}
