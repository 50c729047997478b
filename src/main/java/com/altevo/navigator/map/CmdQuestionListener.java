/*
 * Answers a pending command question with "yes" or "no" from the question dialog's positive or
 * negative button, storing the reply on the shared command handler and then closing its parser.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.commands.CmdHandler;
import com.altevo.navigator.commands.CommandParser;
import com.altevo.navigator.utils.CommonDlgs;

class CmdQuestionListener implements CommonDlgs.onQuestionButton {
    public final MapActivity activity;

    public CmdQuestionListener(MapActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty; the answer is handled only by onPositive and onNegative.
     */
    @Override
    public final void onResult(boolean _positive) {
    }

    @Override
    public final void onNegative() {
        CmdHandler handler = activity.getNavigatorApp().cmdHandler;
        synchronized (handler) {
            handler.reply = "no";
        }
        CmdHandler handler2 = activity.getNavigatorApp().cmdHandler;
        CommandParser parser;
        synchronized (handler2) {
            parser = handler2.parser;
        }
        parser.close();
    }

    @Override
    public final void onPositive() {
        // Same steps as onNegative but with "yes"; the lock is released between setting the reply
        // and reading the parser, so another thread can run in between.
        CmdHandler handler = activity.getNavigatorApp().cmdHandler;
        synchronized (handler) {
            handler.reply = "yes";
        }
        CmdHandler handler2 = activity.getNavigatorApp().cmdHandler;
        CommandParser parser;
        synchronized (handler2) {
            parser = handler2.parser;
        }
        parser.close();
    }
}
