/*
 * Runs on the UI thread after parseFileIntent has tried to parse an xml routing file. A null
 * result shows a no-point-data toast. Otherwise RoutingPointsImportDialogFragment is shown with
 * the parsed sets and a TaggedDispatcher built from the parser and 12.
 */
package com.altevo.navigator.utils;

import android.os.Bundle;
import android.widget.Toast;

import com.altevo.navigator.R;
import com.altevo.navigator.gps.io.RoutingData;
import com.altevo.navigator.gps.io.RoutingPointsImportDialogFragment;
import com.altevo.navigator.map.MapActivity;

import unnamed.TaggedDispatcher;

class RoutingImportRunnable implements Runnable {
    public final FileIntentParser parser;
    public final RoutingData routingData;

    public RoutingImportRunnable(FileIntentParser plr, RoutingData parsedData) {
        parser = plr;
        routingData = parsedData;
    }

    @Override
    public void run() {
        MapActivity activity = parser.activity;

        if (routingData == null)
            Toast.makeText(activity,
                    activity.getString(R.string.no_point_data_found), Toast.LENGTH_LONG).show();
        else
        {
            Bundle arguments = null;
            try
            {
                arguments = new Bundle();
                // Missing or empty sets still open the dialog, but with arguments that lack the
                // gpx_struct key. The key name is the same one the GPX path uses.
                boolean empty = routingData.sets == null || routingData.sets.isEmpty();
                if (!empty)
                    arguments.putSerializable("gpx_struct", routingData);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            RoutingPointsImportDialogFragment routingPointsDialog = new RoutingPointsImportDialogFragment();
            routingPointsDialog.setArguments(arguments);
            // The dispatcher holds the parser, so what the dialog triggers can reach the same
            // activity and application.
            routingPointsDialog.importHelper = new TaggedDispatcher(parser, 12);
            if (!activity.isFinishing())
                routingPointsDialog.show(activity.getSupportFragmentManager(), "Routing Points Import Dialog");
        }
    }
}
