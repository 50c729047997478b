/*
 * Static integer and string helpers plus a resource closer that dispatches on type. The sum
 * helpers add their extra arguments to the result of a library call on the field number. The
 * string helpers append to a caller's StringBuilder and return its entire contents. closeResource
 * releases its argument in the way its runtime type needs.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import com.google.android.gms.internal.drive.zzjr;
import com.google.android.gms.internal.measurement.zzada;
import com.google.android.gms.internal.measurement.zzaef;
import com.google.android.gms.internal.play_billing.zzfx;
import com.google.android.libraries.places.internal.zzazi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ComputeUtils {

  public static int computeSum3Alt(int fieldNumber, int extra, int value) {
    return zzazi.zzz(fieldNumber) + extra + value;
  }

  public static int computeSum4Alt(int fieldNumber, int extra, int valueA, int valueB) {
    return zzfx.u(fieldNumber) + extra + valueA + valueB;
  }

  /**
   * Integer division truncates toward zero before doubling, so 7, 2, 1 gives 3 + 3 + 1 = 7, not 8;
   * a b of zero throws ArithmeticException.
   */
  public static int doubleQuotientPlus(int a, int b, int extra) {
    int quotient = a / b;
    return extra + quotient + quotient;
  }

  public static int computeSum4Two(int fieldNumber, int extra, int valueA, int valueB) {
    return zzjr.g(fieldNumber) + extra + valueA + valueB;
  }

  public static int computeSum3Two(int fieldNumber, int extra, int value) {
    return zzfx.u(fieldNumber) + extra + value;
  }

  public static int computeSum3Three(int fieldNumber, int extra, int value) {
    return zzjr.e(fieldNumber) + extra + value;
  }

  public static int multiplyPlus(int a, int b, int extra) {
    // Only the library result is multiplied by b; extra is added after the product.
    return zzjr.e(a) * b + extra;
  }

  public static void closeResource(AutoCloseable resource) throws Exception {
    if (resource instanceof AutoCloseable) {
      resource.close();
    } else if (resource instanceof ExecutorService) {
      ExecutorService executorService = (ExecutorService) resource;
      // The shared common pool is never shut down. Any other executor is shut down and then waited
      // on in one-day slices until it reports termination.
      if (executorService != ForkJoinPool.commonPool()) {
        boolean terminated = executorService.isTerminated();
        if (!terminated) {
          executorService.shutdown();
          boolean interrupted = false;
          while (!terminated) {
            try {
              terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException e) {
              if (!interrupted) {
                executorService.shutdownNow();
                interrupted = true;
              }
            }
          }
          if (interrupted) {
            Thread.currentThread().interrupt();
          }
        }
      }
    } else if (resource instanceof TypedArray) {
      TypedArray typedArray = (TypedArray) resource;
      typedArray.recycle();
    } else if (resource instanceof MediaMetadataRetriever) {
      MediaMetadataRetriever mediaMetadataRetriever = (MediaMetadataRetriever) resource;
      mediaMetadataRetriever.release();
    } else if (resource instanceof MediaDrm) {
      MediaDrm mediaDrm = (MediaDrm) resource;
      mediaDrm.release();
    } else {
      // instanceof is false for null, so a null resource also ends up here.
      CompatCallbacks.throwIllegalArgument();
    }
  }

  public static int computeSum3(int fieldNumber, int extra, int value) {
    return zzada.b(fieldNumber) + extra + value;
  }

  public static zzaef doubleSize(zzaef buffer) {
    int size = buffer.size();
    // Requests twice the current size; a size above Integer.MAX_VALUE / 2 makes the doubled int
    // negative.
    return buffer.zzg(size + size);
  }

  public static String appendIntAndString(StringBuilder builder, int first, String second) {
    // The builder keeps everything appended, so earlier content appears in the returned string and
    // stays for later use of the same builder.
    return builder.append(first).append(second).toString();
  }

  public static String appendStringAndInt(StringBuilder builder, String first, int second) {
    return builder.append(first).append(second).toString();
  }

  public static String appendStringIntString(
      StringBuilder builder, String first, int second, String third) {
    return builder.append(first).append(second).append(third).toString();
  }

  public static String appendFourStrings(
      StringBuilder builder, String first, String second, String third, String fourth) {
    return builder.append(first).append(second).append(third).append(fourth).toString();
  }

  public static int computeSum4(int fieldNumber, int extra, int valueA, int valueB) {
    return zzada.b(fieldNumber) + extra + valueA + valueB;
  }

  public static int scaledMax(int value, int multiplier, int divisor, int minimum, int defaultValue) {
    // Multiplies before dividing, so 10, 3, 4, 2 with default 5 gives 30 / 4 = 7, plus 2 is 9, and
    // max(9, 5) = 9; a default above the scaled value wins instead.
    return Math.max((value * multiplier / divisor) + minimum, defaultValue);
  }

  public static int lengthPlus(int a, int b, String text) {
    // A null text throws NullPointerException.
    return a + text.length() + b;
  }
}
