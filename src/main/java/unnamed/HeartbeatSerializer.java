/*
 * Serializes or records the heartbeats held in the owner's heartbeat storage, depending on mode.
 * Mode 0 reads all stored heartbeats, runs an AsyncUtils update on the store, and returns the
 * heartbeats as JSON that is gzip-compressed and Base64-encoded into one string. Any other mode
 * stores the current date against the user agent from the owner's callback and returns null. Both
 * paths lock the owner first and then the storage, so they keep one lock order.
 */
package unnamed;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatSerializer implements Callable
{

  // fields
  public final byte mode;
  public final ConnectionSyncer owner;
  
  // constructor
  public HeartbeatSerializer(ConnectionSyncer owner, byte mode)
  {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Object call() throws IOException, JSONException
  {
    switch (mode)
    {
      default:
        synchronized (owner)
        {
          HeartBeatStorage storage = (HeartBeatStorage)owner.database.get();
          // The time is read once, so the stored date and the agent belong to the same call.
          long millis = System.currentTimeMillis();
          String id = ((UserAgentProvider)owner.callback.get()).getUserAgent();
          synchronized (storage)
          {
            String date = HeartBeatStorage.formatDate(millis);
            Object transaction = new UserAgentRef(id);
            storage.store.update(new HeartBeatStoreAction(storage, date, id, (UserAgentRef)transaction));
          }
        } // end sync
        return null;
      case 0:
        synchronized (owner)
        {
          HeartBeatStorage storage = (HeartBeatStorage)owner.database.get();
          // The heartbeat list is read before the store update runs, and it is serialized
          // afterwards from that list.
          ArrayList heartbeats = storage.getAllHeartBeats();
          synchronized (storage)
          {
            AsyncUtils task = new AsyncUtils(storage, (byte)5);
            storage.store.update(task);
          } // end sync
          // Builds {"heartbeats":[{"agent":..., "dates":[...]}, ...], "version":"2"}, with one
          // object per stored heartbeat. With none stored, the array is empty.
          JSONArray heartbeatsJson = new JSONArray();
          int i = 0;
          while (i < heartbeats.size())
          {
            HeartBeatResult hb = (HeartBeatResult)heartbeats.get(i);
            JSONObject hbJson = new JSONObject();
            hbJson.put("agent", (Object)hb.userAgent);
            hbJson.put("dates", (Object)new JSONArray(hb.usedDates));
            heartbeatsJson.put((Object)hbJson);
            i++;
          }
          JSONObject hbJson = new JSONObject();
          hbJson.put("heartbeats", (Object)heartbeatsJson);
          hbJson.put("version", (Object)"2");
          ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
          // Flag 11 is URL_SAFE (8), NO_WRAP (2) and NO_PADDING (1). The output is one line that
          // uses - and _ and has no trailing =.
          Base64OutputStream base64OutputStream = new Base64OutputStream((OutputStream)byteArrayOutputStream, 11);
          try
          {
            // Bytes flow through gzip, then Base64, then into the byte array. Each stream is also
            // closed on failure, and any close error is attached as a suppressed exception.
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream((OutputStream)base64OutputStream);
            try
            {
              gzipOutputStream.write(hbJson.toString().getBytes("UTF-8"));
            }
            catch (Throwable throwable)
            {
              try
              {
                gzipOutputStream.close();
              }
              catch (Throwable throwable2)
              {
                throwable.addSuppressed(throwable2);
              }
              throw throwable;
            }
            // Closing the gzip stream writes its trailer and also closes the Base64 stream beneath
            // it.
            gzipOutputStream.close();
          }
          catch (Throwable throwable)
          {
            try
            {
              base64OutputStream.close();
            }
            catch (Throwable throwable2)
            {
              throwable.addSuppressed(throwable2);
            }
            throw throwable;
          }
          base64OutputStream.close();
          // The Base64 output is ASCII, so decoding it as UTF-8 gives the encoded text unchanged.
          return byteArrayOutputStream.toString("UTF-8");
        }
    }
  }
  
}
