/*
 * Handles clicks on map screen dialogs, choosing the action by type. Type 0 resumes application
 * startup from the OSM warning stage and type 1 from the bad data stage. Every other type answers
 * a pending command: the reply is set to "ok" and the parser is then closed, each step reading the
 * shared command handler under its lock.
 */
package unnamed;

import com.altevo.navigator.commands.CmdHandler;
import com.altevo.navigator.commands.CommandParser;

import android.content.DialogInterface;

import com.altevo.navigator.map.MapActivity;

public final class MapDialogClickListener implements DialogInterface.OnClickListener {

    public final byte type;

    public final MapActivity mapActivity;

    public MapDialogClickListener(MapActivity mapActivity, byte type) {
        this.type = type;
        this.mapActivity = mapActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MapActivity player;
        switch (type) {
            case 0:
                player = mapActivity;
                player.getNavigatorApp().continueInit(StartupStage.OSM_WARNING);
                break;
            case 1:
                player = mapActivity;
                player.getNavigatorApp().continueInit(StartupStage.BAD_DATA);
                break;
            default:
                // set response message to "ok"
                player = mapActivity;
                CmdHandler handler = player.getNavigatorApp().cmdHandler;
                synchronized (handler) {
                    handler.reply = "ok";
                }

                // release the waiting command parser
                handler = player.getNavigatorApp().cmdHandler;
                CommandParser parser;
                synchronized (handler) {
                    parser = handler.parser;
                }
                // The parser is closed outside the lock, after the reply has been stored.
                parser.close();
                break;
        }
    }
}
