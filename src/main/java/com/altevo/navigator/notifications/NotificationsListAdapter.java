/*
 * Builds one list row per notification, picking layout and content from the item's type code: 3
 * for messages, 2 for updates and 1 for upgrades. Each row's checkbox writes its state into the
 * item's selected field, and the checkbox is set from that field when the row is built, so ticks
 * carry over when rows are recreated. Update rows also pass clicks on their message text to the
 * hosting ListView as item clicks. Any other type code gets no row.
 */
package com.altevo.navigator.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altevo.navigator.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class NotificationsListAdapter extends ArrayAdapter<NavigatorNotification> {

    public NotificationsListAdapter(Context context, int resource, List<NavigatorNotification> objects) {
        super(context, resource, objects);

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        //Get the current notification object
        final NavigatorNotification item = getItem(position);
        final View mItem;

        // A new row is inflated on every call, so each listener below is attached to a view that
        // has no earlier listener.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (item.getType()) {
            case 3:
                // Both formats follow the device's locale and 12/24-hour setting. The row shows
                // date and time of the same timestamp joined as "date, time".
                DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext());
                DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getContext());

                mItem = inflater.inflate(R.layout.notification_message_item, parent,false);
                ((TextView)mItem.findViewById(R.id.message_notification_time)).setText(
                        dateFormat.format(new Date(((MessageNotification)item).timestamp)) + ", "
                                + timeFormat.format(new Date(((MessageNotification)item).timestamp))
                );

                ((TextView)mItem.findViewById(R.id.message_notification_text)).setText(item.getMessage(getContext()));

                ((CheckBox)mItem.findViewById(R.id.message_notification_confirm_checkb)).setText(getContext().getString(R.string.confirm));
                ((CheckBox)mItem.findViewById(R.id.message_notification_confirm_checkb)).setChecked(item.selected);

                ((CheckBox)mItem.findViewById(R.id.message_notification_confirm_checkb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.selected = isChecked;
                    }


                });
                break;
            case 2:
                // The parent is cast to ListView so the click listener below can use it, and the
                // cast throws ClassCastException if the parent is any other ViewGroup.
                final ListView listView = (ListView) parent;
                mItem = inflater.inflate(R.layout.notification_update_item,parent, false);

                // The update's type string picks the title resource, and any value other than
                // "earth_ta" shows the second title.
                if(((UpdateNotification)item).type.equals("earth_ta")) {
                    ((TextView)mItem.findViewById(R.id.notification_update_title)).setText(getContext().getString(R.string.Navigator_TomTom));

                } else {
                    ((TextView)mItem.findViewById(R.id.notification_update_title)).setText(getContext().getString(R.string.Navigator_OSM));

                }
                ((TextView)mItem.findViewById(R.id.notification_update_message)).setText(item.getMessage(getContext()));

                mItem.findViewById(R.id.notification_update_message).setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // A long press shows the full message text in a long toast and consumes
                        // the event by returning true.
                        Toast.makeText(getContext(), item.getMessage(getContext()),Toast.LENGTH_LONG).show();

                        return true;
                    }
                });

                mItem.findViewById(R.id.notification_update_message).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The text view handles its own clicks. This call passes them on to the
                        // ListView as an item click with this row's position and the adapter's id
                        // for it, so the list's item click listener still runs.
                        final long id = getItemId(position);


                        listView.performItemClick(
                                v,
                                position,
                                id);
                    }
                });

                ((CheckBox)mItem.findViewById(R.id.notification_update_map_check)).setText(getContext().getString(R.string.confirm));
                ((CheckBox)mItem.findViewById(R.id.notification_update_map_check)).setChecked(item.selected);

                ((CheckBox)mItem.findViewById(R.id.notification_update_map_check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.selected = isChecked;
                    }


                });


                break;
            case 1:
                mItem = inflater.inflate(R.layout.notification_upgrade_item,parent, false);

                ((TextView)mItem.findViewById(R.id.notification_upgrade_title)).setText(getContext().getString(R.string.Navigator));
                ((TextView)mItem.findViewById(R.id.notification_upgrade_message)).setText(item.getMessage(getContext()) + " (" + getContext().getString(R.string.notification_upgrade_version) + " " + ((UpgradeNotification)item).minVersion + ")" );

                ((CheckBox)mItem.findViewById(R.id.notification_upgrade_check)).setText(getContext().getString(R.string.confirm));
                ((CheckBox)mItem.findViewById(R.id.notification_upgrade_check)).setChecked(item.selected);
                ((CheckBox)mItem.findViewById(R.id.notification_upgrade_check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.selected = isChecked;
                    }


                });


                break;
            default:
                // Type codes other than 1, 2 and 3 get no view, and null is returned for them.
                return null;



        }


        //Return the view
        return mItem;
    }
}
