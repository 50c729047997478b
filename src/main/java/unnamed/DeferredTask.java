package unnamed;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.routeinfo.ItineraryData;
import com.altevo.navigator.routeinfo.ItineraryFragment;

/**
 * Runs a deferred action on its target; the kind selects the action.
 */
public final class DeferredTask implements Runnable {
	@Override
	public final void run() {
		// The meaning of arg depends on kind.
		switch(this.kind) {
			case 0:
			IntListenerHolder listenerHolder = (IntListenerHolder) this.target;
			int mode = this.arg;

			IntListener listener = (IntListener) listenerHolder.listener;
			if(listener != null)
				listener.onValue(mode);
			break;

			case 1:
			synchronized (this.target) {
				try {
					// Retrieve the itinerary data
					ItineraryData[] allitineraries = ((ItineraryFragment) this.target).app.routingEngine.itineraryItems(
						0, this.arg);

					// Remove the same prefix part
					int chain_count = ((ItineraryFragment) this.target).adapter.getCount();
					// Finds the first adapter item equal to the first new itinerary; when none
					// match, every item is removed. With [A,B,C] and a first new item C, i is 2
					// and A and B are removed.
					int i = 0;
					while (i < chain_count) {
						if (allitineraries[0].equals(((ItineraryFragment) this.target).adapter.getItem(i)))
							break;
						i++;
					}

					for (int j = 0; j < i; j++)
						((ItineraryFragment) this.target).adapter.getItineraries().removeElementAt(0);
					// Add the missing items
					chain_count = ((ItineraryFragment) this.target).adapter.getItineraries().size();
					// Appends new itineraries until the list holds arg items.
					if (chain_count < this.arg) {
						for (int j = chain_count; j < this.arg; j++)
							((ItineraryFragment) this.target).adapter.getItineraries().add(allitineraries[j]);
					}

					// Copy the manoeuvre data
					int listlen = ((ItineraryFragment) this.target).adapter.getCount();
					// The manoeuvre data are copied by position for the items both lists hold. Any
					// exception is printed and the rest of the update is skipped.
					for (i = 0; i < listlen && i < allitineraries.length; i++)
						((ItineraryData) ((ItineraryFragment) this.target).adapter.getItineraries().get(i)).manoeuvre = allitineraries[i].manoeuvre;

					((ItineraryFragment) this.target).adapter.notifyDataSetChanged();
					((ItineraryFragment) this.target).updateSummary();

				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			break;

			case 2:
			int res = this.arg;
			MapActivity owner = ((MasterKeyCallback) this.target).activity;
			// Result 7 shows the no-internet message and every other result shows the error with
			// its code. The waiting start-up stage is released in both cases.
			if(res == 7) {
				Toast.makeText(owner.getNavigatorApp(), owner.getNavigatorApp().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(owner.getNavigatorApp(), owner.getNavigatorApp().getString(R.string.master_key_error) + " (" + this.arg + ")",
					Toast.LENGTH_LONG).show();
			}
			owner.getNavigatorApp().continueInit(owner.getNavigatorApp().pendingInitState);
			break;

			case 3:
			MapActivity activity = (MapActivity) this.target;
			// Dialogs need a live activity, so nothing is shown while it is finishing or
			// destroyed.
			if(activity.isFinishing() || activity.isDestroyed())
				return;

			int which_dialog = this.arg;
			// These two ids build spinner progress dialogs stored on the app, and every other id
			// goes to showDialog.
			if(which_dialog == 26) {
				activity.getNavigatorApp().progressDialog = new ProgressDialog(activity);
				activity.getNavigatorApp().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.getNavigatorApp().progressDialog.setMessage(activity.getString(R.string.loading_data));
				activity.getNavigatorApp().progressDialog.setCancelable(false);
				activity.getNavigatorApp().progressDialog.setOwnerActivity(activity);
				activity.getNavigatorApp().progressDialog.show();
			} else
			if(which_dialog == 31) {
				activity.getNavigatorApp().progressDialog = new ProgressDialog(activity);
				activity.getNavigatorApp().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.getNavigatorApp().progressDialog.setMessage(activity.getString(R.string.move_app));
				activity.getNavigatorApp().progressDialog.setCancelable(false);
				activity.getNavigatorApp().progressDialog.setOwnerActivity(activity);
				activity.getNavigatorApp().progressDialog.show();
			} else {
				activity.showDialog(which_dialog);
			}
			break;

			case 4:
			MapFragment self = (MapFragment) this.target;
			// the engine takes the map mode through Map, then the view is drawn again
			com.altevo.navigator.map.Map.getInstance().setMapMode(this.arg);
			self.mapController.redraw();
			break;

			case 5:
				// the month list scrolls to the page
				((RecyclerView)((MaterialCalendar)this.target).requireView().findViewById(com.google.android.material.R.id.mtrl_calendar_months)).smoothScrollToPosition(this.arg);
			break;

			case 6:
				((IntAction)this.target).apply(this.arg);
			break;

			case 7:
				((RecyclerView)this.target).smoothScrollToPosition(this.arg);
			break;

			// Any kind not listed above, including negative values, treats the target as an
			// IntReceiver.
			default:
				((IntReceiver)this.target).receive(this.arg);
			break;
		}
	}

	public final Object target;
	public final int arg;
	public final byte kind;

	/**
	 * This constructor always uses kind 7.
	 */
	public DeferredTask(int i, RecyclerView o) {
		this.kind = 7;
		this.arg = i;
		this.target = o;
	}

	public DeferredTask(Object obj, int i, byte type) {
		this.kind = type;
		this.target = obj;
		this.arg = i;
	}
}
