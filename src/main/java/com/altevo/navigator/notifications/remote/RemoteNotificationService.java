/*
 * Handles push messages, acting only on a non-empty data payload that holds the campaign start
 * timestamp key. Every key/value pair is logged, and the start time and duration are read.
 * PromoOfferWorker then schedules the campaign, and the result is posted to the main thread. New
 * registration tokens are only logged.
 */
package com.altevo.navigator.notifications.remote;

import android.os.Handler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.altevo.navigator.R;
import com.altevo.navigator.notifications.PromoOfferWorker;

import java.time.Instant;

import java.util.HashMap;
import java.util.Iterator;

import unnamed.AppLogger;
import unnamed.DispatchRunnable;
import unnamed.IncomingMessage;

public class RemoteNotificationService extends FirebaseMessagingService {

    public static final int defaultFlags = 0;

    @Override
    public final void onMessageReceived(IncomingMessage message) {
        if (message.getData().isEmpty()) {
            return;
        }
        AppLogger.LOGGER.dump("Firebase Cloud Messaging - Incoming remote message data payload:");
        if (message.getData().containsKey(getString(R.string.extra_online_campaign_start_timestamp))) {
            HashMap data = message.getData();
            Iterator it = data.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                AppLogger.LOGGER.dump(key + " : " + ((String) data.get(key)));
            }
            String salePercent = (String) data.get(getString(R.string.extra_online_campaign_sale_percent));
            if (salePercent != null) {
                Integer.parseInt(salePercent);
            }
            long epochSecond = Instant.now().getEpochSecond();
            String startText = (String) data.get(getString(R.string.extra_online_campaign_start_timestamp));
            // A missing start falls back to the current epoch second, so the campaign starts now;
            // a non-numeric value throws NumberFormatException.
            long startSeconds = startText != null ? Long.parseLong(startText) : epochSecond;
            String durationText = (String) data.get(getString(R.string.extra_online_campaign_duration_hours));
            // Duration defaults to 48 hours; a value of "12.5" gives twelve and a half hours.
            float durationHours = durationText != null ? Float.parseFloat(durationText) : 48.0f;
            boolean scheduled = PromoOfferWorker.scheduleCampaign(this, startSeconds, durationHours);
            // onMessageReceived runs off the main thread, so the scheduling result is handed to a
            // Handler on the main looper.
            new Handler(getMainLooper()).post(new DispatchRunnable((byte) 3, this, scheduled));
        }
    }

    @Override
    public final void onNewToken(String token) {
        AppLogger.LOGGER.dump("Firebase Cloud Messaging - device successfully registered. ID: " + token);
    }
}
