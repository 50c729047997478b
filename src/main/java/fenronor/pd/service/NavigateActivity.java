/*
 * Shows a list of entries passed in the launching intent's extras and opens the one the user
 * picks. onCreate first sets the title from a string resource, then reads four parallel string
 * arrays and a time in milliseconds, and retitles the screen with a day name, hour and minute. The
 * list is filled from titles only when urls, titles and actions are all present. A short tap sets
 * the navigator's label and starts an intent built from the matching action and url, then closes
 * the activity; a long tap shows the matching message in a dialog.
 */
package fenronor.pd.service;

import fenronor.pd.internal.NavigateContext;
import fenronor.pd.internal.NavigationHelper;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Calendar;

public class NavigateActivity extends ListActivity {

    private NavigationHelper navigator;
    NavigateActivity activity;
    private NavigateContext helper;
    private Thread worker = null;
    private String[] urls = null;
    String[] titles = null;
    private String[] actions = null;
    String[] messages = null;
    private ArrayAdapter<String> adapter = null;
    private static int counter = 0;
    private static int sequence = 1;
    private static final byte[] encodedBytes = {};

    private static int offset = 222;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = this;

        helper = new NavigateContext(activity);

        // NavigateContext is built first because its source is passed, together with the shared
        // MobilityService.config, into the NavigationHelper.
        navigator = new NavigationHelper(helper.source, MobilityService.config);

        Resources res = getResources();

        String pkgname = getApplicationContext().getPackageName();

        String secondPart = decodeString((byte) -encodedBytes[20], 83, (short) 147);
        byte lastSeed = (byte) -encodedBytes[15];
        String lastPart = decodeString(lastSeed, (byte) (lastSeed << 2), (short) -encodedBytes[15]);
        String firstPart = decodeString((byte) encodedBytes[38], (byte) encodedBytes[1], (short) (encodedBytes[1] | 133));
        byte thirdSeed = (byte) -encodedBytes[3];
        String thirdPart = decodeString((byte) encodedBytes[38], thirdSeed, (short) (thirdSeed | 144));

        // The resource name is the package name followed by four pieces built at run time;
        // getIdentifier with null type and package needs a fully qualified name of the form
        // package:type/entry.
        String resourceName = pkgname + firstPart + secondPart + thirdPart + lastPart;

        int resource = getApplicationContext().getResources().getIdentifier(resourceName, null, null);

        // If no resource matches, getIdentifier returns 0 and getString throws
        // Resources.NotFoundException.
        String timestr = res.getString(resource);

        setTitle(timestr);

        setTitleColor(Color.GRAY);

        // Without extras the activity keeps the resource title and gets neither an adapter nor a
        // long-click listener.
        if (getIntent().getExtras() != null) {

            // get the list of urls to show
            urls = getIntent().getExtras().getStringArray(decodeString((byte) -encodedBytes[35], (byte) (encodedBytes[67] + 1), (short) (0x16d & offset)));

            // get the titles of the url list to show
            titles = getIntent().getExtras().getStringArray(decodeString((byte) encodedBytes[45], (byte) -encodedBytes[122], (short) 159));

            // get the actions for the urls to show
            actions = getIntent().getExtras().getStringArray(decodeString((byte) encodedBytes[45], (byte) -encodedBytes[122], (short) 153));

            // Any of the four arrays is null when its key is absent; entries are later read by
            // list position, so each array that is present must be at least as long as titles.
            messages = getIntent().getExtras().getStringArray(decodeString(encodedBytes[95], (byte) (encodedBytes[95] | 64), (short) (0x3a7 & offset)));

            // get the time shown in the title
            long dropin_time = getIntent().getExtras().getLong(decodeString((byte) encodedBytes[42], (byte) (0x175 & offset), (short) 137));

            // When the time key is absent, getLong returns 0, which is the epoch instant shown in
            // the device's time zone.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(dropin_time);

            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so entry 0 only pads the array and
            // days[dayOfWeek] always lands on entries 1 to 7.
            String[] days = {decodeString((byte) -encodedBytes[20], 51, encodedBytes[38]), decodeString((byte) -encodedBytes[20], 51, encodedBytes[38]), decodeString((byte) -encodedBytes[20], (byte) -encodedBytes[53], (short) (0x3af & offset)), decodeString((byte) encodedBytes[45], 52, (short) 69), decodeString((byte) encodedBytes[157], (byte) (offset >>> 2), (short) 118),
                    decodeString((byte) -encodedBytes[35], 52, (short) 125), decodeString((byte) -encodedBytes[20], 38, (short) (0x3a3 & offset)), decodeString((byte) -encodedBytes[35], 51, (short) 63)};

            // Hour and minute are appended with no zero padding, so hour 9 and minute 5 appear as
            // 9 and 5 around the built separator.
            String fullTitle = days[dayOfWeek] + decodeString(encodedBytes[38], encodedBytes[38], (short) (encodedBytes[38] | 159)) + hour + decodeString(encodedBytes[38], encodedBytes[1], (short) (encodedBytes[1] | 133)) + minute;
            setTitle(fullTitle);

            // When any of the three arrays is missing, the list stays empty while the long-click
            // listener below is still installed.
            if (urls != null && titles != null) {

                int step = counter + 81;
                sequence = step % 128;

                if (actions != null) {

                    byte labelSeed = (byte) -encodedBytes[25];
                    String label = decodeString((byte) 34, labelSeed, (short) (labelSeed | 74));
                    // Each tap in onListItemClick replaces this label with its own prefix plus the
                    // tapped title.
                    navigator.label = label;

                    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);

                    setListAdapter(adapter);
                }
            }

            // Held in a final local so the anonymous listener can read messages, titles and
            // activity.
            final NavigateActivity host = this;

            getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                private static int clickCounter = 0;
                private static int clickSequence = 1;
                private static final byte[] clickBytes = {};

                @Override
                public final boolean onItemLongClick(AdapterView<?> l, View v, int position,
                                               long id) {

                    byte seed = (byte) (clickBytes[1] - 1);
                    decodeString(seed, seed, clickBytes[1]).intern();

                    // When messages is null no dialog appears, but true is still returned so the
                    // long press counts as handled.
                    if (host.messages != null) {
                        String mymsg = host.messages[position];
                        String mytitle = host.titles[position];

                        AlertDialog alertDialog = new AlertDialog.Builder(host.activity).create();

                        alertDialog.setTitle(mytitle);

                        alertDialog.setMessage(mymsg);

                        alertDialog.setCancelable(false);

                        byte buttonSeed = clickBytes[1];
                        // The button's listener does nothing; because the dialog cannot be
                        // cancelled, pressing this button is the way to dismiss it.
                        alertDialog.setButton(decodeString(buttonSeed, buttonSeed, (byte) (buttonSeed - 1)).intern(), new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        alertDialog.show();
                    }

                    // it was handled
                    return true;
                }

                // Builds a string of (lengthKey<<3)+2 bytes: the first is start*11+68, and each
                // later one is the previous minus clickBytes[index] plus 1, reading from 5 -
                // offsetKey upward.
                private static String decodeString(short offsetKey, short start, byte lengthKey) {
                    int length = (lengthKey << 3) + 2;
                    byte[] decoded = new byte[length];
                    int index = 4 - offsetKey;
                    int value = start * 11 + 68;
                    int position = 0;
                    while (true) {
                        index++;
                        decoded[position] = (byte) value;
                        if (position + 1 == length) {
                            return new String(decoded, 0);
                        }
                        position++;
                        byte delta = clickBytes[index];
                        int step = clickSequence + 105;
                        clickCounter = step % 128;
                        value = value - delta + 1;
                        step = clickCounter + 19;
                        clickSequence = step % 128;
                    }
                }
            });
        }
    }

    /**
     * A tap labels the navigator with a prefix plus the tapped title, starts the matching action
     * on the matching url when both are set, and closes the activity in every case.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The urls and actions arrays are indexed before any null check, so both must be non-null;
        // that holds only when the adapter was set in onCreate.
        String url = urls[position];
        String action = actions[position];

        String prefix = decodeString((byte) 39, (byte) -encodedBytes[25], (short) 56);
        String labelText = prefix + titles[position];
        navigator.label = labelText;

        if (url != null) {
            int step = sequence + 121;
            counter = step % 128;
            // A url with no action just closes the activity without starting anything.
            if (action == null) {
                finish();
                return;
            }
            if (step % 2 == 0) {
                int next = counter + 77;
                sequence = next % 128;
            }
            Intent intent = new Intent(action, Uri.parse(url));
            // NEW_TASK with CLEAR_TOP starts the target in a task of its own and removes any
            // activities stacked above an instance of it that is already running.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Builds a string of lengthKey+1 bytes: the first is start+32 and each later one is the
     * previous minus encodedBytes[index] minus 12, reading from 163 - offsetKey upward, so
     * offsetKey 147 starts reading at index 16. The result is interned before it is returned.
     */
    private static String decodeString(byte lengthKey, int start, short offsetKey) {

        int index = 162 - offsetKey;
        int position = -1;

        int value = start + 32;
        int length = lengthKey + 1;

        byte[] decoded = new byte[length];
        int last = length - 1;
        while (true) {
            position++;
            index++;
            decoded[position] = (byte) (value);

            if (position == last) {
                return new String(decoded, 0).intern();
            }
            value = (value - encodedBytes[index]) - 12;
            int step = counter + 117;
            sequence = step % 128;
        }

    }

}
