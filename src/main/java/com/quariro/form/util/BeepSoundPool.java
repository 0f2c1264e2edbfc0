package com.quariro.form.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quariro.form.data.MProfile;

/** Plays the shutter sound set in MProfile.BEEP_SOUND_RES_ID. */
public class BeepSoundPool {
    private static final BeepSoundPool INSTANCE = new BeepSoundPool();
    private SoundPool soundPool;
    private int soundId;
    private int streamId;
    private boolean played;
    private boolean paused;

    public static BeepSoundPool getInstance() {
        return INSTANCE;
    }

    public boolean createSoundPool(Context context) {
        if (MProfile.getInstance().BEEP_SOUND_RES_ID == 0) {
            return false;
        }
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        soundId = soundPool.load(context, MProfile.getInstance().BEEP_SOUND_RES_ID, 1);
        return soundId != 0;
    }

    public void playBeepSound() {
        if (soundPool != null) {
            streamId = soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
            played = true;
            paused = false;
        }
    }

    public void pauseBeepSound() {
        if (soundPool != null) {
            soundPool.pause(streamId);
            paused = true;
        }
    }

    public void resumeBeepSound() {
        if (soundPool != null) {
            soundPool.resume(streamId);
            paused = false;
        }
    }

    public void releaseSoundPool() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        played = false;
        paused = false;
    }

    public boolean isPlayed() {
        return played;
    }

    public boolean isPaused() {
        return paused;
    }
}
