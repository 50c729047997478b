/*
 * Started on its own thread by ColorSchemeChoiceListener once a scheme is assigned. It reaches the
 * parser through the listener and restarts the application's engines.
 */
package com.altevo.navigator.utils;

class SchemeRestartRunnable implements Runnable {
    public final ColorSchemeChoiceListener outer;

    public SchemeRestartRunnable(ColorSchemeChoiceListener clk) {
        outer = clk;
    }

    @Override
    public void run()
    {
        outer.outer.parser.application.restartEngines();
    }
}
