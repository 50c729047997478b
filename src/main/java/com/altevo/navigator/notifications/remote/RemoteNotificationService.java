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
        // Messages without a data payload are ignored.
        if (message.getData().isEmpty()) {
            return;
        }
        AppLogger.LOGGER.dump("Firebase Cloud Messaging - Incoming remote message data payload:");
        // Only campaign messages, marked by a start-timestamp key, are handled. Others end after
        // the log line.
        if (message.getData().containsKey(getString(R.string.extra_online_campaign_start_timestamp))) {
            HashMap h = message.getData();
            Iterator it = h.keySet().iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                AppLogger.LOGGER.dump(str + " : " + ((String) h.get(str)));
            }
            String str2 = (String) h.get(getString(R.string.extra_online_campaign_sale_percent));
            if (str2 != null) {
                // The result is discarded. A non-numeric percent still throws
                // NumberFormatException and stops handling before anything is scheduled.
                Integer.parseInt(str2);
            }
            long epochSecond = Instant.now().getEpochSecond();
            String str3 = (String) h.get(getString(R.string.extra_online_campaign_start_timestamp));
            // A missing start defaults to now and a missing duration to 48 hours. A malformed
            // value throws.
            long parseLong = str3 != null ? Long.parseLong(str3) : epochSecond;
            String str4 = (String) h.get(getString(R.string.extra_online_campaign_duration_hours));
            float parseFloat = str4 != null ? Float.parseFloat(str4) : 48.0f;
            boolean scheduled = PromoOfferWorker.scheduleCampaign(this, parseLong, parseFloat);
            // The scheduling result is passed on to the main thread.
            new Handler(getMainLooper()).post(new DispatchRunnable((byte) 3, this, scheduled));
        }
    }

    @Override
    public final void onNewToken(String str) {
        AppLogger.LOGGER.dump("Firebase Cloud Messaging - device successfully registered. ID: " + str);
    }
}
