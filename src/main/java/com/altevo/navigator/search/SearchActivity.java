/*
 * Screen for the step-by-step search: text edits are debounced into a delayed SearchActionTask,
 * while item taps and creation start a SearchThread through startLoad, which interrupts any
 * previous load. The native search context is saved in onSaveInstanceState, reloaded in onCreate
 * when saved state exists, and deleted only when the activity is really finishing. A RESULT_OK
 * from a child activity is passed straight back to this screen's caller, which then closes.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import unnamed.BackPressCallback;
import unnamed.ConfigManager;
import unnamed.NightModeHelper;
import unnamed.SearchActionTask;
import unnamed.SearchResult2;
import unnamed.SearchThread;

public class SearchActivity extends NightModeHelper implements TextWatcher, AdapterView.OnItemClickListener {

    public static final int initialMode;

    static {
        initialMode = 0;
    }

    public ConfigManager settings = null;
    public Search search = null;

    public ListView resultList = null;
    public EditText queryInput = null;
    public TextView captionView = null;

    public final Handler handler = new Handler();
    /**
     * While this is set, further edits only mark queuedAgain instead of rescheduling, so the 500
     * ms delay counts from the first edit of a burst.
     */
    public boolean debouncing = false;

    public String lastQuery = "";
    public boolean pendingLoad = false;

    public int selectedIndex = -1;

    public SearchResults results = null;

    public boolean queuedAgain = false;

    public int lastMode = -1;
    public ConstraintLayout searchBar = null;
    public SearchThread loadThread = null;
    public ProgressBar progressBar = null;
    public ViewStub emptyStub;

    /**
     * A single shared instance, so removeCallbacks can cancel whatever search run is still
     * pending.
     */
    public final SearchActionTask searchRunnable = new SearchActionTask(this, (byte) 1);

    public SearchActivity() {
        super();
        search = Search.getInstance();
        settings = ConfigManager.getInstance();
    }

    /**
     * Maps a search page mode to its caption, with 1 and 9, 2 and 10, 3 and 11, and 12 and 13 each
     * sharing a caption. For example, 10 gives the city/region caption. Unknown modes give an
     * empty string instead of throwing.
     */
    public String getCaptionForMode(int mode) {
        int capt;

        switch (mode) {
            case 1:
            case 9:
                capt = R.string.IDS_SEARCH_CAPTION_COUNTRY;
                break;

            case 2:
            case 10:
                capt = R.string.IDS_SEARCH_CAPTION_CITYREG;
                break;

            case 3:
            case 11:
                capt = R.string.IDS_SEARCH_CAPTION_CITYREGDET;
                break;

            case 4:
                capt = R.string.IDS_SEARCH_CAPTION_STREET;
                break;

            case 5:
                capt = R.string.IDS_SEARCH_CAPTION_STREETDET;
                break;

            case 6:
                capt = R.string.IDS_SEARCH_CAPTION_HOUSENUM;
                break;

            case 7:
                capt = R.string.IDS_SEARCH_CAPTION_JUNCTIONS;
                break;

            case 8:
                capt = R.string.IDS_SERACH_CAPTION_BLOCK;
                break;

            case 12:
            case 13:
                capt = R.string.IDS_SEARCH_CAPTION_POITYPE;
                break;

            case 14:
                capt = R.string.IDS_SEARCH_CAPTION_POINAME;
                break;

            case 15:
                capt = R.string.IDS_SEARCH_CAPTION_POIDET;
                break;

            case 16:
                capt = R.string.IDS_SEARCH_CAPTION_IMPORTS;
                break;

            case 17:
                capt = R.string.IDS_SEARCH_CAPTION_IMPORTNAME;
                break;

            case 18:
                capt = R.string.IDS_SEARCH_CAPTION_IMPORTDET;
                break;

            default:
                return "";
        }

        return getResources().getString(capt);
    }

    public void startLoad(int mode, String id) {
        // The list is disabled only when a progress bar exists in the layout; resultList itself
        // must already be set, so this needs onCreate to have run.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            resultList.setEnabled(false);
        }

        resultList.post(new SearchActionTask(this, (byte) 2));

        // interrupt only signals the old thread; it can still be running while the new one starts.
        if (loadThread != null) {
            loadThread.interrupt();
        }

        loadThread = new SearchThread(this, mode, id);
        loadThread.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (debouncing) {
            queuedAgain = true;
            return;
        }

        debouncing = true;

        // Removing first keeps at most one pending search run queued.
        handler.removeCallbacks(searchRunnable);
        handler.postDelayed(searchRunnable, 500);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {

        // Cancels a pending typed search so it cannot overwrite the page loaded from the tap.
        handler.removeCallbacks(searchRunnable);

        SearchResult2 item = (SearchResult2) resultList.getAdapter().getItem(position);

        // A key different from lastQuery loads the next level with that key (mode 2); tapping the
        // same key again loads with mode 4 and an empty id.
        if (!item.key.equals(lastQuery)) {
            startLoad(2, item.key);
        } else {
            startLoad(4, "");
        }

        // The listener is detached while the text is cleared, so setText("") does not start a new
        // debounced search.
        queryInput.removeTextChangedListener(this);
        queryInput.setText("");
        queryInput.selectAll();
        queryInput.addTextChangedListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The native context is saved before the framework saves view state, so a recreated
        // instance can restore it in onCreate.
        search.saveTempContext();
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate for it to apply to the inflated views.
        setTheme(NightModeHelper.getThemeResId(this));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_search);

        queryInput = findViewById(R.id.inputEdit);
        queryInput.setSingleLine();
        queryInput.addTextChangedListener(this);
        queryInput.setSelectAllOnFocus(true);

        searchBar = findViewById(R.id.search_bar);
        resultList = findViewById(R.id.listView);
        resultList.setOnItemClickListener(this);

        emptyStub = findViewById(R.id.empty);
        // The empty-state stub is inflated once so its icon and caption can be tinted with the map
        // activity's accent colour, then hidden. This relies on MapActivity.instance being set.
        View v = emptyStub.inflate();

        ImageView icon = v.findViewById(R.id.icon);
        int accentColor = MapActivity.instance.resolveThemeColor(R.attr.colorAccent);
        icon.getDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        emptyStub.setVisibility(View.GONE);

        TextView caption = v.findViewById(R.id.caption);
        caption.setTextColor(accentColor);

        progressBar = findViewById(R.id.progress);
        captionView = findViewById(R.id.caption);

        if (savedInstanceState != null) {
            // settings.restored is set only when the native side actually restored a saved
            // context.
            if (search.loadTempContext()) {
                settings.restored = true;
            }
        }

        // Without a load thread, the first-level page is loaded (mode 1); otherwise the debounced
        // search is rescheduled after 100 ms.
        if (loadThread == null) {
            startLoad(1, "");
        } else {
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 100);
        }

        View footer =  findViewById(R.id.ll);

        NightModeHelper.setupInsets(findViewById(R.id.my_toolbar), footer, false, null, getResources());

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, (byte) 8));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a rotation destroys this instance after saving the context for the next one to load
        if (isFinishing()) {
            search.deleteTempContext();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The child's result and data are forwarded unchanged, so a choice made deeper in the
        // search flow reaches this activity's caller.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
