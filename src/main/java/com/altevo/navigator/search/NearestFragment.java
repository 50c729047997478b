/*
 * Lets the user find nearby points of interest in three steps: choose a group, then an item within
 * it, then act on a result. Each step's list is loaded by a NearestSearchThread that startSearch
 * launches with the step number, and the state field decides what a tap on the list does.
 * onActivityCreated reads the search kind, coordinates and raw-data flag from the host intent and
 * runs the first, group-level search. The instance is retained across activity recreation, so a
 * search thread that already exists is kept instead of started again. Tapping a result opens a
 * dialog of actions, and an OK result from a started activity is handed back to the host, which
 * then closes.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.util.ArrayList;

import unnamed.DelegatingClickListener;
import unnamed.ImageUtils;
import unnamed.NearestGroupAdapter2;
import unnamed.NearestGroupItem;
import unnamed.NearestResultClickListener;
import unnamed.NightModeHelper;
import unnamed.SearchResultAdapter;
import unnamed.SearchResultItem;

public class NearestFragment extends ListFragment {
   public Search search = null;
   public NearestSearchThread searchThread = null;
   /**
    * Stands in for a concrete item when the "any" group is tapped, so the item step is skipped and
    * results cover everything.
    */
   public final NearestGroupItem anyItem = new NearestGroupItem("any", "any", "any");

   public int state = 1;  // 1 = selecting group, 2 = selecting item, 3 = showing results
   public ProgressDialog progressDialog = null;
   public ViewStub emptyStub = null;
   public ConstraintLayout searchBar = null;
   public EditText inputEdit = null;
   public Toolbar toolbar = null;
   public ImageButton selectAllButton = null;
   /**
    * Set to its initial false here and not read anywhere in this class.
    */
   public boolean dialogShown = false;
   public FloatingActionButton floatingButton = null;

   public int findWhere;
   /**
    * Coordinates come from intent extras as ints and default to NearestActivity.DEFAULT_VALUE (0)
    * when absent.
    */
   public int lat, lon;
   public boolean rawData;
   public boolean listReady = false;

   public String selectedCode, selectedGroup;

   @Override public final void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      // Because the fragment survives activity recreation, searchThread is still set when this
      // runs again, which stops the initial search from restarting.
      setRetainInstance(true);

      // get the search engine instance
      search = Search.getInstance();

      // find what to do from passed extras
      Intent intent = getActivity().getIntent();
      // Shifts the extra up by one: 1..5 become 2..6, and 0, a missing extra or any other number
      // gives 1, e.g. an extra of 3 sets findWhere to 4.
      int whatInt = intent.getIntExtra(getString(R.string.extra_find_where), 0);
      int what = 1;
      switch (whatInt) {
         case 1: what = 2; break;
         case 2: what = 3; break;
         case 3: what = 4; break;
         case 4: what = 5; break;
         case 5: what = 6; break;
      }
      findWhere = what;

      lon = intent.getIntExtra(getString(R.string.extra_lon), NearestActivity.DEFAULT_VALUE);
      lat = intent.getIntExtra(getString(R.string.extra_lat), NearestActivity.DEFAULT_VALUE);

      rawData = intent.getBooleanExtra(getString(R.string.extra_results_raw_data), false);

      // started NearestActivity, so start search
      if (searchThread == null) {
         // The first step runs without a progress dialog, so none is created yet.
         startSearch(1, null, false);
      }
      getListView();

      // add long click listener
      getListView().setOnItemLongClickListener(new NearestFragmentItemLongClickListener(this));

   }   // onActivityCreated


   @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_nearest, container, false);

      emptyStub = view.findViewById(android.R.id.empty);
      // The stub is inflated at once so its icon and caption can be tinted; MapActivity's accent
      // colour is used when that activity exists, red otherwise.
      View emptyView = emptyStub.inflate();
      ImageView icon;
      int color = Color.RED;
      if (MapActivity.instance != null) {
         color = MapActivity.instance.resolveThemeColor(R.attr.colorAccent);
      }
      icon = emptyView.findViewById(R.id.icon);
      icon.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
      TextView caption = emptyView.findViewById(R.id.caption);
      caption.setTextColor(color);

      inputEdit = view.findViewById(R.id.inputEdit);
      searchBar = view.findViewById(R.id.search_bar);
      toolbar = view.findViewById(R.id.toolbar);
      TextView nearestCaption = toolbar.findViewById(R.id.toolbar_title);
      FragmentActivity activity = getActivity();
      Intent i = activity != null ? getActivity().getIntent() : null;
      String extraName = i != null ? i.getStringExtra(getString(R.string.extra_name)) : null;
      // A name passed in the intent replaces the default caption; with no activity or no extra the
      // default is used.
      nearestCaption.setText(extraName == null ? getString(R.string.nearest_caption) : extraName);


      selectAllButton = view.findViewById(R.id.switch_select_all);

      floatingButton = view.findViewById(R.id.floatingActionButton);
      floatingButton.setOnClickListener(new DelegatingClickListener(this, (byte) 11));

      ListView listView = view.findViewById(android.R.id.list);
      NightModeHelper.setupInsets(toolbar, listView, false, floatingButton, getResources());

      // Reset on every new view.
      listReady = false;

      return view;
   }   // onCreateView

   @Override public final void onListItemClick(ListView l, View v, int position, long id) {
      if (state == 1) {
         getListView();
         // The tapped row's group field is both the remembered selection and the branch test;
         // "any" goes straight to results.
         String code = ((NearestGroupItem)((NearestGroupAdapter2) getListView().getAdapter()).getItem(position)).group;
         selectedGroup = code;
         if (!code.equals("any")) {
            // search items in group
            startSearch(2, null, true);
         } else {
            // search everything
            startSearch(3, anyItem, true);
         }
      } else if (state == 2) {
         getListView();
         NearestGroupAdapter2 adapter = (NearestGroupAdapter2) getListView().getAdapter();
         // get item
         NearestGroupItem item = (NearestGroupItem)adapter.getItem(position);
         // get its code
         selectedCode = ((NearestGroupItem)adapter.getItem(position)).code;
         startSearch(3, item, true);
      } else if (state == 3) {
         // Maps a visible row to its adapter position by bumping it past each hidden position at
         // or before it. With hidden [1, 3] a tap on row 2 becomes 3 after the first entry and 4
         // after the second, skipping positions 1 and 3.
         ArrayList<Integer> hiddenPositions = ((SearchResultAdapter)getListAdapter()).hiddenPositions;

         // skip over the positions of hidden results
         for (Integer item : hiddenPositions) {
            if (item <= position) {
               position++;
            }
         }
         getListView();
         // get item
         SearchResultItem item = (SearchResultItem)((SearchResultAdapter) getListView().getAdapter()).getItem(position);
         String[] actionIds = getResources().getStringArray(R.array.result_actions_ids);
         String[] actionNames = getResources().getStringArray(R.array.result_actions_names);
         AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
         // dialog header showing the selected result
         View header = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.search_result_caption, null);
         ((TextView) header.findViewById(R.id.caption)).setText(item.name);
         TextView details = (TextView) header.findViewById(R.id.details);
         details.setText(item.details);
         details.setMaxLines(3);
         ((ImageView) header.findViewById(R.id.icon)).setImageDrawable(ImageUtils.loadDrawable(getActivity(), item.icon));
         builder.setCustomTitle(header);
         // The two string arrays are matched by index, so the listener gets the ID of whichever
         // name was tapped, plus the adjusted position and the item.
         builder.setItems(actionNames,
                       new NearestResultClickListener(this, actionIds, position, item));
         builder.create().show();

      }
   }   // onListItemClick

   @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Any OK result is forwarded unchanged to the host, which then finishes; every other result
      // goes to the default handling.
      if (resultCode == Activity.RESULT_OK) {
         getActivity().setResult(Activity.RESULT_OK, data);
         getActivity().finish();
         return;
      }
      super.onActivityResult(requestCode, resultCode, data);
   }   // onActivityResult


   @Override public final void onResume() {
      super.onResume(); 	
      getListView();
      // After inflation a ViewStub forwards visibility changes to the view it inflated, so the
      // list can show and hide the placeholder through the stub.
      getListView().setEmptyView(emptyStub);
   } 

   // search in the background
   public final void startSearch(int state, NearestGroupItem item, boolean showProgress) {
      // The progress dialog is created once per host activity and then reused by later searches.
      if (showProgress && (progressDialog == null || progressDialog.getOwnerActivity() != getActivity())) {
         Context context = getContext();
         ProgressDialog progress = new ProgressDialog(context, R.style.SmallProrgress);
         progress.setCancelable(false);
         progress.setOwnerActivity(getActivity());
         ProgressBar progressBar = new ProgressBar(context);
         ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         progress.addContentView(progressBar, lp);
         progressDialog = progress;
      }

      // The running thread is interrupted before the reference is replaced, so searchThread always
      // names the newest search.
      if (searchThread != null) {
         searchThread.interrupt();
      }
      // The state parameter hides the field of the same name; it is passed to the thread only, and
      // the field is left unchanged here.
      searchThread = new NearestSearchThread(this, state, item);
      searchThread.start();
   }   // startSearch


}
