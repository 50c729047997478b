/*
 * Lists the points of the active routing set as rows, with an on/off toggle on points of type 2.
 * The points are copied once in the constructor, so the list shows the set as it stood when the
 * screen was created, and each template build redraws from that copy.
 */
package com.altevo.navigator.auto;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.Header;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.car.app.model.Toggle;

import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.RtgNav;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.CompositeDelegate;

public class WaypointScreen extends Screen
{
    public final ArrayList<RoutingPoint> waypoints = new ArrayList<>();

    public WaypointScreen(CarContext carContext)
    {
        super(carContext);

        RtgNav rtgNav = RtgNav.getInstance();
        RoutingPoint[] points = rtgNav.activeRoutingSet();
        waypoints.clear();
        // An empty routing set leaves the list empty, so the template shows a list with no rows.
        if (points.length != 0)
            waypoints.addAll(Arrays.asList(points));
    }

    @Override
    public final Template onGetTemplate()
    {
        ListTemplate.Builder listTemplateBuilder = new ListTemplate.Builder();
        ItemList.Builder builder = new ItemList.Builder();
        String title;

        for (RoutingPoint routingPoint : waypoints)
        {
            title = routingPoint.name;
            // Points of type 2 get a toggle that is on when the point is not bypassed, and a
            // CompositeDelegate built for that point handles changes to it. Other points are plain
            // rows showing only their name.
            if (routingPoint.type != 2)
                builder.addItem(new Row.Builder().setTitle(title).build());
            else
                builder.addItem(new Row.Builder()
                        .setTitle(title)
                        .setToggle(new Toggle.Builder(new CompositeDelegate(routingPoint, 5))
                        .setChecked(!routingPoint.bypassed).build())
                        .build());
        }

        return listTemplateBuilder
                .setSingleList(builder.build())
                .setHeader(new Header.Builder().setStartHeaderAction(Action.BACK).setTitle(getCarContext().getString(R.string.routing_options_waypoints)).build())
                .build();
    }
}
