/*
 * Keeps at most one MediaPlayer, in a static field shared by all callers. playSound releases any
 * current player before it creates the next, so starting a clip cuts off the one that is playing.
 * If playback reports an error, or any setup step throws, the player is released and the field
 * cleared.
 */
package dorbetia.live.chatul.adapter.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * The one player for chat voice clips: a new clip stops the one playing.
 */
public class MediaManager {
    private static MediaPlayer mediaPlayer;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                return true;
            }
        });
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setDataSource(filePath);
            // prepare is synchronous, so a slow source blocks the calling thread until it is
            // ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            release();
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
