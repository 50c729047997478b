/*
 * Runnable that, when run, scrolls the setup fragment's recycler view to the position its adapter
 * reports for the given tab name.
 */
package com.altevo.navigator.vehiclesmanager;

public final class ScrollToTabRunnable implements Runnable
{
	public final VehicleSetupFragment$6 fragment;
	public final String tabName;

	public ScrollToTabRunnable( VehicleSetupFragment$6 fragment, String tabName )
	{
		this.fragment = fragment;
		this.tabName = tabName;
	}

	@Override
	public final void run( ) //callback run
	{
		VehicleSetupFragment s = this.fragment.setupFragment;
		s.recyclerView.getLayoutManager( ).H0( s.recyclerView, s.adapter.indexOf( this.tabName ) );
	}
}
