package unnamed;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.myplaces.MyRoutesFragment;
import com.altevo.navigator.myplaces.MyRoutesRecyclerAdapter;
import com.altevo.navigator.myplaces.SearchableDraggableItem;
import com.altevo.navigator.myplaces.SearchableDraggableItem.Group;

/**
 * Answers the question asked when a route is saved under a name that already exists: overwrite the
 * stored set, enter another name, or cancel. holder keeps the routes adapter and the activity.
 */
public final class RouteNameAction implements PlaybackControl {
    public final TaggedHolder holder;
    public final String name;
    public final String setName;
    public final Group group;

    public RouteNameAction(TaggedHolder holder, String name, String setName, Group group) {
        this.holder = holder;
        this.name = name;
        this.setName = setName;
        this.group = group;
    }

    /** Overwrite: the set is saved again; the list gets an entry only if it has none yet. */
    @Override
    public void resume() {
        FragmentActivity activity = (FragmentActivity) holder.secondary;
        MyRoutesRecyclerAdapter adapter = (MyRoutesRecyclerAdapter) holder.primary;
        if (!RtgNav.getInstance().saveRoutingPoints(setName)) {
            Toast.makeText(activity, R.string.myroutes_invalid_route_name, Toast.LENGTH_LONG).show();
            return;
        }
        for (Object o : group.children) {
            if (setName.equals(((SearchableDraggableItem) o).fullName)) {
                adapter.notifyDataSetChanged();
                return;
            }
        }
        SearchableDraggableItem.Route.addRoute(group, name, setName);
        adapter.notifyDataSetChanged();
    }

    /** Rename: the name dialog opens again. */
    @Override
    public void pause() {
        MyRoutesFragment.showSaveRoutesDialog((FragmentActivity) holder.secondary,
                (MyRoutesRecyclerAdapter) holder.primary);
    }

    /** Cancel: nothing is saved. */
    @Override
    public void setMuted(boolean b) {
    }
}
