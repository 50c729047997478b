package unnamed;

import android.location.Address;
import android.location.GpsSatellite;
import android.os.Bundle;

import java.util.Comparator;

/**
 * Sort orders chosen by kind: 2 puts GPS satellites with the strongest signal (SNR) first; 5 puts
 * search predictions nearest first by their "distance" extra, those without one last.
 */
public final class NotificationSortComparator implements Comparator {
    public final int kind;

    public NotificationSortComparator(int kind) {
        this.kind = kind;
    }

    private static float distance(Object o) {
        Bundle extras = ((Address) o).getExtras();
        return extras != null && extras.containsKey("distance") ? extras.getFloat("distance") : Float.MAX_VALUE;
    }

    @Override
    public int compare(Object a, Object b) {
        if (kind == 2)
            return Float.compare(((GpsSatellite) b).getSnr(), ((GpsSatellite) a).getSnr());
        return Float.compare(distance(a), distance(b));
    }
}
