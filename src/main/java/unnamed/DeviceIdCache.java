package unnamed;

/** The advertising and Firebase installation ids the app testing screen shows, looked up once. */
public final class DeviceIdCache {
    public static volatile String advertisingId;
    public static volatile String firebaseInstanceId;
}
