/*
 * Performs one of three actions on a SearchActivity, picked by the code it was built with. 0
 * restores the list selection to selectedIndex, 1 starts a load in mode 3 with the current query
 * text, and any other code moves the selection to the top.
 */
package unnamed;

import com.altevo.navigator.search.SearchActivity;

public final class SearchActionTask
    implements Runnable
{

    public final byte action;
    public final SearchActivity activity;

    public SearchActionTask(SearchActivity searchactivity, byte code)
    {
        action = code;
        activity = searchactivity;
    }

    @Override
    public final void run()
    {
        byte code = action;
        SearchActivity searchactivity = activity;
        switch (code)
        {
        case 0:
            searchactivity.resultList.setSelection(searchactivity.selectedIndex);
            return;

        case 1:
            searchactivity.startLoad(3, searchactivity.queryInput.getText().toString());
            return;

        default:
            searchactivity.resultList.setSelection(0);
            return;
        }
    }
}
