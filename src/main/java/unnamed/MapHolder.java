package unnamed;

import java.util.HashMap;

public final class MapHolder {
    public final HashMap map;
    /** The activity whose start-up and licence dialogs this holder's callbacks show. */
    public com.altevo.navigator.map.MapActivity mapActivity;

    /**
     * Every value of b leaves map as a new, empty HashMap.
     */
    public MapHolder(byte b) {
        switch (b) {
            case 1:
                this.map = new HashMap();
                return;
            default:
                this.map = new HashMap();
                HashMap hashMap = new HashMap();
                return;
        }
    }
}
