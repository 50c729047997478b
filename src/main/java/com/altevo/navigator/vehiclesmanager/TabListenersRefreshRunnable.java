/*
 * Runnable that, while the setup fragment is added, calls onUpdate on each tab's child fragment.
 */
package com.altevo.navigator.vehiclesmanager;

public final class TabListenersRefreshRunnable implements Runnable
{
	public final VehicleSetupFragment$1 fragment;

	public TabListenersRefreshRunnable( VehicleSetupFragment$1 fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void run( )
	{
		VehicleSetupFragment s = fragment.setupFragment;
		// A fragment that is not added has no child fragment manager to query, so the refresh is
		// skipped.
		if ( s.isAdded( ) )
		{
			for ( int i = 0 ; i < s.tabLayout.getTabCount( ) ; i++ )
			{
				// Tags follow "f" plus the tab index: with three tabs, f0, f1 and f2 are looked
				// up, and a missing one is skipped.
				Vehicles.VehicleUpdateListener tabFragment = ( Vehicles.VehicleUpdateListener ) s.getChildFragmentManager( ).findFragmentByTag( "f" + i );
				if ( tabFragment != null ) tabFragment.onUpdate( );
			}
		}
	}

} //TabListenersRefreshRunnable()
