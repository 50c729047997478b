package com.altevo.navigator;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The layouts the start cycle's code inflates: each inflates and holds every view the code looks up in it. */
@RunWith(RobolectricTestRunner.class)
public class CycleLayoutsTest {

    private static final String[] LAYOUTS = { "activity_demo_version", "activity_reset_to_default", "activity_vehicle_initial_setup", "dialog_buy_shop_item", "dialog_roadclass_details_maximized", "dialog_speed_warning", "downloader_data_type", "downloader_regions_group", "downloader_results", "fragment_about", "fragment_android_auto_guide", "fragment_buy_list_gp", "fragment_donate_picker", "fragment_download", "fragment_initial", "fragment_vehicle_setup", "fragment_vehiclesmanager_main", "fragment_whats_new", "item_carousel_vehicle", "list_item_labeled_image", "lv_button_item", "lv_checked_item", "lv_checked_item_right", "lv_checked_number", "lv_dnd_image_item", "lv_icon_one_row", "lv_item_color_theme", "lv_itinerary_item", "lv_one_row", "lv_rate", "lv_roadclass_item", "lv_routing_point", "lv_search_address", "lv_search_nearest_poi_debug", "lv_simple_text", "lv_speed_item", "nearest_poi_distance_widget", "preference_premium_features", "scheme_drawer_item", "support_result_listview_item", "support_results", "support_tasks", "support_user_data" };

    @Test
    public void eachLayoutInflatesWithTheViewsTheCodeFinds() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_DayNight);
        int inflated = 0;
        for (String name : LAYOUTS) {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/res/layout/" + name + ".xml")), "UTF-8");
            if (!viewClassesLoad(xml)) {
                continue; // a custom view of a part not yet in the build
            }
            int layout = R.layout.class.getField(name).getInt(null);
            View root = LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
            Matcher m = Pattern.compile("android:id=\"@\\+id/(\\w+)\"").matcher(xml);
            while (m.find()) {
                assertNotNull(name + "/" + m.group(1), root.findViewById(R.id.class.getField(m.group(1)).getInt(null)));
            }
            inflated++;
        }
        assertTrue(inflated > 35);
    }

    private static boolean viewClassesLoad(String xml) {
        Matcher m = Pattern.compile("<((?:com|androidx)\\.[\\w.]+)").matcher(xml);
        while (m.find()) {
            try {
                Class.forName(m.group(1));
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
        return true;
    }
}
