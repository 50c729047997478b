/*
 * Combines several Firebase callback roles in one class keyed by kind, plus static helpers that
 * read Insets sides or build exception messages and throw them. As a version extractor, kinds 11
 * and 12 report the target and minimum SDK, 13 reports the device form factor, and other kinds
 * report the installer package. As a component factory, kinds 7 to 10, 16 and 18 each pick a
 * specific executor or registrar, and any other kind uses the remaining sessions registrar. apply
 * and onFailure do not read kind.
 */
package unnamed;

import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Insets;
import android.os.Build;
import android.util.Log;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.FirebaseAppLifecycleListener;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Lazy;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.EventType;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.google.firebase.sessions.SessionEvent;
import com.google.firebase.sessions.SessionEvents;

import java.util.concurrent.ScheduledExecutorService;

import kotlin.text.Charsets;

public final class SessionsComponent implements Transformer, ComponentFactory, LibraryVersionComponent.VersionExtractor<Context>, OnFailureListener, FirebaseAppLifecycleListener {
   public final int kind;

   /**
    * Sets kind to 6, which matches no case in extract or create, so both take their default
    * branches.
    */
   public SessionsComponent(EventGDTLogger logger) {
      this.kind = 6;
   }

   public SessionsComponent(int kind) {
      this.kind = kind;
   }

   public static int insetsRight(Insets insets) {
      return insets.right;
   }

   public static ApplicationExitInfo asApplicationExitInfo(Object value) {
      return (ApplicationExitInfo)value;
   }

   public static void throwUnsupported() {
      throw new UnsupportedOperationException();
   }

   /**
    * The message is the prefix followed by the value in decimal. For example, the prefix "size: "
    * and the value 3 give "size: 3".
    */
   public static void throwIllegalArgument(int value, String prefix) {
      String message = new StringBuilder(prefix).append(value).toString();
      throw new IllegalArgumentException(message);
   }

   /**
    * Appends to the caller's builder, so the builder still holds the value after the throw.
    */
   public static void throwIndexOutOfBounds(int value, StringBuilder builder) {
      builder.append(value);
      String message = builder.toString();
      throw new IndexOutOfBoundsException(message);
   }

   /**
    * StringBuilder.append writes a null argument as the text "null", so null arguments never fail
    * while the message is built.
    */
   public static void throwIllegalStatePair(Object first, Object second, String prefix) {
      throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).toString());
   }

   public static void throwIllegalStateValue(Object value, String prefix) {
      throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
   }

   public static void throwIndexOutOfBoundsMessage(String message) {
      throw new IndexOutOfBoundsException(message);
   }

   public static void throwIllegalStateValues(String prefix, Object first, Object second, Object third, Object fourth) {
      throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString());
   }

   public static void throwIllegalStateCause(String message, Throwable cause) {
      throw new IllegalStateException(message, cause);
   }

   /**
    * Like the index helper above, this changes the caller's builder before throwing.
    */
   public static void throwIllegalStateAppended(StringBuilder builder, Object first, Object second) {
      builder.append(first);
      builder.append(second);
      String message = builder.toString();
      throw new IllegalStateException(message);
   }

   public static int insetsBottom(Insets insets) {
      return insets.bottom;
   }

   public static void throwRuntime(String message, Throwable cause) {
      throw new RuntimeException(message, cause);
   }

   @Override
   public final String extract(Context context) {
      // The empty string is returned whenever no branch assigns a value, for example for a device
      // with none of the four features in kind 13.
      String version = "";
      int kind = this.kind;
      ApplicationInfo info;
      String value;
      switch(kind) {
      case 11:
         info = context.getApplicationInfo();
         // If no application info is available, the result stays empty instead of failing.
         if (info == null) {
            value = version;
         } else {
            // The SDK level becomes decimal text, for example 34 becomes "34".
            value = String.valueOf(info.targetSdkVersion);
         }

         version = value;
         break;
      case 12:
         info = context.getApplicationInfo();
         if (info == null) {
            value = version;
         } else {
            value = String.valueOf(info.minSdkVersion);
         }

         version = value;
         break;
      case 13:
         // The features are checked in order and the first match wins, so a device that reports
         // both television and automotive gives "tv". The embedded feature is only queried on API
         // 26 or later.
         if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            version = "tv";
         } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            version = "watch";
         } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            version = "auto";
         } else if (Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            version = "embedded";
         }
         break;
      default:
         // getInstallerPackageName returns null when no installer is recorded, which leaves the
         // result empty. Otherwise the name goes through FirebaseCommonRegistrar.a.
         value = context.getPackageManager().getInstallerPackageName(context.getPackageName());
         if (value != null) {
            version = FirebaseCommonRegistrar.a(value);
         }
      }

      return version;
   }

   /**
    * Encodes a session event to text with SessionEvents.b and returns its bytes in the Charsets.a
    * encoding. Every call logs the fixed SESSION_START debug line.
    */
   @Override
   public final Object apply(Object input) {
      SessionEvent event = (SessionEvent)input;
      int loggerConstant = EventGDTLogger.b;
      SessionEvents.a.getClass();
      String encoded = SessionEvents.b.encode(event);
      EventType eventType = EventType.SESSION_START;
      Log.d("FirebaseSessions", "Session Event Type: SESSION_START");
      byte[] bytes = encoded.getBytes(Charsets.a);
      return bytes;
   }

   @Override
   public final Object create(ComponentContainer container) {
      Object component;
      switch(this.kind) {
      case 7:
         // Kinds 7, 8 and 9 each return the ScheduledExecutorService held by a different
         // ExecutorsRegistrar Lazy.
         component = (ScheduledExecutorService)ExecutorsRegistrar.a.get();
         break;
      case 8:
         component = (ScheduledExecutorService)ExecutorsRegistrar.c.get();
         break;
      case 9:
         component = (ScheduledExecutorService)ExecutorsRegistrar.b.get();
         break;
      case 10:
         Lazy executorLazy = ExecutorsRegistrar.a;
         // Kind 10 hands out the UiExecutor singleton without using the container.
         component = UiExecutor.INSTANCE;
         break;
      case 16:
         component = FirebaseInstallationsRegistrar.a(container);
         break;
      case 18:
         component = FirebaseSessionsRegistrar.b(container);
         break;
      default:
         // Every kind not listed, such as 6 or 17, uses this registrar method.
         component = FirebaseSessionsRegistrar.a(container);
      }

      return component;
   }

   @Override
   public final void onFailure(Exception exception) {
      // Every task failure is passed to FirebaseCrashlytics.a.
      FirebaseCrashlytics.a(exception);
   }
}
