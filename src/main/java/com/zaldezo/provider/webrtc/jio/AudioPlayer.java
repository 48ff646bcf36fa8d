/*
 * Keeps one process-wide MediaPlayer, created lazily by getInstance, that plays a sound from a
 * resource id once. Each play releases any previous player first, and the completion listener
 * releases the player again, so at most one player is held at a time.
 */
package com.zaldezo.provider.webrtc.jio;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlayer {
    private MediaPlayer mMediaPlayer;

    public static AudioPlayer getInstance() {
        if(instance==null){
            instance = new AudioPlayer();
        }
        return  instance;
    }
    static  AudioPlayer instance;

    public void stop() {
        if(mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    public void play(Context context, int rud) {
        stop();

        mMediaPlayer = MediaPlayer.create(context, rud);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
               stop();
            }
        });
        mMediaPlayer.start();
    }

}
