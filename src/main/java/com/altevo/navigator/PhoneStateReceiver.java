/*
 * Mutes the music stream when a call starts ringing and restores it when the phone goes idle,
 * acting only while the navigator service reports it is running. The static mLastVolume carries
 * the saved level between broadcasts, with -1 meaning nothing is saved.
 */
package com.altevo.navigator;

import com.altevo.navigator.notifications.NavigatorService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * Static so the saved level is shared by every receiver instance across broadcasts.
     */
    private static int mLastVolume = -1; 

    @Override
    public void onReceive(Context context, Intent intent) {

      if (NavigatorService.isRunning()) { 
          // Retrieves the information from the current broadcast receiver.
          
          Bundle bundle = intent.getExtras();
          
          if (bundle != null) {
              
              // Retrieves the current call state from the bundle. 
              String state = bundle.getString(TelephonyManager.EXTRA_STATE);
              
              if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                  AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                  // get volume level
                  if (mLastVolume == -1) {
                      // Saved only on the first ringing broadcast. With volume 9, ringing stores 9
                      // and mutes; a repeated ringing would otherwise store the muted 0.
                      mLastVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                  }
                  // mute sound
                  audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
              }

              if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                  // set volume level back
                  if (mLastVolume != -1) {
                      AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                      audio.setStreamVolume(AudioManager.STREAM_MUSIC, mLastVolume, AudioManager.FLAG_SHOW_UI);                  
                      // Reset so the next ringing saves a fresh level.
                      mLastVolume = -1;
                  }
              }
          }
      }
    }
}
