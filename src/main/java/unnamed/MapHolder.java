package unnamed;

import com.altevo.navigator.map.MapActivity;

import java.util.HashMap;

public final class MapHolder {
    public final HashMap map;
    /** The activity a startup dialog's answer goes back to (data set choice, licence key entry). */
    public MapActivity mapActivity;

    public MapHolder(MapActivity mapActivity) {
        this((byte) 1);
        this.mapActivity = mapActivity;
    }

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
