/*
 * Answers a pending command question with "ok" when a dialog button is clicked, then closes the
 * shared command parser.
 */
package com.altevo.navigator.map;

import android.content.DialogInterface;

import com.altevo.navigator.commands.CmdHandler;
import com.altevo.navigator.commands.CommandParser;

class CmdOkClickListener implements DialogInterface.OnClickListener {
    public final MapActivity activity;

    public CmdOkClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CmdHandler handler = activity.getNavigatorApp().cmdHandler;
        // Reply and parser are each accessed while holding the handler's lock, and the reply is
        // stored before close() is called.
        synchronized (handler) {
            handler.reply = "ok";
        }
        CmdHandler handler2 = activity.getNavigatorApp().cmdHandler;
        CommandParser parser;
        synchronized (handler2) {
            parser = handler2.parser;
        }
        parser.close();
    }
}
