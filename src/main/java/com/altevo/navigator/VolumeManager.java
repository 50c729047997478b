package com.altevo.navigator;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom volume handling
 *
 */
public class VolumeManager {
  /**
   * Raw stream number used in place of a named AudioManager constant.
   */
  private static final int  STREAM_CUSTOM = 5; //audio stream used for custom volume

  /**
   * The stream level at init, put back by close; a level of 0 is never restored.
   */
  private static int initVolume = 0;

  private static Toast volumeInfo = null;
  private static volatile Timer timer = null;
  private static SeekBar seekbar = null;
  private static volatile boolean changed = false;
  private static volatile boolean beep = true;
  /**
   * Set while the user drags the seekbar so the timer does not clear changed and the toast does
   * not hide mid-drag.
   */
  private static volatile boolean locked = false;

  private static AudioManager audio = null;

  private static boolean audioPause = false;
  private static boolean customVol = false;
  private static boolean ttsUsed = false;
  
  /** 
   * Inits audio
   * 
   * @param context Application context
   */
  public static void init(Context context) {
      audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      initVolume = audio.getStreamVolume(STREAM_CUSTOM);
  }

  /** 
   * Closes audio, restore initial stream value
   */
  public static void close() {
    // Assumes init has run; audio is null otherwise.
    if (initVolume > 0)
      audio.setStreamVolume(STREAM_CUSTOM, initVolume, 0);    
  }

  /** 
   * Get audio stream index.
   * 
   * @return STREAM_CUSTOM or STREAM_MUSIC
   */
  public static int getStreamIndex() {
    return customVol ? STREAM_CUSTOM : AudioManager.STREAM_MUSIC;    
  }

  /** 
   * Check if audio pause option is enabled. 
   * 
   * @return True if audio pause is enabled.
   */
  public static boolean isAudioPauseEnabled() {
    return audioPause;
  }

  /** 
   * Check if custom volume option is enabled. 
   * 
   * @return True if custom volume is enabled.
   */
  public static boolean isCustomVolumeEnabled() {
    // getStreamIndex only checks customVol, so a TTS engine in use changes only what this method
    // reports.
    return customVol && !ttsUsed;
  }

  /** 
   * Set custom volume
   * 
   * @param enabled If custom volume is enabled.
   */
  public static void setCustomVolume(boolean enabled) {
    customVol = enabled;
  }

  /** 
   * Set if TTS engine is used.
   * 
   * @param enabled If TTS engine is used
   */
  public static void setTTSEngineUsed(boolean enabled) {
    ttsUsed = enabled;
  }

  /** 
   * Enable audio pause.
   * 
   * @param enabled If audio pause is enabled.
   */
  public static void setAudioPause(boolean enabled) {
    audioPause = enabled;
  }

  /** 
   * Sets volume down.
   */
  public static void setVolumeDown() {
    // beep is cleared while the volume toast is up and set again by the timer, so key presses beep
    // only when no toast is showing.
    if (beep)
      audio.adjustStreamVolume(getStreamIndex(), AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
    else
      audio.adjustStreamVolume(getStreamIndex(), AudioManager.ADJUST_LOWER, 0);      
  }

  /** 
   * Sets volume up.
   */
  public static void setVolumeUp() {
    if (beep)
      audio.adjustStreamVolume(getStreamIndex(), AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
    else
      audio.adjustStreamVolume(getStreamIndex(), AudioManager.ADJUST_RAISE, 0);      
  }

  /** 
   * Shows time-out toast without seekbar change affection.
   */
  private static void showToast() {
    // Counts 200 ms ticks without change; each change resets the count and shows the toast again,
    // so it hides after 5 quiet ticks, about 1 second.
    TimerTask tTask = new TimerTask() {
      int i = 0;
      public void run() {
        synchronized (VolumeManager.class) {
        // if seekbar change is detected, not hide the toast
        if (changed) {
          i = 0;
          volumeInfo.show();
        }
        else {
          i++;
          beep = true;
        }
        // hide toast after 1 second (5 * 200 ms)
        if (i == 5) {
          // Clearing timer lets the next showVolumeLevel build a new toast and timer.
          timer.cancel();
          timer = null;
        }
        // resume automatic hiding of toast
        if (!VolumeManager.locked)
          changed = false;
        }
      }
    };
    // every 200 ms
    timer = new Timer();
    timer.schedule(tTask, 0, 200);
    volumeInfo.show();
  }

  /** 
  * Shows volume level. 
  * If toast is being executed, then update only seekbar, if toast timeouts, then update seekbar and re-show the toast.
  */
  @SuppressWarnings("deprecation")
public static void showVolumeLevel(final Activity activity) {
    // if custom volume option is enabled
    if (customVol) {
      beep = false;
      int value = audio.getStreamVolume(STREAM_CUSTOM);
      int maxValue = audio.getStreamMaxVolume(STREAM_CUSTOM);
      // Gives a percentage for the seekbar, e.g. a level of 7 out of a maximum of 15 gives 46.
      int level = value * 100 / maxValue;

      // if timer thread is not running, show the toast again
      if (timer == null) {
        // show volume toast with interactive seekbar
        if (volumeInfo==null)
          volumeInfo = Toast.makeText(activity.getApplicationContext(),"",Toast.LENGTH_SHORT);
        LayoutInflater inflater = activity.getLayoutInflater();
        // The layout is inflated again for each new showing, so the seekbar listener must be
        // attached again each time.
        View layout = inflater.inflate(R.layout.lv_volume, (ViewGroup)activity.findViewById(R.id.volume));      
        volumeInfo.setView(layout);
        volumeInfo.setGravity(Gravity.TOP, 0, volumeInfo.getYOffset());

        // new timer thread
        seekbar = (SeekBar)layout.findViewById(R.id.volumeBar);
        seekbar.setProgress(level);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          
          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
            // resume automatic toast hiding
            VolumeManager.locked = false;
          }
          
          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
            // stop automatic toast hiding
            VolumeManager.locked = true;
          }
          
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps a percentage back to a stream level, e.g. 46 of a maximum of 15 gives 6, so
            // integer rounding can move the level down by one.
            if (fromUser)
              audio.setStreamVolume(STREAM_CUSTOM, audio.getStreamMaxVolume(STREAM_CUSTOM) * seekbar.getProgress() / 100,0);
            synchronized (VolumeManager.class) { VolumeManager.changed = true; }
          }
        });
        showToast();      
      }
      // update the seekbar progress - will be read by timer thread
      if (seekbar != null) {
        // Also runs right after a new toast is built, which sets changed and keeps that toast up
        // for at least one more tick.
        seekbar.setProgress(level);
        synchronized (VolumeManager.class) { changed = true; }
      }
    }
  }
}
