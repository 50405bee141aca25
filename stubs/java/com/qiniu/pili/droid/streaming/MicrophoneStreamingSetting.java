// Stands in for Qiniu PLDroid's MicrophoneStreamingSetting (callers pass null; there is no microphone here).
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
}
