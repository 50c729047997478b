package unnamed;

import android.content.Context;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.PurchaseSKUs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The traffic service's continents, one Section each (key: the traffic region of the SKUs). Otis
 * records in them the order and purchase the app holds for the continent; the licences tab the
 * countries, expiry ("yyyy-MM-dd", UTC) and days left the engine reports.
 */
public final class SectionRegistry {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /** Today at midnight UTC, the day the days left are counted from. */
    public static final Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    static final int[] TITLES = {
        R.string.otis_continent_africa, R.string.otis_continent_central_asia, R.string.otis_continent_europe,
        R.string.otis_continent_latin_america, R.string.otis_continent_middle_east, R.string.otis_continent_north_america,
        R.string.otis_continent_north_east_asia, R.string.otis_continent_oceania, R.string.otis_continent_south_asia
    };

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
    }

    private static SectionRegistry instance;

    public final ArrayList<Section> sections = new ArrayList<>();

    private SectionRegistry(Context context) {
        for (int i = 0; i < PurchaseSKUs.trafficRegionSkus.length; i++) {
            sections.add(new Section(context, PurchaseSKUs.trafficRegionSkus[i], TITLES[i], new String[0]));
        }
    }

    public static synchronized SectionRegistry getInstance() {
        if (instance == null) {
            instance = new SectionRegistry(NavigatorApplication.app);
        }
        return instance;
    }
}
