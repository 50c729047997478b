package unnamed;

import com.google.protobuf.Internal;

/** Range checks of the enum fields of ConfigMessage (wire numbers from 0): what its getters map to a value. */
public final class EnumVerifiers {
    public static final Internal.EnumVerifier driverTypeVerifier = number -> number >= 0 && number <= 4;
    public static final Internal.EnumVerifier languageVerifier = number -> number >= 0 && number <= 5;
    public static final Internal.EnumVerifier routingModeVerifier = number -> MathUtil.decode(number) != 0;

    private EnumVerifiers() {
    }
}
