package com.altevo.navigator.otis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtisActivityTest {

    @Test
    public void theLicencesTabListsEveryContinentUnlicensedWhileTheTrafficServerGrantsNone() {
        OtisActivity activity = Robolectric.buildActivity(OtisActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();

        ListView licences = activity.findViewById(R.id.licenses_listview);
        assertEquals(9, licences.getAdapter().getCount());
        View row = licences.getAdapter().getView(0, null, licences);
        assertEquals(activity.getString(R.string.otis_continent_africa), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(activity.getString(R.string.otis_not_licensed), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }
}
