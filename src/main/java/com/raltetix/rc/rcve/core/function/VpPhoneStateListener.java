/*
 * Keeps the speakerphone in line with a remote session while a phone call is active. On off-hook
 * it turns the speakerphone on if it was started but is not on, marks the call active and launches
 * a polling thread. Idle or ringing clears that mark, which ends the thread at its next check. The
 * volatile isCalling flag is how the callback thread and the polling thread share the call state.
 */
package com.raltetix.rc.rcve.core.function;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.util.log.RLog;

public class VpPhoneStateListener extends PhoneStateListener {

    private SpeakerPhone speakerPhone;
    private volatile boolean isCalling = false;

    public VpPhoneStateListener(SpeakerPhone speakerPhone){
        this.speakerPhone = speakerPhone;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber){
        switch(state){
            case TelephonyManager.CALL_STATE_IDLE:
                RLog.i("STATE_IDLE : Incoming number " + incomingNumber);
                isCalling = false;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                RLog.i("STATE_RINGING : Incoming number " + incomingNumber);
                isCalling = false;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                RLog.i("STATE_OFFHOOK : Incoming number " + incomingNumber);
                if(speakerPhone.isSpeakerPhoneStarted() && !speakerPhone.isSpeakerPhoneOn()){
                    RLog.i("STATE_OFFHOOK : Incoming number startSpeakerPhone");
                    speakerPhone.startSpeakerPhone();
                }
                isCalling = true;
                // A new polling thread is started on each off-hook event.
                startCheckSpeakerPhoneThread();
                break;
            default:
        }
    }

    public void startCheckSpeakerPhoneThread(){
        Thread thread = new Thread(){
            @Override
            public void run() {
                // Runs only while a call is active and the VESocket singleton is connected; losing
                // either ends the loop, which notices within about two seconds.
                while(isCalling && VESocket.getInstance().isConnected()){
                    boolean isSpeaker = speakerPhone.isSpeakerPhoneOn();
                    // When the started flag disagrees with whether the speaker is on, the code
                    // calls startSpeakerPhone or stopSpeakerPhone according to isSpeakerPhoneOn
                    // and sends the matching state message code.
                    if(speakerPhone.isSpeakerPhoneStarted() != isSpeaker){
                        if(isSpeaker) {
                            speakerPhone.startSpeakerPhone();
                            VESocket.getInstance().getDataChannel().sendSpeakerStateMessage(47);
                        }else{
                            speakerPhone.stopSpeakerPhone();
                            VESocket.getInstance().getDataChannel().sendSpeakerStateMessage(48);
                        }
                    }
                    try{
                        sleep(2000);
                    }catch (InterruptedException ie) {
                    }
                }

            }
        };
        thread.start();
    }
}
