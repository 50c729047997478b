/*
 * Builds a screen with two data set containers, two help icons, a promo badge and an optional
 * explore button. Each clickable part gets a DataSelectionClickListener that is told apart by a
 * byte code. onCreateView wires the help icons and explore button, while onResume syncs the
 * checkbox with the saved preference and attaches the container listeners. The listener field is
 * set from outside and cleared on detach.
 */
package com.altevo.navigator.map;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.altevo.navigator.R;
import com.altevo.navigator.billing.Discounts;

import unnamed.FlavorConfig;
import unnamed.NightModeHelper;

public class MapDataSelectionFragment extends Fragment
{
  /** Told the chosen data set and whether the choice is kept for later starts. */
  public interface OnFragmentInteractionListener
  {
    void onSelectionChanged(String dataSet, boolean activateAuto);
  }

  public OnFragmentInteractionListener listener;

  public CheckBox datasetCheckBox;
  public ConstraintLayout freeContainer, commercialContainer;

  public boolean promoVisible = false;

  public MapDataSelectionFragment() {}

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.fragment_map_data_selection, container, false);

    NightModeHelper.applyInsetsListener(rootView.findViewById(R.id.root), true, true, null, getResources(), true);

    // Read once each time the view is created, and the badge below is shown only while a promotion
    // is active.
    promoVisible = Discounts.isPromoActive();

    datasetCheckBox = (CheckBox)rootView.findViewById(R.id.checkbox);
    freeContainer = (ConstraintLayout)rootView.findViewById(R.id.free);
    commercialContainer = (ConstraintLayout)rootView.findViewById(R.id.commercial);
    ImageView osmHelp =(ImageView)rootView.findViewById(R.id.info_OSM);
    ImageView ttHELP =(ImageView)rootView.findViewById(R.id.info_TT);

    osmHelp.setOnClickListener(new DataSelectionClickListener(this, (byte)2));
    ttHELP.setOnClickListener(new DataSelectionClickListener(this, (byte)3));
    rootView.findViewById(R.id.promo_badge).setVisibility(promoVisible ? View.VISIBLE : View.GONE);

    ImageButton exploreBtn = (ImageButton) rootView.findViewById(R.id.explore_products);
    TextView exploreText = (TextView) rootView.findViewById(R.id.explore_products_text);
    // The explore button is wired only when the flavour setting mpfc_ads is true, which is its
    // default. Otherwise both the button and its label are removed from the layout.
    if (FlavorConfig.getBoolean(getContext(), "mpfc_ads", true)) {
      exploreBtn.setOnClickListener(new DataSelectionClickListener(this, (byte)4));
    } else {
      exploreBtn.setVisibility(View.GONE);
      exploreText.setVisibility(View.GONE);
    }

    return rootView;
  }

  @Override
  public final void onDetach()
  {
    super.onDetach();

    // Drops the listener so nothing reaches it after the fragment leaves its activity.
    this.listener = null;
  }

  @Override
  public final void onResume()
  {
    super.onResume();

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    // The checkbox shows the inverse of the preference, so with the default of true it starts
    // unchecked.
    boolean showDataset = sharedPreferences.getBoolean(getString(R.string.cfg_show_dataset), true);

    datasetCheckBox.setChecked(!showDataset);
    // The containers get new listeners on every resume, replacing earlier ones. Codes 0 and 1 set
    // them apart from the help (2, 3) and explore (4) listeners.
    freeContainer.setOnClickListener(new DataSelectionClickListener(this, (byte)0));
    commercialContainer.setOnClickListener(new DataSelectionClickListener(this, (byte)1));
  }
}
