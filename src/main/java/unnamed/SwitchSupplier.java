/*
 * Kotlin Function0 that returns one of many unrelated values, chosen by kind. The values are
 * constants, a map of CharDirectionality entries, results of three CrashlyticsWorkers.Companion
 * methods, and SQLiteDatabase methods found by reflection. The others are kotlinx JSON
 * serializers, a map serializer for session data, a Room flag and a WorkManager DAO. Kind is fixed
 * per instance, so each invoke() on an instance takes the same branch. Any kind outside 0 to 15
 * throws IllegalStateException.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import androidx.room.TriggerBasedInvalidationTracker;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;
import androidx.work.impl.WorkDatabase_Impl;
import androidx.work.impl.model.RawWorkInfoDao_Impl;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.google.firebase.sessions.ProcessData;
import com.google.firebase.sessions.SessionData;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;

import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.JsonArraySerializer;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

public final class SwitchSupplier implements Function0 {
   public final int kind;

   public SwitchSupplier(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch(this.kind) {
      case 0:
         result = Long.valueOf(0L);
         break;
      case 1:
         Iterable entries = (Iterable)CharDirectionality.t;
         // The value from MapsKt.c is raised to at least 16 below. For example, 5 becomes 16 and
         // 40 stays 40.
         int capacity = MapsKt.c(CollectionsKt.h(entries, 10));
         LinkedHashMap map;
         if (capacity < 16) {
            map = new LinkedHashMap(16);
         } else {
            map = new LinkedHashMap(capacity);
         }

         Iterator iterator = entries.iterator();

         while(iterator.hasNext()) {
            Object entry = iterator.next();
            // Entries are keyed by their q field. A later entry with the same key replaces the
            // earlier value but keeps the earlier insertion position.
            map.put(((CharDirectionality)entry).q, entry);
         }

         result = map;
         break;
      case 2:
         result = CrashlyticsWorkers.Companion.c();
         break;
      case 3:
         result = CrashlyticsWorkers.Companion.a();
         break;
      case 4:
         result = CrashlyticsWorkers.Companion.b();
         break;
      case 5:
         FrameworkSQLiteDatabase.Companion companion = FrameworkSQLiteDatabase.Companion;
         Method threadSessionMethod = null;
         // reflective lookup; any failure yields null
         try {
            // getThreadSession is not part of the public SQLiteDatabase API, so it is looked up by
            // name and made accessible. Where the lookup or setAccessible throws, the result is
            // null.
            Method declared = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
            declared.setAccessible(true);
            threadSessionMethod = declared;
         } catch (Throwable e) {
         }

         result = threadSessionMethod;
         break;
      case 6:
         Method beginTransactionMethod = null;
         // reflective lookup; any failure yields null
         try {
            FrameworkSQLiteDatabase.Companion.getClass();
            // The Method held by FrameworkSQLiteDatabase.u is the starting point, and when it is
            // null no lookup is tried.
            Method getThreadSession = (Method)FrameworkSQLiteDatabase.u.getValue();
            if (getThreadSession != null) {
               // The beginTransaction overload is searched on that method's return type.
               Class returnType = getThreadSession.getReturnType();
               if (returnType != null) {
                  Class[] parameterTypes = new Class[4];
                  Class intType = Integer.TYPE;
                  parameterTypes[0] = intType;
                  parameterTypes[1] = SQLiteTransactionListener.class;
                  parameterTypes[2] = intType;
                  parameterTypes[3] = CancellationSignal.class;
                  // The parameters must be exactly int, SQLiteTransactionListener, int and
                  // CancellationSignal, in that order. Any other signature throws
                  // NoSuchMethodException, which is caught below and gives null.
                  beginTransactionMethod = returnType.getDeclaredMethod("beginTransaction", parameterTypes);
               }
            }
         } catch (Throwable e) {
         }

         result = beginTransactionMethod;
         break;
      case 7:
         // Kinds 7 and 8 both return Unit.INSTANCE.
         result = Unit.INSTANCE;
         break;
      case 8:
         result = Unit.INSTANCE;
         break;
      case 9:
         // Kinds 9 to 12 each return the static b field of one JSON serializer: primitive, null,
         // object and array in turn.
         JsonElementSerializer elementSerializer = JsonElementSerializer.INSTANCE;
         JsonPrimitiveSerializer.a.getClass();
         result = JsonPrimitiveSerializer.b;
         break;
      case 10:
         elementSerializer = JsonElementSerializer.INSTANCE;
         JsonNullSerializer.a.getClass();
         result = JsonNullSerializer.b;
         break;
      case 11:
         elementSerializer = JsonElementSerializer.INSTANCE;
         JsonObjectSerializer.a.getClass();
         result = JsonObjectSerializer.b;
         break;
      case 12:
         elementSerializer = JsonElementSerializer.INSTANCE;
         JsonArraySerializer.a.getClass();
         result = JsonArraySerializer.b;
         break;
      case 13:
         SessionData.Companion sessionDataCompanion = SessionData.Companion;
         // Builds a new serializer for maps from String keys to ProcessData values on every call.
         result = new LinkedHashMapSerializer(StringSerializer.a, ProcessData.serializer.a);
         break;
      case 14:
         TriggerBasedInvalidationTracker.Companion trackerCompanion = TriggerBasedInvalidationTracker.Companion;
         // Kind 14 yields Boolean.TRUE, and kind 15 creates a new RawWorkInfoDao_Impl on each
         // call.
         result = Boolean.TRUE;
         break;
      case 15:
         int workDatabaseConstant = WorkDatabase_Impl.v;
         result = new RawWorkInfoDao_Impl();
         break;
      default:
         // Every kind outside 0 to 15, negatives included, fails here with this fixed message.
         throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`");
      }

      return result;
   }

   /**
    * Keeps only kind, so it behaves like the one-argument constructor.
    */
   public SwitchSupplier(Object source, int kind) {
      this.kind = kind;
   }
}
