package com.altevo.navigator.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.altevo.navigator.Core;
import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.commands.tcpip.TCPIPServer;
import com.altevo.navigator.map.MapActivity;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Remote control: one command per line in, one reply per line out; a free app without the subscription answers only the versions. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandsJobTest {

    @Test
    public void serialPortClientGetsVersionsAndTheLicenceGate() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        LibraryHelper.loadLibrary();
        File dir = Files.createTempDirectory("serial").toFile();
        File in = new File(dir, "tty"), out = new File(dir, "replies");
        Files.write(in.toPath(), "$protocol_version\n$last_position\n$destination=50.1,14.4\nhello\n".getBytes());
        System.setProperty("navigator.serial.device", in.getPath());
        System.setProperty("navigator.serial.output", out.getPath());
        try {
            app.cmdHandler = new CmdHandler();
            app.openSerialPort();
            List<String> replies = Arrays.asList();
            for (int i = 0; i < 300 && replies.size() < 4; i++) {
                Thread.sleep(100);
                replies = out.exists() ? Files.readAllLines(out.toPath()) : replies;
            }
            assertEquals(Arrays.asList("2.1.2", "not licensed", "not licensed", "error"), replies);
            app.serialPort.jniClose();   // the port's stream ends: the reader finishes
            app.serialReader.readThread.join(5000);
            assertFalse(app.serialReader.readThread.isAlive());
        } finally {
            app.serialReader.stop();
            app.serialPort.jniClose();
            System.clearProperty("navigator.serial.device");
            System.clearProperty("navigator.serial.output");
        }
    }

    /** The store reports the remote-commands subscription as bought (unpaid unless a test says so) */
    private static void subscribe(NavigatorApplication app) {
        app.getBillingHelper().billingManager.purchasedSubscriptions = new ArrayList<>(Collections.singletonList(
                new PurchasedItem(null, PurchasableItem.Type.SUBSCRIPTION, "subscription_remote_commands.12", false,
                        app.getPackageName(), "", null, false)));
    }

    @Test
    public void destinationWithDepartureSetsThePointsInOrderAndBadListsAreRefused() {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        LibraryHelper.loadLibrary();
        String dir = app.getFilesDir().getAbsolutePath();
        Core.initialize(app.getPackageName(), dir, dir, "", 160, false, false, false, "");
        app.initEngines();
        CmdHandler handler = new CmdHandler();
        subscribe(app);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String lines = "$destination=departure;50.0,14.0,Home;50.5,14.5;51.0,15.0,Office\n"
                + "$destination=departure;50.0,14.0\n$map_set_position=1,2;3\n$sound_volume=loud\n$set_mode=dusk\n";
        // the TCP server's parser as on an accepted connection (its server thread is not started)
        new TCPIPServer(handler).processStream(new ByteArrayInputStream(lines.getBytes()), out);

        assertEquals(Arrays.asList("ok", "bad params", "bad params", "bad params", "error"),
                Arrays.asList(new String(out.toByteArray(), StandardCharsets.UTF_8).trim().split("\\R")));
        RoutingPoint[] points = app.routingEngine.activeRoutingSet();
        assertEquals(3, points.length);
        assertEquals("Home", points[0].name);
        assertEquals(0, points[0].type);
        assertEquals(2, points[1].type);
        assertEquals((int) (14.5f * 3600000), points[1].x);
        assertEquals("Office", points[2].name);
        assertEquals((int) (51.0f * 3600000), points[2].y);
        app.routingEngine.deleteAllRoutingPoints();
    }

    @Test
    public void messageWaitsForTheAnswerGivenOnTheMapScreen() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        LibraryHelper.loadLibrary();
        File dir = Files.createTempDirectory("root").toFile();
        app.getAppDataStore().setRootDirectory(dir);
        Core.initialize(app.getPackageName(), dir.getPath(), dir.getPath(), "", 160, false, false, false, "");
        app.initEngines();
        app.cmdHandler = new CmdHandler();
        app.tcpipServer = new TCPIPServer(app.cmdHandler);   // its server thread is not started
        subscribe(app);
        app.initRunning = true;   // creating the map screen starts no init
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).create().start();
        app.applicationReady = true;
        map.resume();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread client = new Thread(() -> app.tcpipServer.processStream(
                new ByteArrayInputStream("$message=\"Fuel low\";ask\n".getBytes()), out));
        client.start();
        AlertDialog dialog = null;
        for (int i = 0; i < 300 && dialog == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        assertEquals("Fuel low", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Thread.sleep(300);   // the reader waits for the answer
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        client.join(5000);
        assertEquals("yes", out.toString().trim());
    }
}
