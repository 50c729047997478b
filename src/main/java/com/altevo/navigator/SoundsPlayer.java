/*
 * Plays spoken navigation guidance, either PCM clips from native code (playNative) or text through
 * TextToSpeech (playTts), one item at a time from a shared FIFO queue. Enqueueing requests audio
 * focus when idle and starts the queue only when the new item is its sole entry; processQueue
 * starts the head, and finishTrack or onTtsFinished removes it and posts a QueueTask on the
 * playback thread. buildAudioAttributes routes output from a stored preference, and resetAudioMode
 * undoes it. The queue monitor guards queue state, ttsLock the engine fields and engineLock engine
 * setup and teardown, while generation makes callbacks from a replaced engine ignored.
 */
package com.altevo.navigator;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.FileLogger;
import unnamed.AudioFocusLossListener;
import unnamed.PlaybackItem;
import unnamed.PlaybackMarkerListener;
import unnamed.PreferenceStore;
import unnamed.QueueTask;
import unnamed.TtsEngineInfo;
import unnamed.TtsInitListener;
import unnamed.UtteranceProgressHandler;

/**
 * Per-player state lives in instance fields, but streamType, volumeAdjusted and audioManager are
 * static and shared by all instances.
 */
public class SoundsPlayer extends PlayerBase {

    /**
     * Stream of the current route: set by buildAudioAttributes, put back to STREAM_MUSIC by
     * resetAudioMode, and read by the volume helpers, the pre-Android 8 focus request and the TTS
     * stream parameter.
     */
    public static byte streamType = AudioManager.STREAM_MUSIC;
    public static boolean volumeAdjusted = false;

    public static final Object sharedLock = new Object();
    public static ArrayList pendingSounds = null;

    public final NavigatorApplication app;
    /**
     * Dedicated looper for playback work: track writes, queue tasks, the marker listener and the
     * delayed idle poll all run on it, and release quits it.
     */
    public final HandlerThread playbackThread;
    public final Handler playbackHandler;
    /**
     * Held by initTts and stopTts so that engine replacements never interleave; Java monitors are
     * reentrant, so initTts can call stopTts while holding it.
     */
    public final Object engineLock = new Object();
    /**
     * Set from the constructor's jniInit(0); the jniInit calls in initTts do not change it.
     */
    public long nativeHandle = 0;
    /**
     * True from the moment buildAudioAttributes switches to Bluetooth SCO until resetAudioMode
     * restores savedVolume, the voice-call volume captured at that first switch.
     */
    public boolean bluetoothScoStarted = false;
    public int savedVolume;

    /**
     * Replaced only under ttsLock; readers take a snapshot and then call the engine outside the
     * lock.
     */
    public TextToSpeech tts;
    public final Object ttsLock = new Object();
    public final AudioFocusLossListener focusListener;
    public final SharedPreferences prefs;

    /**
     * Reset to false by stopTts and initTts; while it is false, playTts drops messages and
     * processQueue finishes TTS items without speaking.
     */
    public boolean ttsReady = false;
    public Locale ttsLocale = null;

    public HashMap engineMap = null;
    public HashMap extras = null;

    public AudioFocusRequest audioFocusRequest;
    /**
     * The head is the item playing or about to play. Only finishTrack, onTtsFinished and stopTts
     * remove entries, and each removes just the head after checking its track or kind.
     */
    public final LinkedList<PlaybackItem> queue = new LinkedList<>();
    /**
     * Track of the head once processQueue has started it; null when the head is a TTS item or the
     * queue was empty at that point.
     */
    public AudioTrack currentTrack;
    /**
     * Head that processQueue last started, kept so that a second call does not start it again.
     */
    private PlaybackItem startedItem;
    /**
     * Bumped by stopTts and initTts; onTtsFinished ignores any gen that differs from it.
     */
    public final AtomicInteger generation = new AtomicInteger(0);

    /**
     * Gives up focus and restores the route only when fully idle: no speech in progress, no queued
     * item and no current track. The release matches the way requestAudioFocus took focus, with
     * the stored request from Android 8 on and with the listener before that.
     */
    public final void releaseAudioFocus() {

        synchronized (ttsLock) {
            if (tts != null && tts.isSpeaking()) {
                return;
            }
        }

        synchronized (queue) {
            if (!queue.isEmpty() || currentTrack != null) {
                return;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else{
            audioManager.abandonAudioFocus(focusListener);
        }

        resetAudioMode();
    }

    /**
     * Acts only if this track is still the head. A call for any other track, or a second call for
     * the same one, changes nothing, so the error paths and the end-of-clip listener cannot remove
     * the next item. The task is posted outside the queue lock.
     */
    public final void finishTrack(AudioTrack track) {
        boolean shouldProcess = false;
        synchronized (queue) {
            if (!queue.isEmpty() && queue.peek().track == track) {
                try { track.release(); } catch (Exception ignored) {}
                queue.poll();
                shouldProcess = true;
            }
        }
        if (shouldProcess) {
            playbackHandler.post(new QueueTask(this, (byte) 1));
        }
    }

    /**
     * Completions from an engine that stopTts or initTts has replaced carry an older gen and are
     * dropped. Example: a callback created with gen 5 after generation has moved to 6 cannot pop a
     * newer item.
     */
    public final void onTtsFinished(int gen) {
        if (gen != generation.get()) {
            return;
        }

        boolean shouldProcess = false;
        synchronized (queue) {
            // kind 2 is a TTS item
            if (!queue.isEmpty() && queue.peek().kind == 2) {
                queue.poll();
                shouldProcess = true;
            }
        }
        if (shouldProcess) {
            playbackHandler.post(new QueueTask(this, (byte) 1));
        }
    }

    /**
     * Set by the constructor; the static volume helpers return early while it is null.
     */
    public static AudioManager audioManager = null;

    /**
     * The thread is started before its handler is created, since getLooper needs a running thread;
     * the native side starts in mode 0, which initTts logs as not TTS.
     */
    public SoundsPlayer(NavigatorApplication application) {
        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        this.app = application;
        this.prefs = application.getSharedPreferences(PreferenceStore.getPreferencesName(application), Context.MODE_PRIVATE);
        playbackThread = new HandlerThread("SoundsPlayerPlaybackThread");
        playbackThread.start();
        playbackHandler = new Handler(playbackThread.getLooper());
        focusListener = new AudioFocusLossListener(this);
        nativeHandle = jniInit(0);
    }

    private native void jniClean();

    private native long jniInit(int mode);

    public static native boolean jniPlayWAV(String filename);

    /**
     * Toggles mute on the current stream and shows the volume UI; the argument does not choose
     * mute or unmute and is only stored in volumeAdjusted.
     */
    public synchronized static void adjustVolume(boolean zero) {

        if (audioManager == null) return;

        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_TOGGLE_MUTE, AudioManager.FLAG_SHOW_UI);
        volumeAdjusted = zero;
    }

    /**
     * Raises the stream one step when back is true and lowers it otherwise. Volume changes only
     * with notification policy access or with interruption filter ALL; in any other case the
     * policy access settings screen opens instead, using FLAG_ACTIVITY_NEW_TASK because it starts
     * from the application context. Exceptions from the volume change are swallowed.
     */
    public synchronized static void adjustStreamVolumeStep(boolean back) {

        if (audioManager == null) return;

        String str = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager) NavigatorApplication.instance.getApplicationContext().getSystemService(str);
        if (notificationManager.isNotificationPolicyAccessGranted() || notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_ALL) {
            try {
                if (back)
                    audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                else
                    audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            } catch (Exception e) {
            }
        } else {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NavigatorApplication.instance.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * The engine is detached and generation bumped under ttsLock first, so its late completions
     * are ignored; it is then stopped outside that lock, and shut down only if it had become
     * ready. Since its completion no longer counts, a TTS head is removed here so that the queue
     * does not stall on it.
     */
    public final void stopTts() {
        synchronized (engineLock) {

            TextToSpeech oldTts;
            boolean wasReady;

            synchronized (ttsLock) {
                oldTts = tts;
                wasReady = ttsReady;
                tts = null;
                ttsReady = false;
                generation.incrementAndGet();
            }

            if (oldTts != null) {

                try {
                    oldTts.stop();
                    if (wasReady) oldTts.shutdown();
                } catch (Exception e) {
                    FileLogger.LOGGER.error("SOUND: TTS engine shutdown FAILED");
                }

                boolean shouldProcess = false;
                synchronized (queue) {
                    if (!queue.isEmpty() && queue.peek().kind == 2) {
                        queue.poll();
                        shouldProcess = true;
                    }
                }
                if (shouldProcess) {
                    playbackHandler.post(new QueueTask(this, (byte) 1));
                }
            }
        }
    }

    /**
     * quitSafely lets messages already due on the playback thread finish; posts made afterwards
     * never run.
     */
    public final void release() {
        jniClean();
        if (playbackThread != null) { playbackThread.quitSafely(); }
    }

    /**
     * Queries the installed engines through a snapshot of the current engine taken outside
     * ttsLock; returns null when there is no engine or no installed engine carries the default
     * name.
     */
    public final TtsEngineInfo getDefaultTtsEngine() {
        TextToSpeech engine;
        synchronized (ttsLock) {
            engine = tts;
        }
        if (engine == null) {
            return null;
        }
        String defaultEngine = engine.getDefaultEngine();
        for (TextToSpeech.EngineInfo info : engine.getEngines()) {
            if (info.name.equals(defaultEngine)) {
                TtsEngineInfo result = new TtsEngineInfo();
                result.label = info.label;
                result.name = info.name;
                return result;
            }
        }
        return null;
    }

    /**
     * Applies the route chosen by the stored channel preference (default: the array's first value)
     * to the global audio state, so every call, from processQueue, requestAudioFocus or
     * playNative, may switch mode and Bluetooth SCO. The array needs at least four entries: index
     * 1 selects in-call speakerphone, index 2 notification, index 3 Bluetooth SCO, and anything
     * else keeps the defaults.
     */
    public final AudioAttributes buildAudioAttributes() {
        Context context = app;
        Resources resources = context.getResources();
        String[] strArray = resources.getStringArray(R.array.app_custom_sound_management_values);

        String channel = strArray[0];
        String channelKey = context.getString(R.string.cfg_app_custom_channel);
        channel = prefs.getString(channelKey, channel);

        // Defaults are the music stream, normal mode and navigation speech with SCO off; the
        // branches below override them.
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
                                             streamType = AudioManager.STREAM_MUSIC;
                                             audioManager.setMode(AudioManager.MODE_NORMAL);
                                             builder.setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE);
                                             builder.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);

        AudioManager deviceManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] adis = deviceManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

        // Only the first Bluetooth SCO output sink counts: the loop leaves the block after it
        // whether or not SCO is used, and with no such device nothing changes.
        scope:
        {
            for(AudioDeviceInfo adi:adis) {

                if(adi.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO && adi.isSink()) {

                    if (audioManager.isBluetoothScoAvailableOffCall() && channel.equals(strArray[3])) {

                        boolean scoAlreadyStarted = bluetoothScoStarted;
                        bluetoothScoStarted = true;
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                             streamType = AudioManager.STREAM_VOICE_CALL;
                                             builder.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION);
                        audioManager.startBluetoothSco();
                        audioManager.setBluetoothScoOn(true);

                        // The voice-call volume is saved only on the first switch; later calls
                        // find it already at maximum, and saving it again would lose the value
                        // that resetAudioMode restores.
                        if (!scoAlreadyStarted) {
                            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                        }
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume, 0);
                    }
                    break scope;
                }
            }
        }


        // These checks run after the SCO block and do not depend on connected devices.
        if (channel.equals(strArray[1])) {
                                             streamType = AudioManager.STREAM_VOICE_CALL;
                                             audioManager.setMode(AudioManager.MODE_IN_CALL);
                                             audioManager.setSpeakerphoneOn(true);
                                             builder.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION);
        }

        if (channel.equals(strArray[2])) {
                                             streamType = AudioManager.STREAM_NOTIFICATION;
                                             builder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
        }

        return builder.build();
    }

    /**
     * The old engine is stopped, and the native side is set to mode 1 when engine names a TTS
     * locale, to 4 for the literal none, and to 0 otherwise. A new TextToSpeech is then created,
     * with a fresh generation passed to its progress handler. ttsReady is left false here.
     */
    public final void initTts(Context context, String engine) {
        synchronized (engineLock) {

            stopTts();

            synchronized (ttsLock) {
                ttsReady = false;
            }

            FileLogger.LOGGER.dump("SOUND: initializing engine with parameter " + (engine != null ? engine : "null"));

            Locale locale = null;
            String country = null;
            String varainr = null;

            // A TTS locale needs exactly three dash-separated parts, the third containing tts, and
            // the second is the language. Example: a-en-tts(US) has third part tts(US), of length
            // 7 with ( at index 3 and a closing ), so the region is US and the locale is en-US. An
            // underscore inside the brackets splits region from variant; without the bracket form
            // only the language is used.
            if (engine != null) {
                String[] strArr = engine.split("-");
                if (strArr.length == 3 && strArr[2].contains("tts")) {
                    if (strArr[2].length() > 5 && Character.toString(strArr[2].charAt(3)).equals("(") && strArr[2].endsWith(")")) {
                        int len = strArr[2].length();
                        country = strArr[2].substring(4, len - 1);

                        if (country.contains("_")) {
                            int arg = country.indexOf("_");
                            varainr = country.substring(arg + 1);
                            country = country.substring(0, arg);
                        }

                        if (varainr != null) {
                            // Locale.Builder rejects an ill-formed language, region or variant
                            // with IllformedLocaleException, which is not caught here.
                            locale = new Locale.Builder().setLanguage(strArr[1]).setRegion(country).setVariant(varainr).build();
                            FileLogger.LOGGER.dump("SOUND: locale for TTS - language " + strArr[1] + ", country " + country + ", variant " + varainr);
                        }
                        else {
                            locale = new Locale.Builder().setLanguage(strArr[1]).setRegion(country).build();
                            FileLogger.LOGGER.dump("SOUND: locale for TTS - language " + strArr[1] + ", country " + country + ", variant none");
                        }
                    }
                    else {
                        locale = new Locale.Builder().setLanguage(strArr[1]).build();
                        FileLogger.LOGGER.dump("SOUND: locale for TTS - language " + strArr[1] + ", country none, variant none");
                    }
                } else {
                    FileLogger.LOGGER.dump("SOUND: not a TTS language format");
                }
            }

            synchronized (ttsLock) {
                ttsLocale = locale;
            }

            if (locale != null) {
                jniInit(1);
                FileLogger.LOGGER.dump("SOUND: player initialized as TTS");
            } else {
                if ("none".equals(engine)) {
                    jniInit(4);
                    FileLogger.LOGGER.dump("SOUND: player initialized as SILENT");
                } else {
                    jniInit(0);
                    FileLogger.LOGGER.dump("SOUND: player initialized as NOT TTS");
                }
            }

            stopTts();

            // The generation is taken after the last stopTts, so completions from this engine
            // match it and those of earlier engines carry older numbers.
            int gen = generation.incrementAndGet();
            TextToSpeech newTts = new TextToSpeech(context, new TtsInitListener(this));
            newTts.setOnUtteranceProgressListener(new UtteranceProgressHandler(this, gen));

            synchronized(ttsLock) {
                tts = newTts;
            }

            FileLogger.LOGGER.dump("SOUND: TTS engine initialization started");
        }
    }

    /**
     * Cancels the pending idle poll first (tagged with ttsLock as token), so repeated calls keep
     * at most one. If the head was already started, and for a track is still the current track, it
     * returns; enqueueing and completion paths can therefore call it freely. An empty queue
     * schedules a kind-0 QueueTask 300 ms later.
     */
    public final void processQueue() {

        playbackHandler.removeCallbacksAndMessages(ttsLock);

        PlaybackItem item = null;
        synchronized (queue) {
            item = queue.peek();
            // A head already started by another call is not started again.
            if (item != null && item == startedItem && (item.kind != 1 || currentTrack == item.track)) {
                return;
            }
            startedItem = item;
            if (item != null && item.kind == 1) {
                currentTrack = item.track;
            } else {
                currentTrack = null;
            }
        }

        if (item == null) {
            playbackHandler.postAtTime(new QueueTask(this, (byte) 0), ttsLock, SystemClock.uptimeMillis() + 300);
            return;
        }

        // kind 1 is an audio track, kind 2 a TTS text
        switch (item.kind) {
            case 1: {
                final AudioTrack track = item.track;
                final byte[] bytes = item.data;
                final int len = item.size;
                // Track writes run on the playback thread; calls from any other thread post them
                // there, so callers never wait on the write.
                if (Looper.myLooper() == playbackThread.getLooper()) {
                    playTrack(track, bytes, len);
                } else {
                    playbackHandler.post(() -> playTrack(track, bytes, len));
                }
                break;
            }

            case 2: {
                String text = item.text;
                Bundle params = item.bundle;

                TextToSpeech engine;
                boolean ready;
                synchronized (ttsLock) {
                    engine = tts;
                    ready = ttsReady;
                }

                // If the engine is missing, not ready or speak fails, the item is finished at once
                // with the current generation, so the queue moves on instead of waiting for a
                // callback that will not come.
                if (engine != null && ready) {
                    engine.setAudioAttributes(buildAudioAttributes());
                    try {
                        if (engine.speak(text, TextToSpeech.QUEUE_ADD, params, "TTS_ID") != TextToSpeech.SUCCESS) {
                            FileLogger.LOGGER.dump("SOUND: TTS engine failed to speak - " + text);
                            onTtsFinished(generation.get());
                        }
                    } catch (Exception e) {
                        FileLogger.LOGGER.dump("SOUND: TTS engine failed to speak - " + text);
                        onTtsFinished(generation.get());
                    }
                }
                else {
                    onTtsFinished(generation.get());
                }
                break;
            }
        }
    }

    /**
     * Any failure, whether an uninitialized track, a negative write result or an exception, goes
     * through finishTrack so that the head is removed; on success the item stays queued until
     * finishTrack is called for this track.
     */
    public final void playTrack(AudioTrack track, byte[] bytes, int len) {
        try {
            if (track.getState() != AudioTrack.STATE_UNINITIALIZED) {
                    track.play();
                    final int written = track.write(bytes, 0, len);
                    if (written < 0) {
                        FileLogger.LOGGER.error("SOUND: AudioTrack.write failed with result: " + written);
                        finishTrack(track);
                    }
            } else { finishTrack(track); }
        } catch (Exception e) {
            FileLogger.LOGGER.error("SOUND: failed to play navigation message - " + e.getMessage());
            finishTrack(track);
        }
    }

    /**
     * While a track, a queued item or speech is active, focus is already held, so it reports
     * granted without making a new request. On Android 8+ it rebuilds the attributes, which
     * updates streamType, and stores the request for releaseAudioFocus; earlier versions use
     * whatever streamType holds. Callers hold the queue monitor, and the nested lock is reentrant.
     */
    public final int requestAudioFocus() {

        TextToSpeech localTts;
        synchronized (ttsLock) {
            localTts = tts;
        }

        synchronized (queue) {
            if (currentTrack != null || !queue.isEmpty() || (localTts != null && localTts.isSpeaking())) {
                // playback is already running, so focus is held and the item can just be queued
                return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        }

        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With willPauseWhenDucked the system reports a duck to focusListener instead of
            // lowering the volume itself.
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                    .setAudioAttributes(buildAudioAttributes())
                    .setOnAudioFocusChangeListener(focusListener)
                    .setWillPauseWhenDucked(true)
                    .build();
            result = audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            result = audioManager.requestAudioFocus(focusListener, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
        return result;
    }

    /**
     * Returns to the music stream, normal mode and speaker off. If SCO had been started, it
     * restores the saved voice-call volume, stops SCO and clears the flag, so the next SCO switch
     * saves the volume again.
     */
    public final void resetAudioMode() {
        synchronized (ttsLock) {
                streamType = AudioManager.STREAM_MUSIC;
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(false);

                if (bluetoothScoStarted) {
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                    bluetoothScoStarted = false;
                }
        }
    }

    /**
     * flush discards data already written before the track is released; errors are logged and the
     * field is still cleared.
     */
    public final void stopTrack() {
        if (currentTrack != null) {
            try {
                if (currentTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                    currentTrack.pause();
                    currentTrack.flush();
                    currentTrack.stop();
                    currentTrack.release();
                }
            } catch (Exception e) {
                FileLogger.LOGGER.error("SOUND: failed to stop AudioTrack - " + e.getMessage());
            }
            currentTrack = null;
        }
    }

    /**
     * chan 1 is mono and chan 2 stereo; fmt must be 8 or 16 bits, otherwise the clip is dropped.
     * The buffer holds at least len bytes, so the whole clip fits in one write.
     */
    public void playNative(byte[] bytes, int len, int freq, int chan, int fmt) {

        int chanConfig = (chan == 1) ? AudioFormat.CHANNEL_OUT_MONO : (chan == 2) ? AudioFormat.CHANNEL_OUT_STEREO : 0;

        int pcmFmt = AudioFormat.ENCODING_PCM_16BIT;
        int bytesPerSample = 2;

        if (fmt == 8) {
            pcmFmt = AudioFormat.ENCODING_PCM_8BIT;
            bytesPerSample = 1;
        } else {
            if (fmt == 16) {
                pcmFmt = AudioFormat.ENCODING_PCM_16BIT;
                bytesPerSample = 2;
            } else {
                FileLogger.LOGGER.error("SOUND: Cannot create AudioTrack with parameter 'fmt': " + fmt);
                return;
            }
        }

        int minBufferSize = AudioTrack.getMinBufferSize(freq, chanConfig, pcmFmt);
        int bufferSize = Math.max(minBufferSize, len);

        AudioTrack track;

        try {
            AudioAttributes attributes = buildAudioAttributes();

            track = new AudioTrack(
                    attributes,
                    new AudioFormat.Builder()
                            .setSampleRate(freq)
                            .setChannelMask(chanConfig)
                            .setEncoding(pcmFmt)
                            .build(),
                    bufferSize,
                    AudioTrack.MODE_STREAM,
                    AudioManager.AUDIO_SESSION_ID_GENERATE
            );

        } catch (IllegalArgumentException e) {
            FileLogger.LOGGER.error("SOUND: Cannot create AudioTrack with parameters: " + e.getMessage());
            return;
        }

        // The preference is a percentage: 100 becomes gain 1.0 and 50 becomes 0.5.
        int vol = (int) prefs.getInt(app.getString(R.string.cfg_app_custom_guidance_volume), 100);
        float volume = (float) vol / 100f;
        track.setVolume(volume);

        // The end marker sits at the clip's frame count. Example: a 16-bit stereo clip of 8000
        // bytes has 4 bytes per frame, so the marker is at frame 2000; the listener is delivered
        // on playbackHandler.
        int bytesPerFrame = (int) (chan * (bytesPerSample));
        int frames = len / bytesPerFrame;
        track.setNotificationMarkerPosition(frames);
        track.setPlaybackPositionUpdateListener(new PlaybackMarkerListener(this), playbackHandler);

        boolean focusRequestGranted = false;
        // Without focus the track is released and the clip dropped. Only an item that lands in an
        // empty queue starts playback; later items wait until the head finishes.
        synchronized (queue) {
            if (requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                queue.offer(new PlaybackItem(1, track, bytes, len, null, null));
                focusRequestGranted = (queue.size() == 1);
            } else {
                track.release();
            }
        }

        if (focusRequestGranted) {
            processQueue();
        }
    }

    /**
     * Does nothing when there is no engine, the engine is not ready, or the message is null or
     * empty.
     */
    public void playTts(String msg) {

        TextToSpeech localTts;
        boolean localTtsReady;

        synchronized (ttsLock) {
        localTts = tts;
        localTtsReady = ttsReady;
        }

        if (localTts == null || msg == null || msg.isEmpty() || !localTtsReady) {
            return;
        }

        Bundle bundle = new Bundle();
        // The stream is the one left by the last buildAudioAttributes or resetAudioMode, not one
        // computed now.
        bundle.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(streamType));

        int vol = (int) prefs.getInt(app.getString(R.string.cfg_app_custom_guidance_volume), 100);
        // The percentage is capped at 100, so 150 gives 1.0 and 40 gives 0.4.
        vol = (vol > 100) ? 100 : vol;
        float volume = (float) vol / 100f;
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);

        boolean focusRequestGranted = false;
        synchronized (queue) {
            // Without focus the message is dropped; the queue starts only when this item is its
            // sole entry.
            if (requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                queue.offer(new PlaybackItem(2, null, null, 0, msg, bundle));
                focusRequestGranted = (queue.size() == 1);
            }
        }

        if (focusRequestGranted) {
            processQueue();
        }
    }
}
