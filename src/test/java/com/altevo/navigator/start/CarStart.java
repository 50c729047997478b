package com.altevo.navigator.start;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.car.app.CarAppService;
import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.Session;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.Item;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.GridItem;
import androidx.car.app.model.Template;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.testing.ScreenController;
import androidx.car.app.testing.SessionController;
import androidx.car.app.testing.TestCarContext;
import androidx.car.app.validation.HostValidator;
import androidx.lifecycle.Lifecycle;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The --car option of the start command: the car host's part. Finds the car app service the way a host does
 * (the manifest's service answering androidx.car.app.CarAppService), creates it, creates its session with a
 * TestCarContext (androidx.car.app:app-testing), moves the session to resumed and prints the template of the
 * screen on top.
 */
final class CarStart {

    static void start(Application app, String action, String data) throws Exception {
        List<ResolveInfo> services = app.getPackageManager()
                .queryIntentServices(new Intent(CarAppService.SERVICE_INTERFACE), 0);
        if (services.isEmpty()) throw new IllegalStateException("no service answers " + CarAppService.SERVICE_INTERFACE);
        String name = services.get(0).serviceInfo.name;
        System.out.println("Car app service: " + name);
        Class<? extends CarAppService> cls;
        try {
            cls = Class.forName(name).asSubclass(CarAppService.class);
        } catch (ClassNotFoundException e) {
            System.out.println("Stops here: " + name + " is not in the build yet (build/out-of-build.txt)");
            return;
        }
        CarAppService service = Robolectric.setupService(cls);
        HostValidator validator = service.createHostValidator();
        System.out.println("Host validator: " + (validator == HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
                ? "all hosts" : "allow-listed hosts"));
        Session session = service.onCreateSession();
        System.out.println("Session: " + session.getClass().getName());
        // a host attaches the session's own CarContext (the one its screens keep) to the app's context at once
        java.lang.reflect.Method attach = androidx.car.app.CarContext.class.getDeclaredMethod("attachBaseContext",
                android.content.Context.class, android.content.res.Configuration.class);
        attach.setAccessible(true);
        attach.invoke(session.getCarContext(), app, app.getResources().getConfiguration());
        bindAppServices(app);
        TestCarContext carContext = TestCarContext.createCarContext(app);
        Intent intent = new Intent(action == null ? Intent.ACTION_MAIN : action);
        if (data != null) intent.setData(Uri.parse(data));
        new SessionController(session, carContext, intent).moveToState(Lifecycle.State.RESUMED);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Screen top = carContext.getCarService(ScreenManager.class).getTop();
        System.out.println("Screen: " + top.getClass().getName());
        // the host asks the top screen for its template
        print(top.onGetTemplate());
    }

    /** As Android does when the session binds one of the app's own services: it gets that service's binder. */
    static void bindAppServices(Application app) throws Exception {
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_SERVICES);
        if (info.services == null) return;
        for (android.content.pm.ServiceInfo si : info.services) {
            Class<?> c;
            try {
                c = Class.forName(si.name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (CarAppService.class.isAssignableFrom(c) || !android.app.Service.class.isAssignableFrom(c)) continue;
            Class<? extends android.app.Service> sc = c.asSubclass(android.app.Service.class);
            android.app.Service service = Robolectric.buildService(sc).create().get();
            Intent intent = new Intent(app, sc);
            android.os.IBinder binder = service.onBind(intent);
            if (binder != null) {
                Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                        new android.content.ComponentName(app, sc), binder);
            }
        }
    }

    static void print(Template template) {
        System.out.println("Template: " + template.getClass().getSimpleName());
        if (template instanceof MessageTemplate) {
            MessageTemplate t = (MessageTemplate) template;
            if (t.getHeader() != null && t.getHeader().getTitle() != null) System.out.println("  title: " + t.getHeader().getTitle());
            else if (t.getTitle() != null) System.out.println("  title: " + t.getTitle());
            System.out.println("  message: " + t.getMessage());
            for (Action a : t.getActions()) System.out.println("  action: " + a.getTitle());
        } else if (template instanceof ListTemplate) {
            ListTemplate t = (ListTemplate) template;
            if (t.getTitle() != null) System.out.println("  title: " + t.getTitle());
            printItems(t.getSingleList());
            printStrip(t.getActionStrip());
        } else if (template instanceof GridTemplate) {
            GridTemplate t = (GridTemplate) template;
            if (t.getTitle() != null) System.out.println("  title: " + t.getTitle());
            printItems(t.getSingleList());
            printStrip(t.getActionStrip());
        } else if (template instanceof NavigationTemplate) {
            NavigationTemplate t = (NavigationTemplate) template;
            if (t.getNavigationInfo() != null) System.out.println("  navigation info: " + t.getNavigationInfo());
            printStrip(t.getActionStrip());
            printStrip(t.getMapActionStrip());
        }
    }

    private static void printItems(ItemList list) {
        if (list == null) return;
        for (Item item : list.getItems()) {
            if (item instanceof Row) System.out.println("  row: " + ((Row) item).getTitle());
            else if (item instanceof GridItem) System.out.println("  item: " + ((GridItem) item).getTitle());
        }
    }

    private static void printStrip(ActionStrip strip) {
        if (strip == null) return;
        for (Action a : strip.getActions()) {
            System.out.println("  action: " + (a.getTitle() != null ? a.getTitle() : Action.typeToString(a.getType())));
        }
    }
}
