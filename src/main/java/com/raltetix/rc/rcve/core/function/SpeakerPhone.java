package com.raltetix.rc.rcve.core.function;

import android.content.Context;
import android.media.AudioManager;

/** Turns the speakerphone on for the consultation and back off. */
public class SpeakerPhone {
    private final AudioManager audioManager;
    private boolean started;

    public SpeakerPhone(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void startSpeakerPhone() {
        audioManager.setSpeakerphoneOn(true);
        started = true;
    }

    public void stopSpeakerPhone() {
        audioManager.setSpeakerphoneOn(false);
        started = false;
    }

    public boolean isSpeakerPhoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    public boolean isSpeakerPhoneStarted() {
        return started;
    }
}
