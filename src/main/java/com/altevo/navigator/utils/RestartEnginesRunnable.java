/*
 * Restarts the application's engines through the parser, on the new thread importAlbumStyle2
 * starts once schemes are merged.
 */
package com.altevo.navigator.utils;

class RestartEnginesRunnable implements Runnable {
    public final FileIntentParser parser;

    public RestartEnginesRunnable(FileIntentParser plr) {
        parser = plr;
    }

    @Override
    public void run() {
        parser.application.restartEngines();
    }
}
