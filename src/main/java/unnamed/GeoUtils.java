/*
 * Keeps two int offsets and a timeout as process-wide static state guarded by one lock. Each
 * update, read and snapshot therefore sees values written together.
 */
package unnamed;

public class GeoUtils {
    public static final Object lock;
    public static int offsetA;
    public static int offsetB;
    public static int timeout = 5000;

    static {
        lock = new Object();
        offsetA = 180332256;
        offsetB = 52246656;
        timeout = 5000;
    }

    /**
     * Adding wraps around on int overflow.
     */
    public static void addOffsets(int deltaA, int deltaB) {
        synchronized (lock) {
            offsetA += deltaA;
            offsetB += deltaB;
        }
    }

    public static int getOffsetA() {
        synchronized (lock) {
            return offsetA;
        }
    }

    public static int getOffsetB() {
        synchronized (lock) {
            return offsetB;
        }
    }

    /**
     * The MapPoint receives offsetB first, then offsetA, then timeout.
     */
    public static MapPoint snapshot() {
        synchronized (lock) {
            MapPoint point = new MapPoint(offsetB, offsetA, timeout);
            return point;
        }
    }

    public static int getTimeout() {
        synchronized (lock) {
            return timeout;
        }
    }

    /**
     * When both offsets are 0, nothing changes, including the timeout; for example (0, 0, 9000)
     * keeps the old timeout.
     */
    public static void setIfNonZero(int newOffsetA, int newOffsetB, int newTimeout) {
        boolean isZero = (newOffsetA == 0) && (newOffsetB == 0);
        if (!isZero) {
            synchronized (lock) {
                offsetA = newOffsetA;
                offsetB = newOffsetB;
                timeout = newTimeout;
            }
        }
    }

    public static void setAll(int newOffsetA, int newOffsetB, int newTimeout) {
        synchronized (lock) {
            offsetA = newOffsetA;
            offsetB = newOffsetB;
            timeout = newTimeout;
        }
    }

    public static void setTimeout(int newTimeout) {
        synchronized (lock) {
            timeout = newTimeout;
        }
    }
}
