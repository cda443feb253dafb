package com.melvetia.holybiblekjv.utils;

import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Audio player. Wraps MediaPlayer to handle prepare/start correctly.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener {
    //MediaPlayer for decoding and playing the audio.
    public MediaPlayer player;

    //If the MediaPlayer has been prepared; play() prepares it again when it is not.
    boolean prepared = false;

    /**
     * Creates a player for the given file descriptor and prepares it.
     * @param fd source of the audio data
     */
    public AudioPlayer(FileDescriptor fd) {
        // If setDataSource or prepare throws, the exception is only printed and prepared stays
        // false. The first play() then calls prepare() itself.
        player = new MediaPlayer();
        try {
            player.setDataSource(fd);
            player.prepare();
            prepared = true;

            //Register listener for when the sample is done and we need to mark the player as unprepared
            player.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing leaves prepared set, so a later play() resumes with start() alone.
     */
    public void pause() {
        player.pause();
    }

    /**
     * Plays the sound if not already playing, preparing the player first if it is not prepared
     */
    public void play() {
        // Does nothing while already playing.
        if (!player.isPlaying()) {
            try {
                // The check and the start share the lock that stop() and onCompletion() take when
                // clearing the flag.
                synchronized (this) {
                    if (!prepared) {
                        player.prepare();
                    }
                    player.start();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    /**
     * Stops the sound, releases the player and marks it as unprepared
     */
    public void stop() {
        // release() frees the MediaPlayer, so a stopped AudioPlayer is finished. Create a new one
        // to play again.
        player.stop();
        player.release();

        synchronized (this) {
            prepared = false;
        }
    }

    /**
     * Callback when the MediaPlayer has completed. A completed player cannot be prepared, so it is
     * stopped first; play() then prepares it again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        synchronized (this) {
            prepared = false;
        }
    }
}
