/*
 * Hosts the my-places screen: a ViewPager2 of tabs with a search bar, a floating action button and
 * an auto-record switch. onCreate wires these views, restores the saved tab and passes it to
 * updateForTab, which restyles the button and the header for tab positions 0, 1 and 2.
 * startAddFavourite launches this activity with coordinate extras, and onCreate then appends a
 * place to the favourites root group, saves it and refreshes the visible favourites fragment.
 * onActivityResult copies exported files to destinations the user picked, and onPause saves the
 * favourites.
 */
package com.altevo.navigator.myplaces;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.gps.io.IOManager;
import com.altevo.navigator.gps.io.Recorder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import unnamed.DialogUtils;
import unnamed.CallbackDispatcher;
import unnamed.CheckedChangeListener4;
import unnamed.DispatchingClickListener;
import unnamed.DocumentExportUtils;
import unnamed.ExportHelper;
import unnamed.FileLogger;
import unnamed.NightModeHelper;
import unnamed.TabSelectedListener;
import unnamed.TextWatcherListener;

public class MyPlacesActivity extends NightModeHelper
    {
//----------------------------------------------------------------//

    public TextView toolbarTitle;
    /**
     * Resolved once in onCreate; tabs 0 and 1 tint the button with it, while tab 2 uses a fixed
     * pink.
     */
    public int accentColor;

    public TabLayout tabLayout = null;
    public ViewPager2 viewPager = null;
    public MyPlacesFragmentPagerAdapter pagerAdapter = null;
    public FloatingActionButton fab = null;
    public SwitchCompat autoRecordSwitch = null;
    public TextView autoRecordSwitchText = null;
    public EditText searchInput;
    public ConstraintLayout searchLayout = null;
    public ConstraintLayout titleLayout;

//----------------------------------------------------------------//

    static public void startAddFavourite(FragmentActivity activity, String name, int lon, int lat, double elevation)
        {
        final Intent intent;

        intent = new Intent(activity, MyPlacesActivity.class);
        intent.putExtra(activity.getString(R.string.extra_lon), lon);
        intent.putExtra(activity.getString(R.string.extra_lat), lat);
        intent.putExtra(activity.getString(R.string.extra_name), name);
        intent.putExtra(activity.getString(R.string.extra_elevation), elevation);
        intent.putExtra(activity.getString(R.string.extra_add_favourite), true);
        activity.startActivityForResult(intent, 10);
        }

    /**
     * Each case hides the button, changes its tint and icon, then shows it again. Tabs 0 and 1
     * show the search bar with their own hint, while tab 2 shows the title bar and the auto-record
     * switch; any other position changes nothing.
     */
    public final void updateForTab(int position)
        {
        NavigatorApplication app;
        SharedPreferences prefs;
        int mode;
        IOManager logSession;
        Recorder checker;

        switch (position)
            {
            case 0:
                autoRecordSwitch.setVisibility(View.GONE);
                autoRecordSwitchText.setVisibility(View.GONE);
                fab.hide();
                fab.setBackgroundTintList(ColorStateList.valueOf(accentColor));
                fab.setImageResource(R.drawable.ic_map_marker_plus);
                fab.show();
                searchLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                searchInput.setHint(getString(R.string.my_places_type_to_search_in_favorites));
                break;

            case 1:
                autoRecordSwitch.setVisibility(View.GONE);
                autoRecordSwitchText.setVisibility(View.GONE);
                fab.hide();
                fab.setBackgroundTintList(ColorStateList.valueOf(accentColor));
                fab.setImageResource(R.drawable.ic_add_route_48dp);
                fab.show();
                searchLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                searchInput.setHint(getString(R.string.my_places_type_to_search_in_routes));
                break;

            case 2:
                app = NavigatorApplication.instance;
                prefs = PreferenceManager.getDefaultSharedPreferences(this);

                autoRecordSwitch.setVisibility(View.VISIBLE);
                autoRecordSwitchText.setVisibility(View.VISIBLE);
                fab.hide();
                // The saving mode is stored as a numeric string with "0" as the default; a
                // non-numeric value would throw NumberFormatException.
                mode = Integer.parseInt(prefs.getString(getString(R.string.cfg_gpssaving_type), "0"));
                fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quantum_pink)));
                logSession = app.logSession;
                // The stop icon appears only when a log session has a recorder that is recording;
                // if any link in that chain is missing, the record icon is used.
                if ((logSession != null) && ((checker = logSession.recorder) != null)
                        && (checker.isRecording()))
                    {
                    fab.setImageResource(R.drawable.ic_stop_black_48dp);
                    }
                else
                    {
                    fab.setImageResource(R.drawable.ic_record);
                    }
                // The button is shown again only for mode 0; for any other mode it stays hidden
                // after the hide() above.
                if (mode == 0)
                    {
                    fab.show();
                    }
                searchLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                toolbarTitle.setText(R.string.replay_manage);
                break;
            }
        }

    /**
     * Request code 10 writes one file and 11 writes a batch into a chosen folder; for both, a
     * cancelled result or null data shows no dialog. Any other successful result is passed on as
     * this activity's own result and closes it, and any other failure goes to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
        {
        Uri uri;
        File path;
        FileInputStream destFile = null;
        OutputStream outputStream = null;
        byte[] buff = new byte[65536];
        int read;
        boolean saved;

        if (requestCode == 10)
            {
            if ((resultCode == Activity.RESULT_OK) && (data != null))
                {
                uri = data.getData();
                saved = false;
                if (uri != null)
                    {
                    // The source is the file named by ExportHelper.sourcePath, and the destination
                    // is the document the user picked.
                    path = new File(ExportHelper.sourcePath);
                    try
                        {
                        destFile = new FileInputStream(path);
                        outputStream = getContentResolver().openOutputStream(uri);
                        // A null output stream counts as failure: saved stays false and the
                        // warning is shown.
                        if (outputStream == null)
                            {
                            destFile.close();
                            }
                        else
                            {
                            // Copies chunk by chunk until read returns -1; a 150,000-byte file
                            // takes reads of 65,536, 65,536 and 18,928 bytes.
                            while ((read = destFile.read(buff)) != -1)
                                {
                                outputStream.write(buff, 0, read);
                                }
                            destFile.close();
                            outputStream.flush();
                            outputStream.close();
                            // Set only after every write, the flush and both closes succeed, so an
                            // exception at any point leaves it false.
                            saved = true;
                            }
                        }
                    catch (Exception exception)
                        {
                        // After a failure both streams are closed without letting a second
                        // exception take the place of the one logged.
                        FileLogger.LOGGER.error(exception.getMessage());
                        closeQuietly(destFile);
                        closeQuietly(outputStream);
                        }
                    }

                if (saved)
                    {
                    DialogUtils.createMessageDialog(this,
                            0, R.string.gps_file_save_as_succeeded, 0,
                            null).show();
                    }
                else
                    {
                    DialogUtils.createWarningDialogWithListener(this,
                            R.string.warning_caption, R.string.gps_file_save_as_failed, 0,
                            null).show();
                    }
                }
            }
        else if (requestCode == 11)
            {
            if ((resultCode == Activity.RESULT_OK) && (data != null))
                {
                Uri tree;

                tree = data.getData();
                if (tree != null)
                    {
                    // Each selected path is copied into the root of the chosen tree. The first
                    // failed copy shows the warning and returns, so later files are not copied,
                    // and an empty selection goes straight to the success dialog.
                    for (Object item : ExportHelper.selectedPaths)
                        {
                        String filepath = (String) item;
                        File file = new File(filepath);
                        // The target depends only on the tree, so every file gets the same
                        // document URI.
                        Uri document = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
                        if (!DocumentExportUtils.copyToDocument(this, file, document))
                            {
                            DialogUtils.createWarningDialogWithListener(this,
                                    R.string.warning_caption, R.string.gps_file_save_as_failed, 0,
                                    null).show();
                            return;
                            }
                        }
                    DialogUtils.createMessageDialog(this,
                            0, R.string.gps_file_save_as_succeeded, 0, null).show();
                    }
                else
                    {
                    DialogUtils.createWarningDialogWithListener(this,
                            R.string.warning_caption, R.string.gps_file_save_as_failed, 0,
                            null).show();
                    }
                }
            }
        else if (resultCode == Activity.RESULT_OK)
            {
            // Results from activities started here are handed back unchanged to the caller of this
            // activity.
            setResult(Activity.RESULT_OK, data);
            finish();
            }
        else
            super.onActivityResult(requestCode, resultCode, data);
        }

//----------------------------------------------------------------//

    @Override
    public final void onCreate(Bundle savedInstanceState)
        {
        Intent intent;
        SharedPreferences prefs;
        double elevation;
        String name;
        int mode;
        NavigatorApplication app;
        IOManager logSession;
        Recorder checker;
        SearchableDraggableItem.FavouritePlace favourite;
        FavouritesFragment favouritesFragment;
        Toolbar toolbar;

        // The theme must be applied before super.onCreate and setContentView so the inflated views
        // use it.
        setTheme(getThemeResId(this));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myplaces);

        toolbar = ( Toolbar ) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

        fab = findViewById(R.id.floatingActionButton);
        setupInsets(toolbar, findViewById(R.id.viewpager), false, fab, getResources());

        intent = getIntent();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        accentColor = resolveThemeColor(R.attr.colorAccent);

        searchLayout = (ConstraintLayout) findViewById(R.id.llh_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchInput = (EditText) findViewById(R.id.inputEdit);
        searchInput.addTextChangedListener(new TextWatcherListener(this, (byte) 3));

        titleLayout = (ConstraintLayout) findViewById(R.id.titleLayout);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        fab.setOnClickListener(new DispatchingClickListener(this, (byte) 13));
        app = NavigatorApplication.instance;
        // Parsed the same way as in updateForTab; any mode other than 0 shows the switch as
        // checked.
        mode = Integer.parseInt(prefs.getString(getString(R.string.cfg_gpssaving_type), "0"));

        autoRecordSwitch = findViewById(R.id.autoRecordSwitch);
        autoRecordSwitchText = findViewById(R.id.autoRecordSwitchText);
        autoRecordSwitch.setChecked(mode != 0);
        logSession = app.logSession;
        // The switch can be toggled only when a recorder exists and is not recording; with no log
        // session or no recorder it is disabled.
        if ((logSession != null) && ((checker = logSession.recorder) != null))
            autoRecordSwitch.setEnabled(!checker.isRecording());
        else
            autoRecordSwitch.setEnabled(false);

        // Modes other than 0, 1 and 2 leave the label text and colours as the layout defines them.
        switch (mode)
            {
            case 0:
                autoRecordSwitchText.setText(R.string.auto_save_off);
                autoRecordSwitchText.setBackgroundColor(getColor(R.color.quantum_grey700));
                autoRecordSwitchText.setTextColor(getColor(R.color.white_90));
                break;
            case 1:
                autoRecordSwitchText.setText(R.string.auto_save_nmea);
                autoRecordSwitchText.setBackgroundColor(getColor(R.color.quantum_yellow500));
                autoRecordSwitchText.setTextColor(getColor(R.color.black_80));
                break;
            case 2:
                autoRecordSwitchText.setText(R.string.auto_save_gpx);
                autoRecordSwitchText.setBackgroundColor(getColor(R.color.quantum_yellow500));
                autoRecordSwitchText.setTextColor(getColor(R.color.black_80));
                break;
            }

        autoRecordSwitch.setOnCheckedChangeListener(new CheckedChangeListener4(this, (byte) 3));

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new MyPlacesFragmentPagerAdapter(this, tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        viewPager.registerOnPageChangeCallback(new CallbackDispatcher(this, (byte) 2));

        // Only when the activity is recreated: the tab saved by onSaveInstanceState is selected
        // again and restyled through updateForTab.
        if (savedInstanceState != null)
            {
            int tabIndex = savedInstanceState.getInt(getString(R.string.cfg_active_tab));
            viewPager.setCurrentItem(tabIndex);
            updateForTab(tabIndex);
            }

        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this, (byte) 0));

        // Runs when launched through startAddFavourite; missing numeric extras default to 0.
        if (intent.hasExtra(getString(R.string.extra_add_favourite)))
            {
            int lon = intent.getIntExtra(getString(R.string.extra_lon), 0);
            int lat = intent.getIntExtra(getString(R.string.extra_lat), 0);
            elevation = intent.getDoubleExtra(getString(R.string.extra_elevation), 0);
            name = intent.getStringExtra(getString(R.string.extra_name));

            app = NavigatorApplication.instance;
            // The place is added only when both the application and its favourites manager exist,
            // and it is saved straight away.
            if (app != null)
                {
                if (app.favoritesManager != null)
                    {
                    favourite = new SearchableDraggableItem.FavouritePlace(app.favoritesManager.getRootGroup());
                    favourite.latitude = lat;
                    favourite.longitude = lon;
                    favourite.name = name;
                    favourite.altitude = elevation;
                    app.favoritesManager.getRootGroup().children.add(favourite);
                    app.favoritesManager.save();
                    }
                }
            // FragmentStateAdapter tags its fragments "f" plus the item id. When the fragment for
            // the current page does not exist yet, the lookup returns null and the refresh is
            // skipped.
            favouritesFragment = (FavouritesFragment) getSupportFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem());
            if (favouritesFragment != null)
                {
                favouritesFragment.refreshAdapter();
                // The new place was appended to the end of the root's children, so the list
                // scrolls to its last row.
                favouritesFragment.recyclerView.scrollToPosition(favouritesFragment.adapter.getItemCount() - 1);
                }
            // Removing the flag stops a later onCreate on this same Intent object from adding the
            // place again.
            intent.removeExtra(getString(R.string.extra_add_favourite));
            }
        }

    @Override
    public final void onPause()
        {
        // Each time the activity leaves the foreground it saves the favourites and updates the app
        // shortcuts; each step is skipped when its object is null.
        FavouritesManager manager = null;

        super.onPause();

        NavigatorApplication app = NavigatorApplication.instance;
        if (app != null)
            {
            manager = app.favoritesManager;
            }

        if (manager != null)
            {
            manager.save();
            }

        if (app != null)
            {
            app.updateShortcuts();
            }
        }

    /**
     * Closes a stream that may be null and ignores any exception from close, for use in the error
     * path.
     */
    private static void closeQuietly(Closeable closeable)
        {
        if (closeable != null)
            {
            try
                {
                closeable.close();
                }
            catch (Exception ignored)
                {
                }
            }
        }

    @Override
    public final void onSaveInstanceState(Bundle outState)
        {
        super.onSaveInstanceState(outState);
        // onCreate reads this index back under the same key.
        outState.putInt(getString(R.string.cfg_active_tab), tabLayout.getSelectedTabPosition());
        }

//----------------------------------------------------------------//

    }
