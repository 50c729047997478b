package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void historyKeepsTheFirstTwentyAddressesWithTheirLinesAndCoordinates() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Address> history = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            Address address = new Address(Locale.US);
            address.setLatitude(48 + i / 100.0);
            address.setLongitude(17 + i / 100.0);
            address.setAddressLine(0, "Street " + i);
            address.setAddressLine(1, "City " + i);
            history.add(address);
        }

        SearchHistory.saveHistory(context, history);
        ArrayList loaded = SearchHistory.loadHistory(context);

        assertEquals(20, loaded.size());
        Address last = (Address) loaded.get(19);
        assertEquals("Street 19", last.getAddressLine(0));
        assertEquals("City 19", last.getAddressLine(1));
        assertEquals(48.19, last.getLatitude(), 1e-4);
        assertEquals(17.19, last.getLongitude(), 1e-4);
    }
}
