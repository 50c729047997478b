/*
 * Receives the text-to-speech engine's initialization result for a SoundsPlayer. On success it
 * marks the player ready and reads the chosen locale and engine under the player's lock. It then
 * sets the language outside the lock and logs the outcome; on failure it only logs.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import com.altevo.navigator.SoundsPlayer;

import java.util.Locale;

public final class TtsInitListener
  implements TextToSpeech.OnInitListener
{
  public final SoundsPlayer soundsPlayer;

  public TtsInitListener(SoundsPlayer player)
  {
    soundsPlayer = player;
  }

  @Override
  public final void onInit(int status)
  {
    SoundsPlayer player = soundsPlayer;
    // Status 0 is TextToSpeech.SUCCESS.
    if (status == 0) {
      Locale locale;
      TextToSpeech tts;
      // Both fields are read under the lock together, so a concurrent close or locale change is
      // seen consistently; if either is null, no language is applied.
      synchronized (player.ttsLock) {
        player.ttsReady = true;
        locale = player.ttsLocale;
        tts = player.tts;
      }
      if (locale != null && tts != null) {
        try {
          int result = tts.setLanguage(locale);
          FileLogger logger = FileLogger.LOGGER;
          logger.dump("SOUND: TTS engine initialization SUCCEEDED");
          // -1: missing language data, -2: language not supported
          if (result != -1 && result != -2) {
            logger.dump("SOUND: TTS engine setting language " + locale.getDisplayLanguage() + " SUCCEEDED");
            // Only the "tlh" language code gets a doubled speech rate; a return of 0 from
            // setSpeechRate means success.
            if (locale.getLanguage().equals("tlh")) {
              if (tts.setSpeechRate(2.0F) == 0) {
                logger.dump("SOUND: TTS engine rate set to 2.0");
              } else {
                logger.dump("SOUND: TTS engine rate set FAILED");
              }
            }
          } else {
            logger.dump("SOUND: TTS engine setting language FAILED - " + result);
          }
        } catch (Exception e) {
          FileLogger.LOGGER.dump("SOUND: TTS engine setting language EXCEPTION");
        }
      } else {
        FileLogger.LOGGER.dump("SOUND: TTS engine no current language set or closed mid-init");
      }
      return;
    }
    FileLogger.LOGGER.dump("SOUND: TTS engine initialization FAILED");
  }
}
