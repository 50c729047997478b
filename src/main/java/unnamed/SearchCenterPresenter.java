/*
 * Builds the rows of the search center list from Search. The list has a last-search header, then
 * country, city and street or POI-name values from the last saved context, then a history header
 * and the history entries. The constructor wires the click listener and adapter, resets Search's
 * selection and runs populate once. populate builds rows only on its first call; later calls only
 * refresh hasLastSearch. release drops the list view.
 */
package unnamed;

import android.widget.ListView;

import com.altevo.navigator.R;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.SearchCenterAddressFragment;
import com.altevo.navigator.searchcenter.SearchCenterAdapter;

import java.util.ArrayList;

public final class SearchCenterPresenter extends AbstractSearchHelper
{

  // fields
  public final SearchCenterAddressFragment fragment;
  public final Search search;
  public final ConfigManager locationProvider;
  public ListView listView;
  public final int searchType;
  public boolean populated;
  public boolean hasLastSearch = false;
  public SearchCenterItem lastItem = null;
  
  // constructor
  public SearchCenterPresenter(SearchCenterAddressFragment fragment, ListView listView)
  {
    super(null);
    this.fragment = fragment;
    search = Search.getInstance();
    locationProvider = ConfigManager.getInstance();
    this.listView = listView;
    listView.setOnItemClickListener(new GpsFragmentHolder(this, (byte)5));
    this.listView.setAdapter(new SearchCenterAdapter(fragment.getActivity().getLayoutInflater()));
    search.selectedId = "-";
    search.resultsPending = false;
    searchType = 2;
    populated = false;
    populate(false);
  }
  
  // methods
  public final void populate(boolean searchNearby)
  {
    Search s = search;
    // When searchNearby is true, the saved context is not loaded at all, because the or
    // short-circuits. The flag is refreshed even on calls that return early below.
    hasLastSearch = searchNearby || s.loadLastSavedContext(searchType);
    if (populated)
      return;
    populated = true;
    ArrayList items = new ArrayList();
    androidx.fragment.app.p f = fragment;
    String title = f.getResources().getString(R.string.search_center_last_search);
    // type 4 is a section header
    SearchCenterItem header = new SearchCenterItem();
    header.title = title;
    header.type = 4;
    items.add(header);
    // Four empty slots, so without a last search every value row shows "-".
    String[] context = new String[4];
    if (hasLastSearch)
    {
      context = s.getLoadedContextFields(searchType);
      // An empty loaded context counts as no last search. Indices 0 to 3 hold country, city,
      // street or POI name, and type.
      if (context.length < 1)
      {
        hasLastSearch = false;
        context = new String[4];
      }
    }
    String text1 = f.getResources().getString(R.string.search_center_country);
    String val1 = "-";
    if (hasLastSearch)
      val1 = context[0];
    items.add(SearchCenterItem.create(text1, val1));
    String text2 = f.getResources().getString(R.string.search_center_city);
    String val2 = "-";
    if (hasLastSearch)
      val2 = context[1];
    items.add(SearchCenterItem.create(text2, val2));
    // searchType is fixed at 2, so the type row is skipped and the street row is used. The rows
    // are header, country, city, street, header, then the history.
    if (searchType == 3)
    {
      String text3 = f.getResources().getString(R.string.search_center_type);
      String val3 = "-";
      if (hasLastSearch)
        val3 = context[3];
      items.add(SearchCenterItem.create(text3, val3));
    }
    if (searchType == 3)
    {
      String text6 = f.getResources().getString(R.string.IDS_SEARCH_CAPTION_POINAME);
      String val6 = "-";
      if (hasLastSearch)
        val6 = context[2];
      items.add(SearchCenterItem.create(text6, val6));
    }
    else
    {
      String text7 = f.getResources().getString(R.string.search_center_street);
      String val7 = "-";
      if (hasLastSearch)
        val7 = context[2];
      items.add(SearchCenterItem.create(text7, val7));
    }
    String text4 = f.getResources().getString(R.string.search_center_search_history);
    SearchCenterItem header2 = new SearchCenterItem();
    header2.title = text4;
    header2.type = 4;
    items.add(header2);
    ArrayList historyFiles = s.getHistoryFiles(searchType);
    // newest history entries first; type 3 is a history row
    int i = historyFiles.size() - 1;
    while (i >= 0)
    {
      SearchHistoryEntry file = (SearchHistoryEntry)historyFiles.get(i);
      SearchCenterItem item = new SearchCenterItem();
      item.title = file.title;
      item.subtitle = file.subtitle;
      item.details = file.details;
      item.type = 3;
      item.data = file.data;
      item.historyId = file.id;
      items.add(item);
      i--;
    }
    // Relies on the SearchCenterAdapter set in the constructor.
    SearchCenterAdapter adapter = (SearchCenterAdapter)listView.getAdapter();
    adapter.items = items;
    adapter.notifyDataSetChanged();
  }
  
  @Override
  public final void release()
  {
    listView = null;
  }
  
}
