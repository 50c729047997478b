/*
 * One class carries six unrelated roles, picked by the constructor and recorded in kind, all
 * sharing the owner, key, value and loaded slots: a cache editor over a ProfileStore entry, a
 * Firebase Messaging auto-init setting, a key-value string builder, a profile rename handler, a
 * component registration record, and a cached SharedPreferences string. Most methods assume the
 * slots hold their role's types and cast them without checking kind, so a method called on another
 * role raises ClassCastException. Only toString checks kind, using the builder form for kind 2.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.google.android.gms.common.Feature;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Subscriber;
import com.google.firebase.messaging.FirebaseMessaging;
import com.altevo.navigator.R;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public final class ConfigEntryHolder implements DispatchInterfaceD {
   public final byte kind;
   public Object owner;
   public final Object key;
   /**
    * Holds a per-role value: kind 0 a flag array or null, kind 1 a cached Boolean, kind 2 the
    * chain head, kind 3 the rename listener, kind 4 the features, kind 5 the cached string.
    */
   public Object value;
   /**
    * Means already read for kinds 1 and 5, the active flag for 3, omit-nulls for the kind 2
    * toString, and the constructor flag for 4.
    */
   public boolean loaded;

   public ConfigEntryHolder(ProfileStore store, CacheEntry entry) {
      this.kind = 0;
      this.owner = store;
      this.key = entry;
      // A dirty entry gets null; a clean one gets a flag array of length 1 when store.enabled is
      // true and 0 otherwise, and getFile writes its slot 0.
      this.value = entry.dirty ? null : new boolean[store.enabled ? 1 : 0];
   }

   public void commit() throws IOException {
      ((ProfileStore) this.owner).finishEdit(this, false);
   }

   @Override
   public void onTextEntered(String newName) {
      String oldName = (String) this.key;
      // An unchanged name does nothing, and a name that already exists as a profile only shows the
      // duplicate warning. Otherwise an existing old profile is renamed and reselected if it was
      // active (compared ignoring case), the current profile is renamed when loaded is true, and
      // the listener is told of the new name.
      if (!newName.equals(oldName)) {
         if (!VehiclesProfile.getInstance().isProfile2(newName)) {
            if (VehiclesProfile.getInstance().isProfile2(oldName)) {
               VehiclesProfile.getInstance().renameProfile2(oldName, newName);
               if (oldName.equalsIgnoreCase(VehiclesProfile.getInstance().getActiveProfileName())) {
                  VehiclesProfile.getInstance().setActiveProfile(newName, false);
               }
            }

            if (this.loaded) {
               VehiclesProfile profile = VehiclesProfile.getInstance();
               profile.setName(newName);
               newName.equals(profile.getName());
            }

            ((DispatchInterfaceK) this.value).onRenamed(newName);
         } else {
            DialogUtils.createWarningDialog((Context) this.owner, R.string.duplicate_name).show();
         }
      }
   }

   public void putLong(String key, long value) {
      this.addEntry(key, String.valueOf(value));
   }

   public void putBoolean(String key, boolean value) {
      this.addEntry(key, String.valueOf(value));
   }

   public void addRaw(Object value, String key) {
      // Appends a plain node at the tail and moves owner to it, so entries print in insertion
      // order; addEntry does the same with a LiteralNode, which toString never drops.
      KeyValueNode node = new KeyValueNode((byte)0, false);
      ((KeyValueNode) this.owner).next = node;
      this.owner = node;
      node.value = value;
      node.key = key;
   }

   public void addEntry(String key, String value) {
      KeyValueNode node = new LiteralNode((byte)0, false);
      ((KeyValueNode) this.owner).next = node;
      this.owner = node;
      node.value = value;
      node.key = key;
   }

   public File getFile() {
      ProfileStore store = (ProfileStore) this.owner;
      // Synchronizes on the store and requires this holder to still be the entry's current editor,
      // else IllegalStateException; a clean entry marks its flag as written, and the store
      // directory is created if absent before the first dirty file is returned.
      synchronized (store) {
         CacheEntry entry = (CacheEntry) this.key;
         if (entry.currentEditor == this) {
            if (!entry.dirty) {
               ((boolean[]) this.value)[0] = true;
            }

            File file = entry.dirtyFiles[0];
            if (!((ProfileStore) this.owner).directory.exists()) {
               ((ProfileStore) this.owner).directory.mkdirs();
            }

            return file;
         } else {
            throw new IllegalStateException();
         }
      }
   }

   public synchronized void loadAutoInitFlag() {
      // Reads the setting once; when neither preferences nor manifest metadata give one, it
      // subscribes a listener for DataCollectionDefaultChange events on MainThreadExecutor.
      if (!this.loaded) {
         this.value = this.readAutoInitSetting();
         if (this.value == null) {
            Logger2 listener = new Logger2((byte) 12);
            Subscriber registry = (Subscriber) this.key;
            registry.subscribe(DataCollectionDefaultChange.class, MainThreadExecutor.INSTANCE, (EventHandler) listener);
         }

         this.loaded = true;
      }
   }

   public synchronized boolean isAutoInitEnabled() {
      this.loadAutoInitFlag();
      Boolean stored = (Boolean) this.value;
      boolean enabled;
      if (stored != null) {
         enabled = stored;
      } else {
         enabled = ((FirebaseMessaging) this.owner).firebaseApp.isDataCollectionDefaultEnabled();
      }

      return enabled;
   }

   public Boolean readAutoInitSetting() {
      FirebaseApp app = ((FirebaseMessaging) this.owner).firebaseApp;
      Context context = app.getApplicationContext();
      SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.messaging", 0);
      // The stored preference takes precedence over manifest meta-data, which is read with
      // GET_META_DATA (128); a missing package yields null.
      if (preferences.contains("auto_init")) {
         return preferences.getBoolean("auto_init", false);
      } else {
         try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
               ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 128);
               if (info != null) {
                  BaseBundle metaData = info.metaData;
                  if (metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                     return info.metaData.getBoolean("firebase_messaging_auto_init_enabled");
                  }
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
         }

         return null;
      }
   }

   public String getStoredValue() {
      // The first call reads the preference, null if absent, and caches it; later calls return the
      // cache, which only setStoredValue updates.
      if (!this.loaded) {
         this.loaded = true;
         SettingsHost host = (SettingsHost) this.owner;
         String prefKey = (String) this.key;
         this.value = host.getPreferences().getString(prefKey, null);
      }

      return (String) this.value;
   }

   public void setStoredValue(String newValue) {
      SharedPreferences.Editor editor = ((SettingsHost) this.owner).getPreferences().edit();
      editor.putString((String) this.key, newValue);
      editor.apply();
      this.value = newValue;
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onDismiss() {
   }

   public ConfigEntryHolder(SettingsHost host, String prefKey) {
      this.kind = 5;
      this.owner = host;
      Preconditions2.checkNotNull(prefKey);
      this.key = prefKey;
   }

   public ConfigEntryHolder(String key) {
      this.kind = 2;
      KeyValueNode head = new KeyValueNode((byte) 0, false);
      this.owner = head;
      this.value = head;
      this.loaded = false;
      this.key = key;
   }

   public ConfigEntryHolder(
           String name, boolean active, DispatchInterfaceK listener, Context context) {
      this.kind = 3;
      this.key = name;
      this.loaded = active;
      this.value = listener;
      this.owner = context;
   }

   public ConfigEntryHolder(ComponentRegistrar registrar, ImageCacheHolder holder, Feature[] features, boolean flag) {
      this.kind = 4;
      this.owner = registrar;
      this.key = holder;
      this.value = features;
      this.loaded = flag;
   }

   public ConfigEntryHolder(FirebaseMessaging messaging, Subscriber source) {
      this.kind = 1;
      this.owner = messaging;
      this.key = source;
   }

   @Override
   public String toString() {
      if (this.kind != 2) {
         return super.toString();
      } else {
         boolean omitNulls = this.loaded;
         StringBuilder builder = new StringBuilder(32);
         builder.append((String) this.key);
         builder.append('{');
         String separator = "";

         // Starts after the head node, which carries no entry; a node is skipped only when it is a
         // plain node with a null value and loaded asks to omit nulls.
         for (KeyValueNode node = (KeyValueNode) ((KeyValueNode) this.value).next; node != null; node = (KeyValueNode) node.next) {
            Object nodeValue = node.value;
            if (node instanceof LiteralNode || nodeValue != null || !omitNulls) {
               builder.append(separator);
               separator = ", ";
               String nodeKey = (String) node.key;
               if (nodeKey != null) {
                  builder.append(nodeKey);
                  builder.append('=');
               }

               // Wrapping an array lets deepToString render nested contents: int {1, 2} becomes
               // [[1, 2]] and is appended as [1, 2].
               if (nodeValue != null && nodeValue.getClass().isArray()) {
                  Object[] wrapped = new Object[]{nodeValue};
                  String text = Arrays.deepToString(wrapped);
                  // Strip the brackets added by wrapping the array
                  builder.append(text, 1, text.length() - 1);
               } else {
                  builder.append(nodeValue);
               }
            }
         }

         builder.append('}');
         return builder.toString();
      }
   }
}
