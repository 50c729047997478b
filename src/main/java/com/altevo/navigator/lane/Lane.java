/*
 * Holds one lane's arrow hints as two bitmasks built from the ArrowDirection flags, one for arrows
 * the route does not take and one for arrows it does, plus whether the lane itself is on the
 * route. Values are set once in the constructor and are only read through the accessors.
 */
package com.altevo.navigator.lane;

public class Lane
{
	// direction bit flags of the lane arrows
	public interface ArrowDirection
	{
		public static final int NO_DIRECTION_INDICATED = 0;// (0) - If all bits are zero, no direction is indicated
		public static final int STRAIGHT      = (1 << 0);  // (1)
		public static final int SLIGHT_RIGHT  = (1 << 1);  // (2)
		public static final int RIGHT         = (1 << 2);  // (4)
		public static final int SHARP_RIGHT   = (1 << 3);  // (8)
		public static final int UTURN_LEFT    = (1 << 4);  // (16)
		public static final int SHARP_LEFT    = (1 << 5);  // (32)
		public static final int LEFT          = (1 << 6);  // (64)
		public static final int SLIGHT_LEFT   = (1 << 7);  // (128)
		public static final int UTURN_RIGHT   = (1 << 8);  // (256)
		public static final int ERESERVED     = (1 << 9);  // (512)
	}

	/**
	 * Bitmask of ArrowDirection flags for arrows off the route. A lane can carry bits here and in
	 * the selected mask at once, e.g. STRAIGHT|RIGHT gives 5.
	 */
	private int mNotSelectedDirections;
	private int mSelectedDirections;
	/**
	 * Whether the lane itself is on the route. It matters only when both masks are zero.
	 */
	private boolean mLaneIsSelected;

	private Lane(int notSelectedDirections, int selectedDirections, boolean laneIsSelected)
	{
		mNotSelectedDirections = notSelectedDirections;
		mSelectedDirections = selectedDirections;
		mLaneIsSelected = laneIsSelected;
	}
	
	public boolean laneIsSelected()
	{
		return mLaneIsSelected;
	}

	public int notSelectedDirections()
	{
		return mNotSelectedDirections;
	}

	public int selectedDirections()
	{
		return mSelectedDirections;
	}
}
