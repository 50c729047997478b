/*
 * Runs one Google Drive call chosen by actionType when submitted as a Callable. Type 0 downloads
 * the file with the given id and returns its bytes; any other type deletes that file and returns
 * null.
 */
package unnamed;

import com.altevo.navigator.support_utility.GoogleDriveBackup;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public final class FileDataLoader implements Callable {
   public FileDataLoader(String fileName, byte actionType) {
      this.actionType = actionType;
      this.fileName = fileName;
   }

   @Override
   public final Object call() throws IOException {
      String fileName = this.fileName;
      byte actionType = this.actionType;
      if (actionType == 0) {
         byte[] byteArray = null;
         // The try-with-resources closes the Drive stream even when reading fails; a null stream
         // returns null.
         try (InputStream input = GoogleDriveBackup.driveService.files().get(fileName).executeMediaAsInputStream()) {
            if (input != null) {
               BufferedInputStream buffered = null;
               try {
                  ByteArrayOutputStream output = new ByteArrayOutputStream();
                  buffered = new BufferedInputStream(input);
                  // The copy loop reads in 12 KB chunks until read returns -1; any exception stops
                  // it quietly and the data read so far is lost.
                  byte[] buffer = new byte[12288];
                  while (true) {
                     int read = buffered.read(buffer);
                     if (read < 0) {
                        break;
                     }
                     output.write(buffer, 0, read);
                  }
                  // An empty download returns null rather than an empty array, so callers see one
                  // result for both cases.
                  if (output.size() > 0) {
                     byteArray = output.toByteArray();
                  }
               } catch (Exception e) {
                  // a failed read yields no data
               } finally {
                  if (buffered != null) {
                     try {
                        buffered.close();
                     } catch (Exception e) {
                     }
                  }
               }
            }
         }

         return byteArray;
      } else {
         // With a null id nothing is deleted; the branch only reads the shared executor and
         // returns null.
         if (fileName != null) {
            GoogleDriveBackup.driveService.files().delete(fileName).execute();
         } else {
            ExecutorService executor = GoogleDriveBackup.executor;
         }

         return null;
      }
   }

   public final byte actionType;
   public final String fileName;
}
