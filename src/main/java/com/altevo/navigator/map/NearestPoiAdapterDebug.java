/*
 * Lists a RealtimeNearestResult list in a debug RecyclerView, one debug_poi_item row per entry.
 * Each row shows the label and three numeric fields in metres, with a background that marks
 * entries already passed.
 */
package com.altevo.navigator.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;
import com.altevo.navigator.search.RealtimeNearestResult;

import java.util.ArrayList;

/**
 * results has to be assigned before the RecyclerView asks for the count, since getItemCount calls
 * size() on it directly; the route callback sets it before calling notifyDataSetChanged.
 */
public class NearestPoiAdapterDebug extends RecyclerView.Adapter<NearestPoiAdapterDebug.ViewHolder> {
   public ArrayList results;

   @Override
   public final int getItemCount() {
      return this.results.size();
   }

   @Override
   public final void onBindViewHolder(ViewHolder holder, int position) {
      ViewHolder holder2 = holder;
      // On an empty list the holder is left as it is.
      if (!this.results.isEmpty()) {
         holder2.nameText.setText(((RealtimeNearestResult)this.results.get(position)).label);
         // distance shows sortOrder, distanceStart shows updateInterval and distanceEnd shows
         // sourceType, each followed by " m".
         holder2.distanceText.setText(((RealtimeNearestResult)this.results.get(position)).sortOrder + " m");
         holder2.startDistanceText.setText(((RealtimeNearestResult)this.results.get(position)).updateInterval + " m");
         holder2.endDistanceText.setText(((RealtimeNearestResult)this.results.get(position)).sourceType + " m");
         // A negative sourceType is the same "behind" test the route callback uses. Both branches
         // set the background, so a recycled holder never keeps the previous row's colour.
         if (((RealtimeNearestResult)this.results.get(position)).sourceType < 0) {
				holder2.container.setBackgroundResource(R.color.gradient_poi_passed);
         } else {
				holder2.container.setBackgroundResource(R.color.gradient_poi);
         }
      }
   }

   @Override
   public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_poi_item, parent, false);
      return new ViewHolder(itemView);
   }

   /**
    * Looks the row's views up once, when the holder is created, so binding only sets text and
    * background.
    */
   public static class ViewHolder extends RecyclerView.ViewHolder {
      public final TextView nameText;
      public final TextView distanceText;
      public final TextView startDistanceText;
      public final TextView endDistanceText;
      public final ConstraintLayout container;

      public ViewHolder(View view) {
         super(view);
         this.container = view.findViewById(R.id.container);
         this.nameText = view.findViewById(R.id.name);
         this.distanceText = view.findViewById(R.id.distance);
         this.startDistanceText = view.findViewById(R.id.distanceStart);
         this.endDistanceText = view.findViewById(R.id.distanceEnd);
      }
   }
}
