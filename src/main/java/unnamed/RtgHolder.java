/*
 * Alert dialog listing editable options for one road link. populateLinkOptions builds a
 * LinkParamsAdapter from the static linkParams and linkState, shared by all instances, and the
 * list forwards row clicks to it. mapActivity and navigator must be assigned before onCreate and
 * populateLinkOptions run, as both use them without null checks.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.linkeditor.LinkParams;
import com.altevo.navigator.map.MapActivity;

import java.util.Vector;

public final class RtgHolder extends AlertDialog {

    public MapActivity mapActivity;
    /**
     * Static, so the link outlives a dialog instance and onCreate can repopulate from it on
     * restore.
     */
    public static Link linkState;
    public ListView listView;
    public static LinkParams linkParams;
    public RtgNav navigator;
    public boolean linkDisabled;

    public final void populateLinkOptions() {
        // Without link params there is nothing to show and the list keeps its current adapter.
        if (linkParams == null) return;
        linkDisabled = navigator.isLinkDisabled(linkState);
        LinkParamsAdapter adapter = new LinkParamsAdapter();
        Vector options = new Vector();
        adapter.items = options;
        adapter.linkParams = linkParams;
        adapter.context = mapActivity;
        adapter.locked = linkDisabled;
        adapter.rtgId = linkState.toString();
        options.clear();
        // The disable option always comes first; while the link is disabled it is the only row.
        options.add(new LinkParamItem(mapActivity, 10, R.string.link_params_disable_link, 7));
        // the remaining options are offered only while the link is enabled
        if (!adapter.locked) {
            options.add(new LinkParamItem(mapActivity, 5, R.string.link_params_speed_limit, 7));
            options.add(new LinkParamItem(mapActivity, 6, R.string.link_params_average_speed, 7));
            options.add(new LinkParamItem(mapActivity, 7, R.string.link_params_grossWeight, 1));
            options.add(new LinkParamItem(mapActivity, 7, R.string.link_params_height, 5));
            options.add(new LinkParamItem(mapActivity, 7, R.string.link_params_length, 3));
            options.add(new LinkParamItem(mapActivity, 7, R.string.link_params_weightPerAxle, 2));
            options.add(new LinkParamItem(mapActivity, 7, R.string.link_params_width, 4));
            options.add(new LinkParamItem(mapActivity, 8, R.string.link_params_hazmat, 7));
            options.add(new LinkParamItem(mapActivity, 9, R.string.link_params_notrucks, 7));
        }
        adapter.notifyDataSetChanged();
        // Each call sets a new adapter, replacing any earlier one.
        listView.setAdapter(adapter);
    }

    public RtgHolder(Context context, int accent) {
        super(context, accent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        listView = new ListView(mapActivity);
        // 25 dp of top padding converted to pixels and truncated, e.g. density 2.0 gives 50 px.
        float px = 25 * mapActivity.getResources().getDisplayMetrics().density;
        listView.setPadding(0, (int) px, 0, 0);

        setTitle(mapActivity.getResources().getString(R.string.linkEditor_Title));
        setIcon(R.drawable.ic_alert_setup);
        setButton(
                -1,
                mapActivity.getResources().getString(android.R.string.ok),
                new ClickHandler(this, (byte) 13)
        );
        setButton(
                -2,
                mapActivity.getString(android.R.string.cancel),
                new ButtonClickListener((byte) 1)
        );
        // a row click goes to the adapter (the list has one once the link params are loaded)
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter is read at click time, so clicks before populateLinkOptions has run do
            // nothing.
            LinkParamsAdapter adapter = (LinkParamsAdapter) listView.getAdapter();
            if (adapter != null) adapter.onItemClick(position);
        });
        // Options are filled here only on restore with a known link; otherwise the list stays
        // empty until populateLinkOptions is called.
        if (savedInstanceState != null && (linkState != null)) populateLinkOptions();
        // setView must come before super.onCreate, where AlertDialog installs its content views.
        setView(listView);
        super.onCreate(savedInstanceState);
    }
}
