package com.altevo.navigator.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.altevo.navigator.NavigatorApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class RateDlgTest {

    @Test
    public void sendsTheSheetRatingToTheRatingServer() throws Exception {
        List<String> asked = new ArrayList<>();
        HttpServer server = proxy(asked::add);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RateDlg dlg = new RateDlg(activity, 0);
            dlg.sheetId = "cz_osm";
            dlg.version = "20261214a";
            dlg.application = NavigatorApplication.instance;
            dlg.show();
            dlg.ratingBar.setRating(4);
            dlg.commentField.setText("good roads");
            dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread rate = rateThread();
            if (rate != null)
                rate.join();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }

        assertEquals(1, asked.size());
        String url = asked.get(0);
        assertTrue(url, url.startsWith("http://android.navigator.example/rating/?deviceid="));
        assertTrue(url, url.endsWith("&sheet=cz_osm&version=20261214a&comment=good+roads&rating=4"));
    }

    @Test
    public void theDialogClosesWhileTheServerIsStillAnswering() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer server = proxy(uri -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RateDlg dlg = new RateDlg(activity, 0);
            dlg.application = NavigatorApplication.instance;
            dlg.show();
            dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            assertFalse(dlg.isShowing());
            Thread rate = rateThread();
            assertTrue(rate != null && rate.isAlive());
            answer.countDown();
            rate.join();
        } finally {
            answer.countDown();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    /** Stands for the rating server: the request reaches it as an HTTP proxy, with the app's own URL; it answers OK. */
    private static HttpServer proxy(Consumer<String> onRequest) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            onRequest.accept(ex.getRequestURI().toString());
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("OK".getBytes());
            ex.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** The app's own thread that sends the rating, or null once it has ended. */
    private static Thread rateThread() {
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().equals("MF RateDlg::rate"))
                return thread;
        return null;
    }
}
