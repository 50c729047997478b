package com.altevo.navigator.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevo.navigator.NavigatorApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.StartupStage;

/**
 * The start command (see README): runs the app under Robolectric the way Android does. The Application
 * named in the manifest is created first, then the LAUNCHER activity (or the activity / intent given by
 * the options) is moved to resumed. It prints the texts on screen and saves a PNG of the window under
 * target/.
 *
 * Options (java arguments): --activity=CLASS --action=ACTION --data=URI --extra=KEY=VALUE (repeatable)
 * --png=PATH --car (starts the car app as an Android Auto host does: binds the CarAppService of the manifest,
 * creates its session, moves it to resumed and prints the first screen's template)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    static final List<String> extras = new ArrayList<>();
    static String activityName, action, data, png = "target/start.png";
    static boolean car;

    public static void main(String[] args) {
        // the test runs in Robolectric's sandbox class loader, which has its own statics: the options go by a property
        System.setProperty("appstart.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure f : result.getFailures()) {
            System.out.println("START STOPPED: " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void parse(String[] args) {
        for (String a : args) {
            if (a.isEmpty()) continue;
            String v = a.substring(a.indexOf('=') + 1);
            if (a.startsWith("--activity=")) activityName = v;
            else if (a.startsWith("--action=")) action = v;
            else if (a.startsWith("--data=")) data = v;
            else if (a.startsWith("--extra=")) extras.add(v);
            else if (a.startsWith("--png=")) png = v;
            else if (a.equals("--car")) car = true;
            else throw new IllegalArgumentException("unknown option " + a);
        }
    }

    @Test
    public void start() throws Exception {
        parse(System.getProperty("appstart.args", "").split("\n"));
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        installProviders(app);
        if (car) {
            CarStart.start(app, action, data);
            return;
        }
        Intent intent;
        if (activityName == null && action == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent(action == null ? Intent.ACTION_MAIN : action);
            if (activityName != null) intent.setComponent(new ComponentName(app, activityName));
        }
        if (data != null) intent.setData(Uri.parse(data));
        for (String e : extras) {
            intent.putExtra(e.substring(0, e.indexOf('=')), e.substring(e.indexOf('=') + 1));
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new IllegalStateException("no activity answers " + intent);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        System.out.println("Intent: " + intent);
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("Stops here: " + component.getClassName() + " is not in the build yet (build/out-of-build.txt)");
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        runWhileInitWorks(app);
        Activity activity = controller.get();
        System.out.println("Activity: " + cls.getName() + (activity.isFinishing() ? " (finishing)" : " (resumed)"));
        View decor = activity.getWindow().getDecorView();
        System.out.println("Texts on screen:");
        printTexts(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
            decor = dialog.getWindow().getDecorView();
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) System.out.println("Started next: " + next);
        savePng(decor);
    }

    /**
     * Runs the main thread on while the app's init thread works, until init waits for the user (a stage
     * published and still pending once the main thread has run what its listeners posted) or ends; at most a minute.
     */
    public static void runWhileInitWorks(Application app) throws InterruptedException {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        NavigatorApplication navigator = (NavigatorApplication) app;
        long deadline = System.currentTimeMillis() + 60_000;
        StartupStage waiting = null;
        while (navigator.initThread != null && navigator.initThread.isAlive() && System.currentTimeMillis() < deadline) {
            // a stage is published under this lock, which is released once its listeners have been told
            synchronized (navigator.listenersLock) {
                waiting = navigator.pendingInitState;
            }
            // a frame: what the listeners posted runs once the frame's layout has passed
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (waiting != null && waiting == navigator.pendingInitState) break;
            waiting = null;
            navigator.initThread.join(10);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        if (navigator.initThread != null) System.out.println("Init: " + (waiting != null ? "waits for the user at " + waiting
                : navigator.applicationReady ? "complete" : "still running after a minute"));
    }

    /** As Android does as the process starts: the manifest's content providers (Firebase, androidx.startup) are created */
    static void installProviders(Application app) throws Exception {
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (android.content.pm.ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class))
                    .create(provider);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static void savePng(View view) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(png);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getPath());
    }
}
