/*
 * Shows a dialog that lists the active routing set and lets one routing point, chosen by index, be
 * moved with up and down buttons or by drag and drop. Pressing Done commits the move to RtgNav.
 * The point is tracked by its id rather than by its position, so after any reordering the adapter
 * can report its new index, and the offset from the starting index is passed to moveRoutingPoint
 * on a background thread. The adapter exists only after onCreate has run, which show() in both
 * factory methods triggers before Done can be pressed.
 */
package com.altevo.navigator.routeinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.utils.DnDListView;

public class MoveRtgPointDlg extends AlertDialog
{
	private RtgNav mRtgNav;
	private RtgPointsAdapter mAdapter;
	/**
	 * Starting index of the tracked point; the Done handler measures the offset from here.
	 */
	private int mRtgPointIndex;
	/**
	 * Id of the tracked point, set in onCreate and replaced when a different point is dropped.
	 */
	private int mRtgPointId;
	private ListView mListView;
	private boolean mOnlyWaypoints;

	public static void showMoveRtgPointDlg(final Activity context, RtgNav rtgNav, boolean onlyWaypoints,
			final int rtgPointIndex, final boolean checkNavigation)
	{
		MoveRtgPointDlg dlg = new MoveRtgPointDlg(context, rtgNav, onlyWaypoints, rtgPointIndex, checkNavigation, null);
		dlg.show();
	}

	/**
	 * This variant skips the navigation check and runs onDone on the UI thread after the move has
	 * been applied.
	 */
	public static void showMoveRtgPointDlg(final Activity context, RtgNav rtgNav, boolean onlyWaypoints,
			final int rtgPointIndex, final OnClickedListener onDone)
	{
		MoveRtgPointDlg dlg = new MoveRtgPointDlg(context, rtgNav, onlyWaypoints, rtgPointIndex, false, onDone);
		dlg.show();
	}

	private MoveRtgPointDlg(final Activity context, final RtgNav rtgNav, boolean onlyWaypoints, int rtgPointIndex,
			final boolean checkNavigation, final MoveRtgPointDlg.OnClickedListener onDone)
	{
		super(context);

		mOnlyWaypoints = onlyWaypoints;
		mRtgPointIndex = rtgPointIndex;
		mRtgNav = rtgNav;

		Resources res = context.getResources();
		this.setTitle(res.getString(onlyWaypoints ?
						R.string.movertgptdlg_caption_waypoint : R.string.movertgptdlg_caption_all));

		this.setButton(DialogInterface.BUTTON_POSITIVE, res.getString(R.string.movertgptdlg_done),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Example: a point opened at index 2 and moved to index 4 gives an offset of 2,
				// while moving it up gives a negative offset.
				int newIndex = mAdapter.indexFromRtgPointId(mRtgPointId);

				final int offset = newIndex - mRtgPointIndex;

				// The move runs off the UI thread, and the listener is posted back through
				// runOnUiThread so it can safely touch views.
				new Thread(new Runnable() {

					@Override
					public void run()
					{
						mRtgNav.moveRoutingPoint(mRtgPointId, offset);

						if (checkNavigation && NavigationStatus.isNavigating(true)) {
							// route changed while navigating, so recalculate
							rtgNav.invalidateRoute();
						}
						context.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								if (onDone != null)
									onDone.onDone();
							}
						});
					}
				}).start();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		LayoutInflater inflater = getLayoutInflater();
		View contentView = inflater.inflate(R.layout.dialog_move_rtg_point, null, true);

		mListView = (ListView) contentView.findViewById(android.R.id.list);
		mAdapter = new RtgPointsAdapter(getContext(), RtgPointsAdapter.Mode.ROUTING_POINTS);
		mListView.setAdapter(mAdapter);
		if (mListView instanceof DnDListView) {
			((DnDListView) mListView).setDropListener(mDropListener );
			((DnDListView) mListView).setRemoveListener(mRemoveListener);
			((DnDListView) mListView).setDragListener(mDragListener);
			((DnDListView)mListView).setSuitableForDrag(mDnDSuitableForDrag);
		}

		mAdapter.setData(mRtgNav.activeRoutingSet(), false);
		mAdapter.setSelectedItem(mRtgPointIndex);
		// The id is saved so that the Done handler can find the point again after the list has
		// been reordered.
		mRtgPointId = mAdapter.getItem(mRtgPointIndex).rtgPoint.id;
		mListView.smoothScrollToPosition(mRtgPointIndex);

		ImageButton btnMoveUp = (ImageButton) contentView.findViewById(R.id.up);
		btnMoveUp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mAdapter.moveSelectedUp();
				mListView.smoothScrollToPosition(mAdapter.getSelectedItem());
			}
		});

		ImageButton btnMoveDown = (ImageButton) contentView.findViewById(R.id.down);
		btnMoveDown.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mAdapter.moveSelectedDown();
				mListView.smoothScrollToPosition(mAdapter.getSelectedItem());
			}
		});

		// setView has to come before super.onCreate, because AlertDialog builds its content from
		// the set view during onCreate.
		setView(contentView);

		super.onCreate(savedInstanceState);
	}

	private DnDListView.DropListener mDropListener = new DnDListView.DropListener()
	{
		@Override
		public void onDrop(int from, int to)
		{
			if (mAdapter instanceof RtgPointsAdapter) {
				// first and last points stay in place
				if (to <= 0 || to >= mAdapter.getCount() - 1)
					return;

				mAdapter.onDrop(from, to);

				// If a different point was dragged, it becomes the tracked point, and its position
				// before the drop, from, becomes the base for the offset computed on Done.
				int droppedId = mAdapter.getItem(to).rtgPoint.id;
				if (droppedId != mRtgPointId) {
					mRtgPointIndex = from;
					mRtgPointId = droppedId;
				}
				// Restores the selection that was cleared when the drag started.
				mAdapter.setSelectedItem(to);
				if (mListView != null)
					mListView.invalidateViews();
			}
		}
	};

	private DnDListView.RemoveListener mRemoveListener = new DnDListView.RemoveListener()
	{
		@Override
		public void onRemove(int which)
		{
			if (mAdapter instanceof RtgPointsAdapter) {
				// first and last points cannot be removed
				if (which <= 0 || which >= mAdapter.getCount() - 1)
					return;

				mAdapter.onRemove(which);
				if (mListView != null)
					mListView.invalidateViews();
			}
		}
	};

	private DnDListView.DragListener mDragListener = new DnDListView.DragListener() {
		public void onStartDrag(View itemView)
		{
			if (itemView != null)
				mAdapter.setSelectedItem(-1); // deselect
		}

		public void onDrag(int x, int y, ListView listView) {
		}

		public void onStopDrag(View itemView) {
		}
	};
	private DnDListView.SuitableForDrag mDnDSuitableForDrag = new DnDListView.SuitableForDrag()
	{
		@Override
		public boolean isSuitableForDrag(int position)
		{
			// With 5 rows and waypoints only, positions 1 to 3 can be dragged; otherwise any row
			// can be dragged, although drops still cannot land on the end rows.
			if (mOnlyWaypoints) {
				if (position <= 0)
					return false;
				if (position >= mAdapter.getCount() - 1)
					return false;
			}

			return true;
		}
	};

	@Override
	public void onBackPressed()
	{
		// prevent back key from dismissing the dialog
	}

	public interface OnClickedListener
	{
		void onDone();
	}
}
