// Stands in for Qiniu PLDroid's StreamingProfile: encoding settings and the publish URL, kept only.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {
    public enum EncoderRCModes { QUALITY_PRIORITY, BITRATE_PRIORITY }

    public enum ENCODING_ORIENTATION { PORT, LAND }

    public static class SendingBufferProfile {
        /**
         * All four arguments are dropped; the library keeps them to control the sending buffer.
         */
        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
        }
    }

    public static class AudioProfile {
        public final int sampleRate, bitrate;

        public AudioProfile(int sampleRate, int bitrate) {
            this.sampleRate = sampleRate;
            this.bitrate = bitrate;
        }
    }

    public static class VideoProfile {
        public final int fps, bitrate, maxKeyFrameInterval;

        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval) {
            this.fps = fps;
            this.bitrate = bitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
        }
    }

    public static class AVProfile {
        public final VideoProfile video;
        public final AudioProfile audio;

        public AVProfile(VideoProfile video, AudioProfile audio) {
            this.video = video;
            this.audio = audio;
        }
    }

    private int videoQuality, audioQuality, width, height;
    private EncoderRCModes rcMode = EncoderRCModes.QUALITY_PRIORITY;
    private boolean fpsControl;
    private SendingBufferProfile sendingBufferProfile;
    private AVProfile avProfile;
    private ENCODING_ORIENTATION orientation = ENCODING_ORIENTATION.PORT;
    private URI publishUrl;

    public StreamingProfile setVideoQuality(int quality) {
        videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        audioQuality = quality;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        rcMode = mode;
        return this;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public StreamingProfile setFpsControllerEnable(boolean enable) {
        fpsControl = enable;
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        sendingBufferProfile = profile;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        avProfile = profile;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        this.orientation = orientation;
        return this;
    }

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        publishUrl = new URI(url);
        return this;
    }

    public String getPublishUrl() {
        return publishUrl == null ? null : publishUrl.toString();
    }
}
