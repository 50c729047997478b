/*
 * Feeds a RecyclerView with one row per entry of the assigned Vehicles collection, showing each
 * entry's name and an icon chosen by its type, and can look up a row position by vehicle name. The
 * vehicles field must be set before the view asks for the item count or binds rows.
 */
package com.altevo.navigator.vehiclesmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;

import java.util.Vector;

public class InitialVehicleSetupAdapter extends RecyclerView.Adapter<InitialVehicleSetupAdapter.ViewHolder> {
	public Vehicles vehicles;

	@NonNull
	@Override
	public InitialVehicleSetupAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// The parent is passed so its layout params apply, but attachToRoot is false because
		// RecyclerView adds the row to the parent itself.
		View itemView = inflater.inflate(2131624109, parent, false);
		ViewHolder vh = new InitialVehicleSetupAdapter.ViewHolder(itemView);
		// Child views are looked up once here, so binding only has to set text and image.
		vh.titleView = itemView.findViewById(R.id.txtTitle);
		vh.iconView = itemView.findViewById(R.id.iconView);
		return vh;
	}

	@Override
	public void onBindViewHolder(@NonNull InitialVehicleSetupAdapter.ViewHolder holder, int position) {
		holder.titleView.setText(vehicles.get(position).name);
		holder.iconView.setImageResource(Vehicles.getIconResId(vehicles.get(position).type));
	}

	@Override
	public int getItemCount() {
		return vehicles.count();
	}

	/**
	 * Scans in list order and matches names exactly and case-sensitively. Returns -1 when no entry
	 * has the name, which includes an empty list.
	 */
	public int getVehicleIndex (String t){
		for (Vehicles.VehicleParams param : (Vector<Vehicles.VehicleParams>) vehicles.list) {
			if (param.name.equals(t)) {
				return vehicles.list.indexOf(param);
			}
		}
		return -1;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder{

		public TextView titleView;
		public ImageView iconView;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}
}
